/*
 * Callback that writes into one MutableState, with $flags choosing what gets written. Cases 2 to
 * 10, 16, 18 and 19 store true, and cases 20 and 21 flip the current Boolean. Case 23 stores an
 * empty string. Cases 0, 1, 11 to 15, 17, 22, 24, 25 and any other value store false. Each call
 * returns Unit and touches no other state.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanSetAction implements Function0 {
   public final int $flags;
   /**
    * The state is raw-typed, so each case's value must match what the owner keeps in it. Every
    * case writes a Boolean except case 23, which writes a String.
    */
   public final MutableState flag;

   public BooleanSetAction(MutableState flag, int flags) {
      this.$flags = flags;
      this.flag = flag;
   }

   @Override
   public final Object invoke() {
      MutableState state;
      switch (this.$flags) {
      case 0:
         this.flag.setValue(false);
         return Unit.INSTANCE;
      case 1:
         this.flag.setValue(false);
         return Unit.INSTANCE;
      case 2:
         this.flag.setValue(true);
         return Unit.INSTANCE;
      case 3:
         this.flag.setValue(true);
         return Unit.INSTANCE;
      case 4:
         this.flag.setValue(true);
         return Unit.INSTANCE;
      case 5:
         this.flag.setValue(true);
         return Unit.INSTANCE;
      case 6:
         this.flag.setValue(true);
         return Unit.INSTANCE;
      case 7:
         this.flag.setValue(true);
         return Unit.INSTANCE;
      case 8:
         this.flag.setValue(true);
         return Unit.INSTANCE;
      case 9:
         this.flag.setValue(true);
         return Unit.INSTANCE;
      case 10:
         this.flag.setValue(true);
         return Unit.INSTANCE;
      case 11:
         this.flag.setValue(false);
         return Unit.INSTANCE;
      case 12:
         this.flag.setValue(false);
         return Unit.INSTANCE;
      case 13:
         this.flag.setValue(false);
         return Unit.INSTANCE;
      case 14:
         this.flag.setValue(false);
         return Unit.INSTANCE;
      case 15:
         this.flag.setValue(false);
         return Unit.INSTANCE;
      case 16:
         this.flag.setValue(true);
         return Unit.INSTANCE;
      case 17:
         this.flag.setValue(false);
         return Unit.INSTANCE;
      case 18:
         this.flag.setValue(true);
         return Unit.INSTANCE;
      case 19:
         this.flag.setValue(true);
         return Unit.INSTANCE;
      case 20:
         state = this.flag;
         // The current value is cast to Boolean before the XOR with true, so a null or non-Boolean
         // value throws here. For example, a current false becomes true.
         state.setValue(true ^ (Boolean)state.getValue());
         return Unit.INSTANCE;
      case 21:
         state = this.flag;
         state.setValue(true ^ (Boolean)state.getValue());
         return Unit.INSTANCE;
      case 22:
         this.flag.setValue(false);
         return Unit.INSTANCE;
      case 23:
         this.flag.setValue("");
         return Unit.INSTANCE;
      case 24:
         this.flag.setValue(false);
         return Unit.INSTANCE;
      case 25:
         this.flag.setValue(false);
         return Unit.INSTANCE;
      default:
         this.flag.setValue(false);
         return Unit.INSTANCE;
      }
   }
}
