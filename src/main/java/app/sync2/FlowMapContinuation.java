package app.sync2;

import coroutines.Continuation;

import suspending.ContinuationImpl;

public final class FlowMapContinuation extends ContinuationImpl {
    public Object value;
    public final TodoMappingCollector host;
    public int flags;

    public FlowMapContinuation(TodoMappingCollector todomappingcollector, Continuation continuation) {
        super(continuation);
        host = todomappingcollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        flags |= 0x80000000;
        return host.emit(null, this);
    }
}
