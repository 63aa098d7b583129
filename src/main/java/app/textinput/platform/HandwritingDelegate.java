/*
 * Routes handwriting gesture preview and execution to HydrateContinuation when an editing session
 * exists, and reports the execution result to a caller-supplied IntConsumer. With no session,
 * preview returns false and perform reports 3. The result reaches the consumer on the given
 * Executor, wrapped in a ResultDispatch, or synchronously on the calling thread when the executor
 * is null.
 */
package app.textinput.platform;

import D0.g1_2;

import E.k0_2;

import I.p0_2;

import android.os.CancellationSignal;
import android.view.inputmethod.HandwritingGesture;
import android.view.inputmethod.PreviewableHandwritingGesture;

import java.util.concurrent.Executor;
import java.util.function.IntConsumer;

import p3.e_2;

public final class HandwritingDelegate {
    /**
     * Shared instance; the class declares no fields.
     */
    public static final HandwritingDelegate INSTANCE = new HandwritingDelegate();

    public final boolean previewHandwritingGesture(k0_2 editingSession, p0_2 offset, PreviewableHandwritingGesture gesture, CancellationSignal cancellationSignal) {
        if (editingSession != null) {
            return HydrateContinuation.INSTANCE.previewHandwritingGesture(editingSession, gesture, offset, cancellationSignal);
        }
        return false;
    }

    public final void performHandwritingGesture(k0_2 editingSession, p0_2 offset, HandwritingGesture gesture, g1_2 target, Executor executor, IntConsumer intConsumer, e_2 callback) {
        int result;
        if (editingSession != null) {
            result = HydrateContinuation.INSTANCE.performHandwritingGesture(editingSession, gesture, offset, target, callback);
        } else {
            result = 3;
        }
        // A null consumer drops the result, though the gesture has already been performed by then.
        if (intConsumer == null) {
            return;
        }
        if (executor != null) {
            executor.execute(new ResultDispatch(intConsumer, result));
        } else {
            intConsumer.accept(result);
        }
    }
}
