/*
 * Holds one static CompositionLocal, created when the class loads from the EmptyComposerValue and
 * SecurePrefsInitializer singletons.
 */
package state;

import org.jetbrains.annotations.NotNull;

import runtime.EmptyComposerValue;
import runtime.CompositionLocal;

public abstract class DefaultHolder {
  @NotNull
  public static final CompositionLocal defaults;

  static {
    final SecurePrefsInitializer initializer = SecurePrefsInitializer.INSTANCE;
    final EmptyComposerValue emptyValue = EmptyComposerValue.INSTANCE;
    defaults = new CompositionLocal(emptyValue, initializer);
  }
}
