/*
 * Singleton check that returns true when low-power standby is enabled or the device is in light
 * idle mode.
 */
package app.session;

import android.os.PowerManager;

public final class LowPowerCheck {
    public static final LowPowerCheck INSTANCE = new LowPowerCheck();

    public final boolean isLowPowerIdle(PowerManager powermanager) {
        return powermanager.isLowPowerStandbyEnabled() || powermanager.isDeviceLightIdleMode();
    }
}
