package app.flash.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.notes.ui.FlashScreensKt;
import app.sync2.SyncViewModel;
import util.StateUtils;

/**
 * Eight actions are chosen by caseId, and arg1 and arg2 are cast differently in each case, so
 * callers must pair them with the right case. A caseId above 7 runs the default branch.
 */
public final class CallbackRunner implements p3.a_2 {
    public final int caseId;
    public final Object arg1;
    public final Object arg2;

    public CallbackRunner(int caseId, Object arg1, Object arg2) {
        this.caseId = caseId;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * This shortcut is for case 5. arg1 takes the state and arg2 the text, the reverse of the
     * parameter order.
     */
    public CallbackRunner(String text, R.b0_2 state) {
        this.caseId = 5;
        this.arg2 = text;
        this.arg1 = state;
    }

    @Override
    public final Object invoke() {
        c3.p_2 unit = c3.p_2.a;
        Object second = this.arg2;
        Object first = this.arg1;
        switch (this.caseId) {
            case 0:
                L0.f_2 annotatedText = new L0.f_2((String) second, null, 6);
                ((D0.h_2) ((D0.u0_2) first)).a(annotatedText);
                break;
            case 1:
                L0.f_2 annotatedText2 = new L0.f_2((String) ((R.b0_2) second).getValue(), null, 6);
                ((D0.h_2) ((D0.u0_2) first)).a(annotatedText2);
                break;
            case 2:
                // StateUtils.update always receives false here. The Boolean in the state is then
                // flipped.
                StateUtils.update((Context) first, false);
                R.b0_2 mutableState = (R.b0_2) second;
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                break;
            case 3:
                Iterable iterable = (List) first;
                // Each inner list is passed to d3.p_2.w1 with an empty string, and the results
                // reach the callback in their original order.
                ArrayList arrayList = new ArrayList(d3.r_2.V0(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList.add(d3.p_2.w1((List) it.next(), ""));
                }
                ((p3.e_2) second).invoke(arrayList);
                break;
            case 4:
                // Requests the microphone permission only when it is not granted yet.
                if (R1.u_2.n((Context) first, "android.permission.RECORD_AUDIO") != 0) {
                    ((d.i_2) second).Z("android.permission.RECORD_AUDIO");
                }
                break;
            case 5:
                List list = FlashScreensKt.namedColors;
                R.b0_2 mutableState2 = (R.b0_2) first;
                mutableState2.setValue(d3.p_2.w1((List) mutableState2.getValue(), (String) second));
                break;
            case 6:
                ((p3.e_2) first).invoke(second);
                break;
            case 7:
                int interval = ((R.f0_2) second).d();
                SyncViewModel syncViewModel = (SyncViewModel) first;
                // Stores the interval with a minimum of 15.
                syncViewModel.prefs.edit().putInt("sync_auto_interval", interval < 15 ? 15 : interval).apply();
                // For example, 5 is stored as 15 and 30 as 30, and the state itself is left
                // unchanged. The preference is written either way, but startSync runs only when
                // sync is enabled.
                if (syncViewModel.readConfig().enabled) {
                    syncViewModel.startSync();
                    break;
                }
                break;
            default:
                ((p3.a_2) first).invoke();
                // The callback in arg1 runs before enqueueSync(true, true).
                SyncViewModel syncViewModel2 = (SyncViewModel) second;
                syncViewModel2.enqueueSync(true, true);
                break;
        }
        return unit;
    }
}
