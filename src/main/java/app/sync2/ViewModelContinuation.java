/*
 * Continuation for SettingsViewModel.generateGreeting: key and viewModel hold values between
 * suspensions. On resumption the result goes into value, the top bit of flags is set and
 * generateGreeting is called again on host with nulls and zeros.
 */
package app.sync2;

import suspending.ContinuationImpl;

public final class ViewModelContinuation extends ContinuationImpl {
    public String key;
    public SettingsViewModel viewModel;
    public final SettingsViewModel host;
    public Object value;
    public int flags;

    public ViewModelContinuation(SettingsViewModel settingsviewmodel, ContinuationImpl continuation) {
        super(continuation);
        host = settingsviewmodel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        flags |= 0x80000000;
        return host.generateGreeting(null, null, 0, 0, this);
    }
}
