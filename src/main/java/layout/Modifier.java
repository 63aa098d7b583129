/*
 * Modifier element that can be chained, with a fold hook (a) and a predicate hook (b). then joins
 * two modifiers.
 */
package layout;

import functions.Function1;

import functions.SuspendFunction2;

import org.jetbrains.annotations.NotNull;

public interface Modifier {
  Object a(Object initial, @NotNull SuspendFunction2 operation);

  boolean b(@NotNull Function1 predicate);

  default @NotNull
  Modifier then(@NotNull Modifier other) {
    // Appending Empty returns this modifier unchanged instead of wrapping it in a
    // CombinedModifier.
    return other == EmptyModifier.Empty ? this : new CombinedModifier(this, other);
  }
}
