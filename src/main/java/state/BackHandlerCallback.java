/*
 * Back-press callback that reads its action from a MutableState at each press, so changing that
 * state changes the handler without registering it again. The state must hold a Function0, and
 * enabled is passed to the superclass.
 */
package state;

import org.jetbrains.annotations.NotNull;

import runtime.MutableState;

import pairs.TodoListTypeToken;

import functions.Function0;

public final class BackHandlerCallback extends TodoListTypeToken {
  public final @NotNull MutableState onBack;

  public BackHandlerCallback(@NotNull final MutableState onBack, final boolean enabled) {
    super(enabled);
    this.onBack = onBack;
  }

  @Override
  public final void handleOnBackPressed() {
    ((Function0) onBack.getValue()).invoke();
  }
}
