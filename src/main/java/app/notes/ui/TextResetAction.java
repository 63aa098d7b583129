/*
 * Runs one reset on two MutableStates, chosen by $flags, and returns Unit. Cases 2, 3 and any
 * value not listed set both states to the empty string. Case 4 reads the text before writing and
 * may leave both states unchanged.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.input.TextFieldValue;
import app.editor.TextValues;
import app.util.StateUtils;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

/**
 * Resets a pair of states whose contents depend on $flags: cases 0 and 1 expect a boolean flag and
 * a collection, 4 a TextFieldValue, the rest strings.
 */
public final class TextResetAction implements Function0 {
   public final int $flags;
   public final MutableState text;
   public final MutableState query;

   public TextResetAction(MutableState state, MutableState query, int flags) {
      this.$flags = flags;
      this.text = state;
      this.query = query;
   }

   @Override
   public final Object invoke() {
      switch (this.$flags) {
      case 0: {
         StateUtils.setFlag(this.text, false);
         Set empty = SetsKt.emptySet();
         this.query.setValue(empty);
         return Unit.INSTANCE;
      }
      case 1: {
         StateUtils.setFlag(this.text, false);
         Set empty = SetsKt.emptySet();
         this.query.setValue(empty);
         return Unit.INSTANCE;
      }
      case 2:
         this.text.setValue("");
         this.query.setValue("");
         return Unit.INSTANCE;
      case 3:
         this.text.setValue("");
         this.query.setValue("");
         return Unit.INSTANCE;
      case 4: {
         MutableState textState = this.text;
         // The text is taken from the TextFieldValue and stripped of surrounding whitespace before
         // the checks, so for example "  work " becomes "work".
         String trimmed = StringsKt.trim((CharSequence)((TextFieldValue)textState.getValue()).getText()).toString();
         // Append a trailing slash only to a plain, non-empty entry
         if (trimmed.length() > 0 && !StringsKt.contains(trimmed, '/', false) && !StringsKt.contains(trimmed, ',', false)) {
            // For example, "work" becomes "work/". Text such as "a/b", "a,b" or all-blank text
            // leaves both states as they were.
            String withSlash = trimmed.concat("/");
            int length;
            // Both extra arguments are the length of the new string, for example 5 for "work/".
            // The query state receives the same string.
            textState.setValue(TextValues.textValue(withSlash, length = withSlash.length(), length));
            this.query.setValue(withSlash);
         }

         return Unit.INSTANCE;
      }
      default:
         this.text.setValue("");
         this.query.setValue("");
         return Unit.INSTANCE;
      }
   }
}
