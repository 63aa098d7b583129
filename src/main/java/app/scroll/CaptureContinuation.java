/*
 * Continuation for ScrollCaptureCallback.capture, whose public fields hold values that capture
 * works with between suspensions. On resumption it records the result in input, sets the top bit
 * of flags and calls capture again with this continuation.
 */
package app.scroll;

import geometry.ScrollBounds;

import suspending.ContinuationImpl;

public final class CaptureContinuation extends ContinuationImpl {
    public ScrollCaptureCallback callback;
    public Object pending;
    public ScrollBounds bounds;
    public int start;
    public int end;
    public Object input;
    public int flags;
    public final ScrollCaptureCallback owner;

    public CaptureContinuation(ScrollCaptureCallback scrollcapturecallback, ContinuationImpl continuation) {
        super(continuation);
        owner = scrollcapturecallback;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        input = obj;
        // Marks this continuation as resumed.
        flags |= 0x80000000;
        return ScrollCaptureCallback.capture(owner, null, null, this);
    }
}
