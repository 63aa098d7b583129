/*
 * Continuation for SessionGate.mutex, whose holder, action and mutex fields hold the values in use
 * between suspensions. On resumption the result is stored in value, the top bit of flags is set
 * and mutex is called again on gate.
 */
package app.session;

import functions.Function2;

import kotlinx.coroutines.sync.Mutex;

import suspending.ContinuationImpl;

public final class MutexContinuation extends ContinuationImpl {
    public Object holder;
    public Function2 action;
    public Object value;
    public final SessionGate gate;
    public Mutex mutex;
    public int flags;

    public MutexContinuation(SessionGate sessiongate, ContinuationImpl continuation) {
        super(continuation);
        gate = sessiongate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        flags |= 0x80000000;
        return gate.mutex(null, this);
    }
}
