/*
 * Context element that exposes a float bias and is keyed by the shared Alignments.Key instance.
 */
package layout;

import coroutines.ContextElement;

import coroutines.SyncTask;

import org.jetbrains.annotations.NotNull;

public interface BiasHolder extends ContextElement {
  float getBias();

  @Override
  @NotNull
  default SyncTask getKey() {
    return Alignments.Key;
  }
}
