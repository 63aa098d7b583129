/*
 * Compose disposable-effect result that stops the held AudioPlayer when the effect leaves
 * composition or its keys change. Both branches call stop, so kind does not change the outcome.
 */
package app.flash.ui;

import app.audio.AudioPlayer;

public final class ResourceDisposer implements androidx.compose.runtime.DisposableEffectResult {
    public final int kind;
    public final AudioPlayer handle;

    public ResourceDisposer(AudioPlayer handle, int kind) {
        this.kind = kind;
        this.handle = handle;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                this.handle.stop();
                return;
            default:
                this.handle.stop();
                return;
        }
    }
}
