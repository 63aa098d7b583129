/*
 * Holds a single SessionGate, created once when the class is initialised.
 */
package app.session;

public abstract class SessionDefaults {
    public static final SessionGate gate;

    static {
        gate = new SessionGate();
    }
}
