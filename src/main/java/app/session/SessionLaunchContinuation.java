/*
 * Continuation for StateUtils.runBlock: action holds the block between suspensions. On resumption
 * the result goes into input, the top bit of flags is set and runBlock is called again with null
 * arguments.
 */
package app.session;

import coroutines.Continuation;

import functions.Function2;

import state.StateUtils;

import suspending.ContinuationImpl;

public final class SessionLaunchContinuation extends ContinuationImpl {
    public Function2 action;
    public Object input;
    public int flags;

    public SessionLaunchContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        input = obj;
        flags |= 0x80000000;
        return StateUtils.runBlock(null, null, this);
    }
}
