/*
 * Re-invocable wrapper for the audio block view. invoke casts the composer, refreshes the change
 * flags and forwards the captured block, player, modifier and event callback to
 * StateUtils.audioBlockView.
 */
package app.editor;

import app.audio.AudioPlayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TaskRunnerLambda implements Function2 {
    public final AudioBlock block;
    public final AudioPlayer player;
    public final Modifier modifier;
    public final Function1 onEvent;
    public final int changedFlags;
    /**
     * Passed through unchanged, unlike changedFlags, which gets bit 1 ORed in and is then updated.
     */
    public final int defaultFlags;

    public TaskRunnerLambda(AudioBlock block, AudioPlayer player, Modifier modifier, Function1 onEvent, int changedFlags, int defaultFlags) {
        this.block = block;
        this.player = player;
        this.modifier = modifier;
        this.onEvent = onEvent;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The following cast makes a non-Integer second argument fail; its value is otherwise
        // ignored.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int arg = ComposeNodes.updateChangedFlags(this.changedFlags | 1);

        AudioBlock block = this.block;
        AudioPlayer player = this.player;
        Function1 onEvent = this.onEvent;

        int defaultFlags = this.defaultFlags;

        StateUtils.audioBlockView(block, player, this.modifier, onEvent, composer, arg, defaultFlags);
        return Unit.INSTANCE;
    }
}
