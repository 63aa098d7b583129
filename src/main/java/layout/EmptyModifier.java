/*
 * Neutral element of the Modifier chain: b is true for any predicate, a returns the fold's initial
 * value untouched, and then returns the other modifier. Combining with Empty therefore adds
 * nothing.
 */
package layout;

import functions.Function1;

import functions.SuspendFunction2;

import org.jetbrains.annotations.NotNull;

public final class EmptyModifier implements Modifier {
  @NotNull
  public static final EmptyModifier Empty;

  @Override
  public boolean b(@NotNull Function1 predicate) {
    return true;
  }

  @Override
  public Object a(Object initial, @NotNull SuspendFunction2 operation) {
    return initial;
  }

  @Override
  public @NotNull Modifier then(@NotNull Modifier other) {
    return other;
  }

  @NotNull
  public String toString() {
    return "Modifier";
  }

  static {
    EmptyModifier instance = new EmptyModifier();
    Empty = instance;
  }
}
