package app.flash.ui;

import android.content.Context;

import host.ScreenHost;
import kotlinx.coroutines.CoroutineScope;

/**
 * This coroutine body writes targetValue into state and may trigger feedback before the write.
 */
public final class SyncIntervalSetter extends i3.i_2 implements p3.g_2 {
    public final Context context;
    public final R.f0_2 state;
    public final int targetValue;

    public SyncIntervalSetter(int targetValue, Context context, R.f0_2 state, g3.d_2 continuation) {
        super(2, continuation);
        this.targetValue = targetValue;
        this.context = context;
        this.state = state;
    }

    @Override
    public final g3.d_2 create(Object value, g3.d_2 continuation) {
        return new SyncIntervalSetter(this.targetValue, this.context, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SyncIntervalSetter) create((CoroutineScope) scope, (g3.d_2) continuation)).invokeSuspend(c3.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h3.a_2 coroutineSingletons = h3.a_2.COROUTINE_SUSPENDED;
        // There is no suspension point after this call, so the body always finishes in one pass
        // and never returns COROUTINE_SUSPENDED.
        R0.D_2.D0(result);
        int current = this.state.d();
        int target = this.targetValue;
        // Feedback only when an already set value actually changes.
        if (current >= 0 && this.state.d() != target) {
            ScreenHost.performFeedback(this.context, 2, 10L);
        }
        // The write happens even when feedback was skipped. For example, current -1 and target 30
        // stores 30 silently, while current 15 and target 30 gives feedback and then stores 30.
        this.state.g(target);
        return c3.p_2.a;
    }
}
