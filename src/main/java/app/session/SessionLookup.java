/*
 * Two-argument suspend lambda that looks up the SessionEntry registered for a worker. create
 * copies the first argument into state on a fresh instance, and invoke runs that instance.
 * invokeSuspend reads the registry's sessions map under a key taken from the worker and returns
 * the entry without suspending.
 */
package app.session;

import androidx.glance.session.SessionWorker;

import common.SharedUtils;

import coroutines.Continuation;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import support.Unit;

import suspending.SuspendLambda;

public final class SessionLookup extends SuspendLambda implements Function2 {
    public Object state;
    public final SessionWorker worker;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance through create, so state is never shared between calls.
        return ((SessionLookup) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public SessionLookup(SessionWorker sessionworker, Continuation continuation) {
        super(2, continuation);
        worker = sessionworker;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        final SessionLookup lookup;
        lookup = new SessionLookup(worker, continuation);
        lookup.state = obj;
        return lookup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        SharedUtils.throwOnFailure(obj);
        // state is the object that create stored; it is cast to SessionState and then to
        // SessionRegistry for the map lookup.
        SessionState current = (SessionState) state;
        String key = worker.g;
        return (SessionEntry) ((SessionRegistry) current).sessions.get(key);
    }
}
