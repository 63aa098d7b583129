/*
 * Singleton that reports whether the given PowerManager is in device idle mode.
 */
package app.session;

import android.os.PowerManager;

public final class DeviceIdleCheck {
    public static final DeviceIdleCheck INSTANCE = new DeviceIdleCheck();

    public final boolean isDeviceIdle(PowerManager powermanager) {
        return powermanager.isDeviceIdleMode();
    }
}
