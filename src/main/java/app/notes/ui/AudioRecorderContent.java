/*
 * Composable content for a button that drives the audio recorder. Each composition either skips,
 * when the composer allows it, or builds or reuses a remembered ActionLauncher. The launcher
 * bundles the recorder, context and state holders. The button is then rendered with that launcher
 * as its click action and listLambda1 as its content. The launcher is cached in the composer's
 * remembered slot and rebuilt only when a compared input changes.
 */
package app.notes.ui;

import android.content.Context;
import app.audio.AudioRecorder;
import app.flash.ui.ActionLauncher;
import functions.Function0;
import functions.Function2;
import holders.StateHolder;
import material.Buttons;
import runtime.Composer;
import runtime.EmptyMarker;
import runtime.MutableState;
import support.Unit;

public final class AudioRecorderContent implements Function2 {
    public final AudioRecorder audioRecorder;
    public final Context context;
    public final StateHolder settingsState;
    public final MutableState stateValue;
    public final StateHolder stateHolder;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final MutableState stateD;

    public AudioRecorderContent(AudioRecorder audioRecorder, MutableState stateValue, MutableState stateA, MutableState stateB, MutableState stateC, MutableState stateD, Context context, StateHolder settingsState, StateHolder stateHolder) {
        this.audioRecorder = audioRecorder;
        this.context = context;
        this.settingsState = settingsState;
        this.stateValue = stateValue;
        this.stateHolder = stateHolder;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        Composer r4;
        int lVar;
        Object launcher;
        r4 = (Composer) p0;
        lVar = ((Number) p1).intValue();
        // When the low two bits of the flag word equal 2 and the composer reports it can skip, the
        // previous output is kept.
        if ((lVar & 3) == 2 && r4.getSkipping()) {
            r4.skipToGroupEnd();
        } else {
            r4.startReplaceableGroup(-597804384);
            // stateB, stateC and stateD are not compared, so a change to only those keeps the
            // cached launcher with its earlier references.
            boolean changed = r4.changedInstance(audioRecorder) | r4.changedInstance(context) | r4.changed(settingsState)
                    | r4.changed(stateValue) | r4.changed(stateHolder);
            changed = changed | r4.changed(stateA);
            launcher = r4.rememberedValue();
            // EmptyMarker.VALUE means nothing has been remembered yet, as on the first
            // composition.
            if (changed || launcher == EmptyMarker.VALUE) {
                launcher = new ActionLauncher(audioRecorder, stateB, stateC, stateValue, stateA, stateD, context, settingsState, stateHolder);
                r4.updateRememberedValue(launcher);
            }
            Function0 actionLauncher = (Function0) launcher;
            r4.endReplaceableGroup(false);
            // Only the click action and the content lambda are set; the other parameters are null
            // or false, and the last two integers are flag words for the call.
            Buttons.button(actionLauncher, null, false, null, null, null, null, null, null, FlashListLambdaHolder.listLambda1, r4, 805306368, 510);
        }
        return Unit.INSTANCE;
    }
}
