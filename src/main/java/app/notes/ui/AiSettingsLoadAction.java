/*
 * Loads the saved sync configuration once and copies its fields into the screen's Compose state
 * holders, as the body of a coroutine. invoke builds a fresh copy through create and runs
 * invokeSuspend. invokeSuspend reads the config from the store and writes its enabled flag, base
 * URL, root path, username and password into the enabled, provider, API URL, model and API key
 * states. It then reads the interval from preferences, stores the whole config and sets the loaded
 * flag last. The body has no suspension point, so each run finishes in one step.
 */
package app.notes.ui;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import app.sync2.SyncConfig;
import app.sync2.SyncViewModel;
import kotlin.Unit;

public final class AiSettingsLoadAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $aiEnabledState$delegate;
    public final MutableState $apiKeyState$delegate;
    public final MutableState $apiUrlState$delegate;
    public final MutableState $loadedState$delegate;
    public final MutableState $modelState$delegate;
    public final MutableState $providerState$delegate;
    public final SyncViewModel $settingsStore;
    public final MutableState $settingsState$delegate;
    public final MutableIntState $syncIntervalState$delegate;

    public AiSettingsLoadAction(final SyncViewModel settingsStore, final MutableState aiEnabledState$delegate, final MutableState providerState$delegate, final MutableState apiUrlState$delegate, final MutableState modelState$delegate2, final MutableState apiKeyState$delegate2, final MutableIntState syncIntervalState$delegate3, final MutableState settingsState$delegate, final MutableState loadedState$delegate, final Continuation continuation) {
        // Arity 2 matches invoke, which receives a scope and a continuation.
        super(2,continuation);
        this.$settingsStore = settingsStore;
        this.$aiEnabledState$delegate = aiEnabledState$delegate;
        this.$providerState$delegate = providerState$delegate;
        this.$apiUrlState$delegate = apiUrlState$delegate;
        this.$modelState$delegate = modelState$delegate2;
        this.$apiKeyState$delegate = apiKeyState$delegate2;
        this.$syncIntervalState$delegate = syncIntervalState$delegate3;
        this.$settingsState$delegate = settingsState$delegate;
        this.$loadedState$delegate = loadedState$delegate;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        // Copies every captured state holder into a new instance bound to the given continuation;
        // the value argument is not kept.
        return new AiSettingsLoadAction(this.$settingsStore, this.$aiEnabledState$delegate, this.$providerState$delegate, this.$apiUrlState$delegate, this.$modelState$delegate, this.$apiKeyState$delegate, this.$syncIntervalState$delegate, this.$settingsState$delegate, this.$loadedState$delegate, continuation);
    }

    @Override
    public final Object invoke(final Object object, final Object object2) {
        // The first argument must be a CoroutineScope or the cast throws; Unit is passed as the
        // starting result.
        return ((AiSettingsLoadAction)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows at once if the coroutine was resumed with a failure, before any state is
        // touched.
        ResultKt.throwOnFailure(o);
        final SyncConfig config = this.$settingsStore.loadSyncConfig();
        Boolean value = config.enabled;
        this.$aiEnabledState$delegate.setValue(value);

        final String baseUrl = config.baseUrl;
        this.$providerState$delegate.setValue(baseUrl);
        final String rootPath = config.rootPath;
        this.$apiUrlState$delegate.setValue(rootPath);
        final String username = config.username;
        this.$modelState$delegate.setValue(username);
        final String password = config.password;
        this.$apiKeyState$delegate.setValue(password);
        // Falls back to 15 when the key has never been written.
        final int int1 = this.$settingsStore.prefs.getInt("sync_auto_interval", 15);
        this.$syncIntervalState$delegate.setIntValue(int1);
        this.$settingsState$delegate.setValue(config);
        // Set after all other states, so code that waits on the loaded flag sees the copied values
        // already in place.
        this.$loadedState$delegate.setValue(true);
        return Unit.INSTANCE;
    }
}
