/*
 * Continuation for SessionRegistry.load: registry and context hold state between suspensions. On
 * resumption the result goes into value, the top bit of flags is set and load runs again on owner.
 */
package app.session;

import android.content.Context;

import suspending.ContinuationImpl;

public final class ContextContinuation extends ContinuationImpl {
    public SessionRegistry registry;
    public Context context;
    public Object value;
    public final SessionRegistry owner;
    public int flags;

    public ContextContinuation(SessionRegistry sessionregistry, ContinuationImpl continuation) {
        super(continuation);
        owner = sessionregistry;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        flags |= 0x80000000;
        return owner.load(null, null, this);
    }
}
