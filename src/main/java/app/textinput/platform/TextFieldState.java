/*
 * Holds an atomic reference that starts out null and a float state built by e_2.F with 0 as its
 * start value.
 */
package app.textinput.platform;

import R.e0_2;
import R.e_2;

import java.util.concurrent.atomic.AtomicReference;

public final class TextFieldState {
    public final AtomicReference pendingSession = new AtomicReference(null);
    public final e0_2 progress = e_2.F(0.0f);
}
