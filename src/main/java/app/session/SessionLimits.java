/*
 * Holds a single ListenerRegistration built with argument 1, created at class initialisation.
 */
package app.session;

import listeners.ListenerRegistration;

public final class SessionLimits {
    public static final ListenerRegistration limiter;

    static {
        limiter = new ListenerRegistration(1);
    }
}
