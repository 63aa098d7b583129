/*
 * Single-element modifier: the predicate and fold hooks each apply their function to this element
 * once, without walking any chain.
 */
package layout;

import functions.Function1;

import functions.SuspendFunction2;

import org.jetbrains.annotations.NotNull;

public interface ModifierScope extends Modifier {
  @Override
  default boolean b(@NotNull Function1 predicate) {
    return ((Boolean)predicate.invoke(this)).booleanValue();
  }

  @Override
  default Object a(Object initial, @NotNull SuspendFunction2 operation) {
    return operation.invoke(initial, this);
  }
}
