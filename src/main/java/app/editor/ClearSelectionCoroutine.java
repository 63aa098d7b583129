/*
 * One-shot coroutine body that either resets a state holder to idle or closes an audio player
 * handle, depending on the captured clearing flag. invoke builds a fresh copy through create and
 * runs invokeSuspend once. The body never suspends, so the work is done before invoke returns
 * Unit.
 */
package app.editor;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearSelectionCoroutine extends SuspendLambda implements Function2 {
    /**
     * True selects closing the handle; false writes IdleState into state and leaves the handle
     * alone.
     */
    public final boolean clearing;
    public final AudioPlayerHandle job;

    public final MutableState state;

    public ClearSelectionCoroutine(boolean clearing, AudioPlayerHandle job, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.clearing = clearing;
        this.job = job;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearSelectionCoroutine(this.clearing, this.job, this.state, continuation);
    }

    @Override
    public final Object invoke(Object v1, Object v2) {
        Continuation continuation = (Continuation) v2;
        ClearSelectionCoroutine coroutine = (ClearSelectionCoroutine) create((CoroutineScope) v1, continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, before any state changes.
        ResultKt.throwOnFailure(obj);

        boolean clearing = this.clearing;

        MutableState state = this.state;

        if (!clearing) {
            IdleState idle = IdleState.INSTANCE;
            state.setValue(idle);
        } else {
            AudioPlayerHandle job = this.job;
            // A null handle leaves nothing to close, so the true case then does nothing.
            if (job != null) {
                ((Closeable) job).close();
            }
        }

        return Unit.INSTANCE;
    }
}
