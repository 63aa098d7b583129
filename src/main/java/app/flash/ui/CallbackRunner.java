/*
 * Function0 whose invoke runs one of nine small UI actions chosen by caseId, casting arg1 and arg2
 * to the types that branch needs. The actions copy text to the clipboard, toggle or extend Compose
 * state, transform a list for a callback, request the microphone permission, store a sync interval
 * and trigger a sync. Each caseId must be paired with matching argument types, because a mismatch
 * throws ClassCastException only when invoke runs. Every branch returns Unit.
 */
package app.flash.ui;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.text.AnnotatedString;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.notes.ui.FlashScreensKt;
import app.sync2.SyncViewModel;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import util.StateUtils;

public final class CallbackRunner implements Function0 {
    public final int caseId;
    public final Object arg1;
    public final Object arg2;

    public CallbackRunner(int caseId, Object arg1, Object arg2) {
        this.caseId = caseId;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Builds a case 5 runner, putting state into arg1 and text into arg2, which is the reverse of
     * the parameter order.
     */
    public CallbackRunner(String text, MutableState state) {
        this.caseId = 5;
        this.arg2 = text;
        this.arg1 = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object second = this.arg2;
        Object first = this.arg1;
        switch (this.caseId) {
            case 0:
                AnnotatedString annotatedText = new AnnotatedString((String) second, CollectionsKt.emptyList(), CollectionsKt.emptyList());
                ((ClipboardManager) first).setText(annotatedText);
                break;
            case 1:
                // Unlike case 0, it reads the state when invoke runs, so the latest text is
                // copied.
                AnnotatedString annotatedText2 = new AnnotatedString((String) ((MutableState) second).getValue(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
                ((ClipboardManager) first).setText(annotatedText2);
                break;
            case 2:
                StateUtils.update((Context) first, false);
                MutableState mutableState = (MutableState) second;
                // Toggles the Boolean after StateUtils.update, and a null value would throw on
                // unboxing.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                break;
            case 3:
                Iterable iterable = (List) first;
                // Builds a new outer list in which each inner collection gains one trailing empty
                // string, e.g. [[a],[b,c]] becomes [[a,""],[b,c,""]], then hands it to the
                // callback in arg2.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList.add(CollectionsKt.plus((Collection) it.next(), ""));
                }
                ((Function1) second).invoke(arrayList);
                break;
            case 4:
                // Requests the microphone permission only when it is not granted yet.
                if (ContextCompat.checkSelfPermission((Context) first, "android.permission.RECORD_AUDIO") != 0) {
                    ((ActivityResultLauncher) second).launch("android.permission.RECORD_AUDIO");
                }
                break;
            case 5:
                List list = FlashScreensKt.namedColors;
                MutableState mutableState2 = (MutableState) first;
                // Stores a new list holding the old entries plus the string, and duplicates are
                // kept.
                mutableState2.setValue(CollectionsKt.plus((Collection) mutableState2.getValue(), (String) second));
                break;
            case 6:
                ((Function1) first).invoke(second);
                break;
            case 7:
                int interval = ((MutableIntState) second).getIntValue();
                SyncViewModel syncViewModel = (SyncViewModel) first;
                // Stores the interval with a minimum of 15.
                syncViewModel.prefs.edit().putInt("sync_auto_interval", interval < 15 ? 15 : interval).apply();
                // The interval is saved either way, but sync restarts only when the loaded config
                // is enabled.
                if (syncViewModel.loadSyncConfig().enabled) {
                    syncViewModel.startSync();
                    break;
                }
                break;
            default:
                ((Function0) first).invoke();
                // The callback in arg1 runs before requestSync(true, true).
                SyncViewModel syncViewModel2 = (SyncViewModel) second;
                syncViewModel2.requestSync(true, true);
                break;
        }
        return unit;
    }
}
