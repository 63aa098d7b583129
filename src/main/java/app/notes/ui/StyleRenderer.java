package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.sync2.NotesViewModel;
import app.sync2.SettingsViewModel;
import app.sync2.SyncViewModel;
import app.sync2.TodoViewModel;
import components.StateUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StyleRenderer implements Function2 {
   public final Function0 onFirst;
   public final Function0 onSecond;
   public final NotesViewModel style;
   public final TodoViewModel shape;
   public final SyncViewModel colors;
   public final SettingsViewModel typography;
   public final int flags;

   public StyleRenderer(Function0 onFirst, Function0 onSecond, NotesViewModel style, TodoViewModel shape, SyncViewModel colors, SettingsViewModel typography, int flags) {
      this.onFirst = onFirst;
      this.onSecond = onSecond;
      this.style = style;
      this.shape = shape;
      this.colors = colors;
      this.typography = typography;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      StateUtils.appContent(this.onFirst, this.onSecond, this.style, this.shape, this.colors, this.typography, composer, changed);
      return Unit.INSTANCE;
   }
}
