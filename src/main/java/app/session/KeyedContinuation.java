/*
 * Continuation for SessionRegistry.fetch: key and pending hold values between suspensions. On
 * resumption the result goes into value, the top bit of flags is set and fetch runs again on
 * owner.
 */
package app.session;

import suspending.ContinuationImpl;

public final class KeyedContinuation extends ContinuationImpl {
    public String key;
    public Object value;
    public final SessionRegistry owner;
    public SessionRegistry pending;
    public int flags;

    public KeyedContinuation(SessionRegistry sessionregistry, ContinuationImpl continuation) {
        super(continuation);
        owner = sessionregistry;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        flags |= 0x80000000;
        return owner.fetch(null, null, this);
    }
}
