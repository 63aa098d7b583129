/*
 * Continuation for SessionEntry.start, whose session, context, action and iterator fields hold the
 * values in use between suspensions. On resumption the result goes into value, the top bit of
 * flags is set and start is called again on owner.
 */
package app.session;

import android.content.Context;

import functions.Function1;

import kotlinx.coroutines.channels.ChannelIterator;

import suspending.ContinuationImpl;

public final class SessionStartContinuation extends ContinuationImpl {
    public SessionEntry session;
    public Context context;
    public Function1 action;
    public ChannelIterator iterator;
    public Object value;
    public final SessionEntry owner;
    public int flags;

    public SessionStartContinuation(SessionEntry sessionentry, ContinuationImpl continuation) {
        super(continuation);
        owner = sessionentry;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        flags |= 0x80000000;
        return owner.start(null, null, this);
    }
}
