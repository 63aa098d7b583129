/*
 * Continuation for ScrollPager.scrollBy: on resumption it stores the result in input, sets the top
 * bit of flags and re-enters scrollBy on owner with a zero delta and itself.
 */
package app.scroll;

import suspending.ContinuationImpl;

public final class PagerContinuation extends ContinuationImpl {
    public Object input;
    public ScrollPager pager;
    public int flags;
    public final ScrollPager owner;

    public PagerContinuation(ScrollPager scrollpager, ContinuationImpl continuation) {
        super(continuation);
        owner = scrollpager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        input = obj;
        flags |= 0x80000000;
        return owner.scrollBy(0.0f, this);
    }
}
