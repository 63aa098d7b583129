/*
 * Runs as a coroutine body that calls refresh on the refresher and then performs the cleanup, when
 * one was given, without ever suspending. create builds a fresh copy holding the same refresher
 * and cleanup. invoke uses that copy to run invokeSuspend at once and returns Unit.
 */
package app.notes.ui;

import kotlinx.coroutines.CoroutineScope;

import support.Unit;
import coroutines.Continuation;
import functions.Function2;
import input.Refresher;
import internal.SuspendLambda;
import intrinsics.CoroutineSingletons;
import platform.Cleanup;
import platform.CleanupImpl;
import result.ResultKt;

public final class FlashCleanupEffect extends SuspendLambda implements Function2 {
    public final Cleanup $cleanup;
    public final Refresher $refresher;
    
    public FlashCleanupEffect(Refresher refresher, Cleanup cleanup, Continuation continuation) {
        super(2, continuation);
        $refresher = refresher;
        $cleanup = cleanup;
    }
    
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FlashCleanupEffect($refresher, $cleanup, continuation);
    }
    
    @Override
    public final Object invoke(Object p0, Object p1) {
        FlashCleanupEffect effect = (FlashCleanupEffect) create((CoroutineScope) p0, (Continuation) p1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }
    
    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in as the resume value before any work runs.
        ResultKt.throwOnFailure($result);
        $refresher.refresh();
        Cleanup cleanup = this.$cleanup;
        // A null cleanup just skips this step. A non-null one must be a CleanupImpl or the cast
        // throws, and it runs only after refresh has returned.
        if (cleanup != null) {
            ((CleanupImpl) cleanup).perform();
        }
        return Unit.INSTANCE;
    }
}
