/*
 * Fans one event out to a fixed array of handlers, calling each one in array order.
 */
package app.textinput.platform;

import R0.i_2;
import R0.j_2;

public final class CompositeInputHandler implements i_2 {
    public final i_2[] handlers;

    public CompositeInputHandler(i_2[] handlerArray) {
        this.handlers = handlerArray;
    }

    @Override
    public final void a(j_2 event) {
        // The constructor keeps the caller's array itself, so later changes to it alter dispatch;
        // an empty array makes a() do nothing.
        for (i_2 inputHandler : this.handlers) {
            inputHandler.a(event);
        }
    }
}
