/*
 * Captures every argument of the editor composable so that it can be called again later. invoke
 * casts the composer, refreshes both change-flag words and forwards all captured values unchanged
 * to ScreenHost.composeEditor.
 */
package app.editor;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import app.audio.AudioPlayer;

public final class ComposeEditorLambda implements Function2 {
    public final List data;
    public final Function1 onSelect;
    public final AudioPlayer layout;
    public final Function3 onAction;
    public final Function1 onStart;
    public final Function1 onEnd;
    public final boolean showHeader;
    public final Function1 onClose;
    public final boolean enabled;
    public final CallbackPair tone;
    public final Function0 onRefresh;
    public final Modifier modifier;
    /**
     * First change-flags word; invoke ORs in bit 1 before updating it.
     */
    public final int mask;
    /**
     * Second flags word, passed through updateChangedFlags without the extra bit.
     */
    public final int mask2;

    public ComposeEditorLambda(List data, Function1 onSelect, AudioPlayer layout, Function3 onAction, Function1 onStart, Function1 onEnd, boolean showHeader, Function1 onClose, boolean enabled, CallbackPair tone, Function0 onRefresh, Modifier modifier, int mask, int mask2) {
        this.data = data;
        this.onSelect = onSelect;
        this.layout = layout;
        this.onAction = onAction;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.showHeader = showHeader;
        this.onClose = onClose;
        this.enabled = enabled;
        this.tone = tone;
        this.onRefresh = onRefresh;
        this.modifier = modifier;
        this.mask = mask;
        this.mask2 = mask2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is then cast to Integer, which fails for any other type; its value
        // is otherwise ignored.
        Composer composer = (Composer) obj;

        ((Integer) obj2).getClass();
        int i = ComposeNodes.updateChangedFlags(this.mask | 1);

        int i2 = ComposeNodes.updateChangedFlags(this.mask2);

        // The fields are passed by position, with the composer and both flag words last, so their
        // order must match the composeEditor signature exactly.
        ScreenHost.composeEditor(this.data, this.onSelect,
                this.layout, this.onAction,
                this.onStart, this.onEnd,
                this.showHeader, this.onClose,
                this.enabled, this.tone,
                this.onRefresh, this.modifier,
                composer, i, i2);

        return Unit.INSTANCE;
    }
}
