/*
 * Suspend lambda that stores targetValue in an integer Compose state, first calling
 * ScreenHost.performFeedback when the old value is non-negative and differs. invokeSuspend never
 * suspends, so the work finishes in one step. create copies the three captured values into a fresh
 * instance, and invoke runs that instance.
 */
package app.flash.ui;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import host.ScreenHost;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SyncIntervalSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final MutableIntState state;
    public final int targetValue;

    public SyncIntervalSetter(int targetValue, Context context, MutableIntState state, Continuation continuation) {
        super(2, continuation);
        this.targetValue = targetValue;
        this.context = context;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SyncIntervalSetter(this.targetValue, this.context, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SyncIntervalSetter) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before any state is read.
        ResultKt.throwOnFailure(result);
        int current = this.state.getIntValue();
        int target = this.targetValue;
        // Feedback only when an already set value actually changes.
        if (current >= 0 && this.state.getIntValue() != target) {
            ScreenHost.performFeedback(this.context, 2, 10L);
        }
        // e.g. state 30 and target 60 give feedback and then store 60. State -1 or 60 with target
        // 60 gives no feedback, and 60 is stored either way.
        this.state.setIntValue(target);
        return Unit.INSTANCE;
    }
}
