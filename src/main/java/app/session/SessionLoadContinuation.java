/*
 * Continuation for SessionRunner.run. Its fields hold the cache, loader, store, job and
 * intermediate objects between suspensions. On resumption the result is stored in input, the top
 * bit of flags is set and run is called again, with this continuation as the last of six
 * arguments.
 */
package app.session;

import coroutines.Continuation;

import kotlinx.coroutines.Job;

import runtime.ChartSample;
import runtime.SessionCache;

import suspending.ContinuationImpl;

public final class SessionLoadContinuation extends ContinuationImpl {
    public SessionCache cache;
    public SessionLoader loader;
    public ChartSample store;
    public Job job;
    public Object input;
    public Object token;
    public Object payload;
    public Object result;
    public Object sessionId;
    public int flags;

    public SessionLoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        input = obj;
        flags |= 0x80000000;
        return SessionRunner.run(null, null, null, null, null, this);
    }
}
