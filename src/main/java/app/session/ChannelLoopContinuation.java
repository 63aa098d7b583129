/*
 * Continuation for the channel loop in TextRange.step. Its fields hold the running flag, channel,
 * iterator and sink between suspensions. On resumption it stores the result in value, sets the top
 * bit of flags and calls step again.
 */
package app.session;

import coroutines.Continuation;

import flows.FlowSink;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ReceiveChannel;

import loops.TextRange;

import suspending.ContinuationImpl;

public final class ChannelLoopContinuation extends ContinuationImpl {
    public AtomicBoolean running;
    public ReceiveChannel channel;
    public ChannelIterator iterator;
    public FlowSink sink;
    public Object value;
    public int flags;

    public ChannelLoopContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        flags |= 0x80000000;
        return TextRange.step(this);
    }
}
