/*
 * Wraps one InputStyle as a Modifier with a readable toString; the only constructor shown always
 * leaves rippleOverride at 0.
 */
package app.action;

import util.PathUtils;

import modifier.Modifier;

public final class ActionModifier implements Modifier {
   public final InputStyle action;
   public final int rippleOverride;

   public ActionModifier(InputStyle action) {
      this.action = action;
      this.rippleOverride = 0;
   }

   @Override
   public final String toString() {
      // The text has the form ActionModifier(action=..., rippleOverride=...), and the closing
      // parenthesis is handed to the helper.
      StringBuilder sb = new StringBuilder("ActionModifier(action=");
      sb.append(this.action);
      sb.append(", rippleOverride=");
      return PathUtils.appendAndToString(sb, this.rippleOverride, ')');
   }
}
