/*
 * Continuation for SessionWorker.doWork: on resumption it stores the result, sets the top bit of
 * flags and calls doWork on the same worker with itself.
 */
package app.session;

import androidx.glance.session.SessionWorker;

import coroutines.Continuation;

import suspending.ContinuationImpl;

public final class WorkerContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final SessionWorker worker;

    public WorkerContinuation(SessionWorker sessionworker, Continuation continuation) {
        super(continuation);
        worker = sessionworker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        flags |= 0x80000000;
        return worker.doWork(this);
    }
}
