/*
 * One-argument suspend lambda that passes a long read from the worker to the session scope's
 * onTimeout. The scope must be a SessionScopeImpl, because invokeSuspend casts it. invoke and
 * create both build fresh instances that carry the same scope and worker.
 */
package app.session;

import androidx.glance.session.SessionWorker;

import common.SharedUtils;

import coroutines.Continuation;

import functions.Function1;

import intrinsics.CoroutineSingletons;

import support.Unit;

import suspending.SuspendLambda;

public final class SessionTimeoutAction extends SuspendLambda implements Function1 {
    public final SessionScope scope;
    public final SessionWorker worker;

    @Override
    public final Object invoke(Object obj) {
        Object obj2;
        SessionTimeoutAction action = new SessionTimeoutAction(scope, worker, (Continuation) obj);
        obj2 = Unit.INSTANCE;
        action.invokeSuspend(obj2);
        return obj2;
    }

    public SessionTimeoutAction(SessionScope sessionscope, SessionWorker sessionworker, Continuation continuation) {
        super(1, continuation);
        scope = sessionscope;
        worker = sessionworker;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        final SessionTimeoutAction action;
        action = new SessionTimeoutAction(scope, worker, continuation);
        return action;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        SharedUtils.throwOnFailure(obj);
        // The value is read when the lambda runs, not when it is created, so later changes on the
        // worker are seen.
        final long timeout = worker.e.c;
        ((SessionScopeImpl) scope).onTimeout(timeout);
        return Unit.INSTANCE;
    }
}
