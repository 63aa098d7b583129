/*
 * Helpers for Modifier chains: prebuilt start and end alignments, an exact-class check, a way to
 * append a ComposedModifier, and materialize, which folds a chain inside a replaceable Composer
 * group.
 */
package layout;

import lambdas.KeyedFunction;

import org.jetbrains.annotations.NotNull;

import runtime.Composer;

import functions.Function3;

public abstract class ModifierUtils {
  @NotNull
  public static final BiasAbsoluteAlignment BiasStart = new BiasAbsoluteAlignment(-1.0F);

  @NotNull
  public static final BiasAbsoluteAlignment BiasEnd = new BiasAbsoluteAlignment(1.0F);

  @NotNull
  public static final HorizontalBias HorizontalStart = new HorizontalBias(-1.0F);

  @NotNull
  public static final HorizontalBias HorizontalEnd = new HorizontalBias(1.0F);

  @NotNull
  public static final StackTraceElement[] NoStackTrace = new StackTraceElement[0];

  /**
   * True only when both objects have exactly the same runtime class; a subclass does not match its
   * parent.
   */
  public static final boolean sameClass(@NotNull final Object $this$sameClass, @NotNull final Object other) {
    return ((Object)$this$sameClass).getClass() == other.getClass();
  }

  @NotNull
  public static final Modifier composed(
      @NotNull final Modifier $this$composed,
      @NotNull final Function3 inspectorInfo
  ) {
    return $this$composed.then(new ComposedModifier(inspectorInfo));
  }

  @NotNull
  public static final Modifier materialize(@NotNull final Composer $this$materialize, @NotNull final Modifier modifier) {
    // When b reports true for ModifierChecks.IsComposed, the modifier is returned unchanged and no
    // group is started. Empty always takes this path because its b returns true.
    if (modifier.b(ModifierChecks.IsComposed)) {
      return modifier;
    } else {
      $this$materialize.startReplaceableGroup(1219399079);
      // Folds the chain starting from Empty, using a KeyedFunction that carries this Composer as
      // the fold operation.
      final Modifier result = (Modifier)modifier.a((Object)EmptyModifier.Empty, (KeyedFunction)(new KeyedFunction(17, $this$materialize)));
      // Closes the group opened above before returning, so the start and end calls stay paired.
      $this$materialize.endGroup(false);
      return result;
    }
  }

  @NotNull
  public static final Modifier materializeSelf(@NotNull final Composer $this$materializeSelf, @NotNull final Modifier modifier) {
    // Wraps the whole materialize call in its own replace group, which is closed again before the
    // result is returned.
    $this$materializeSelf.startReplaceGroup(439770924);
    final Modifier result = materialize($this$materializeSelf, modifier);
    $this$materializeSelf.endGroup(false);
    return result;
  }
}
