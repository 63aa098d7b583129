/*
 * Continuation for NoteListCollector.emit: on resumption it stores the result in value, sets the
 * top bit of flags and calls emit on host again with a null value and itself.
 */
package app.sync2;

import coroutines.Continuation;

import suspending.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public Object value;
    public final NoteListCollector host;
    public int flags;

    public FlowEmitContinuation(NoteListCollector notelistcollector, Continuation continuation) {
        super(continuation);
        host = notelistcollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        flags |= 0x80000000;
        return host.emit(null, this);
    }
}
