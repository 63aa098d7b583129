/*
 * One-shot suspend lambda that reads the auto-sync interval from the view model's preferences and
 * schedules periodic sync with it through SyncSchedulerKt. It does not suspend and returns Unit.
 */
package app.sync2;

import android.app.Application;

import app.sync.SyncSchedulerKt;

import com.ralvavo.data.sync.SyncWorker;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SyncIntervalScheduler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SyncViewModel settings;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj3;
        // Each call runs a new instance; the first argument is ignored and the result is always
        // Unit.
        SyncIntervalScheduler scheduler = new SyncIntervalScheduler(settings, (Continuation) obj2);
        obj3 = Unit.INSTANCE;
        scheduler.invokeSuspend(obj3);
        return obj3;
    }

    public SyncIntervalScheduler(SyncViewModel syncviewmodel, Continuation continuation) {
        super(2, continuation);
        settings = syncviewmodel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        final SyncIntervalScheduler scheduler;
        scheduler = new SyncIntervalScheduler(settings, continuation);
        return scheduler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int interval;
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SyncViewModel viewModel = settings;
        // A missing key yields 15.
        int stored = viewModel.prefs.getInt("sync_auto_interval", 15);
        // The interval is never scheduled below 15.
        if (stored < 15) {
            // For example, a stored 5 is raised to 15, while 30 is kept as 30.
            interval = 15;
        } else {
            interval = stored;
        }
        SyncWorker.Companion companion = SyncWorker.Companion;
        Application application = viewModel.getApplication();
        companion.getClass();
        // Scheduling uses the application taken from the view model.
        SyncSchedulerKt.schedulePeriodicSync(application, interval);
        return Unit.INSTANCE;
    }
}
