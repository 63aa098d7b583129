/*
 * No-argument action that calls one stored callback with a fixed argument chosen by $flags. Cases
 * 1 to 8 and 12 pass Markdown-style markers such as "- ", "- [ ] ", "**" and "> ". Cases 0, 9, 10,
 * 11 and 13 pass the integers 0, 1, 2, 3 and 0. Cases 14, 15 and any other value pass the route
 * strings under "settings/".
 */
package app.notes.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MarkdownInsertAction implements Function0 {
   public final int $flags;
   /**
    * The callback receives an Integer for some $flags values and a String for others. For example,
    * $flags 9 passes 1 and $flags 4 passes "**", so its receiver has to handle the type that its
    * $flags produces.
    */
   public final Function1 callback;

   public MarkdownInsertAction(int flags, Function1 callback) {
      this.$flags = flags;
      this.callback = callback;
   }

   @Override
   public final Object invoke() {
      switch (this.$flags) {
      case 0:
         callback.invoke(0);
         return Unit.INSTANCE;
      case 1:
         callback.invoke("- ");
         return Unit.INSTANCE;
      case 2:
         callback.invoke("1. ");
         return Unit.INSTANCE;
      case 3:
         callback.invoke("- [ ] ");
         return Unit.INSTANCE;
      case 4:
         callback.invoke("**");
         return Unit.INSTANCE;
      case 5:
         callback.invoke("*");
         return Unit.INSTANCE;
      case 6:
         callback.invoke("~~");
         return Unit.INSTANCE;
      case 7:
         callback.invoke("==");
         return Unit.INSTANCE;
      case 8:
         callback.invoke("`");
         return Unit.INSTANCE;
      case 9:
         callback.invoke(1);
         return Unit.INSTANCE;
      case 10:
         callback.invoke(2);
         return Unit.INSTANCE;
      case 11:
         callback.invoke(3);
         return Unit.INSTANCE;
      case 12:
         callback.invoke("> ");
         return Unit.INSTANCE;
      case 13:
         callback.invoke(0);
         return Unit.INSTANCE;
      case 14:
         callback.invoke("settings/ai");
         return Unit.INSTANCE;
      case 15:
         callback.invoke("settings/stt");
         return Unit.INSTANCE;
      default:
         callback.invoke("settings/sync");
         return Unit.INSTANCE;
      }
   }
}
