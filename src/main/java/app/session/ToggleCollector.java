/*
 * Two-argument suspend lambda over a Boolean that returns the Boolean it was given. invoke unboxes
 * the first argument and passes it to create, which stores it in enabled on a fresh instance.
 * invokeSuspend then returns that value boxed, without suspending.
 */
package app.session;

import common.SharedUtils;

import coroutines.Continuation;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import support.Unit;

import suspending.SuspendLambda;

public final class ToggleCollector extends SuspendLambda implements Function2 {
    public boolean enabled;

    @Override
    public final Object invoke(Object obj, Object obj1) {
        return ((ToggleCollector) create(((Boolean) obj).booleanValue(), (Continuation) obj1)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The arity is supplied by the caller here, while create always passes 2.
     */
    public ToggleCollector(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ToggleCollector collector;
        collector = new ToggleCollector(2, continuation);
        collector.enabled = ((Boolean) obj).booleanValue();
        return collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z;
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        SharedUtils.throwOnFailure(obj);
        z = enabled;
        return Boolean.valueOf(z);
    }
}
