/*
 * A no-argument action that, when invoked, passes false to u0.c_2.u together with the stored
 * session state, then calls a() on the callback if one was given, and returns p_2.a. The kind
 * value only selects a switch branch, and all three branches run the same steps, so every int kind
 * behaves alike.
 */
package app.notes.ui;

import D0.b1_2;
import D0.y0_2;

import R.b0_2;

import support.p_2;

import p3.a_2;

public final class SessionDisposeAction implements a_2 {
    public final int kind;
    public final b1_2 callback;
    public final b0_2 session;

    /**
     * The callback may be null, since invoke checks it before use; note that kind comes last here
     * although it is the first field.
     */
    public SessionDisposeAction(b1_2 callback, b0_2 session, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        // Every kind clears the flag and then hides through the callback.
        switch (this.kind) {
            case 0: {
                b0_2 mutableState = this.session;
                u0.c_2.u(mutableState, false);
                b1_2 focusCallback = this.callback;
                if (focusCallback != null) {
                    ((y0_2) focusCallback).a();
                }
                return p_2.a;
            }
            case 1: {
                b0_2 mutableState = this.session;
                u0.c_2.u(mutableState, false);
                b1_2 focusCallback = this.callback;
                if (focusCallback != null) {
                    ((y0_2) focusCallback).a();
                }
                return p_2.a;
            }
            // Any kind other than 0 or 1 ends up here, with the same effect as those two.
            default: {
                b0_2 mutableState = this.session;
                u0.c_2.u(mutableState, false);
                b1_2 focusCallback = this.callback;
                if (focusCallback != null) {
                    ((y0_2) focusCallback).a();
                }
                return p_2.a;
            }
        }
    }
}
