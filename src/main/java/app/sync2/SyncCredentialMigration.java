/*
 * One-shot suspend lambda that copies the sync username and password from the view model's plain
 * preferences into its credential preferences, then deletes both keys from the plain ones. It runs
 * to completion without suspending and returns Unit.
 */
package app.sync2;

import android.content.SharedPreferences;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SyncCredentialMigration extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SyncViewModel settings;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj3;
        // A fresh instance runs on each call; the first argument is ignored and Unit is returned
        // regardless.
        SyncCredentialMigration migration = new SyncCredentialMigration(settings, (Continuation) obj2);
        obj3 = Unit.INSTANCE;
        migration.invokeSuspend(obj3);
        return obj3;
    }

    public SyncCredentialMigration(SyncViewModel syncviewmodel, Continuation continuation) {
        super(2, continuation);
        settings = syncviewmodel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        final SyncCredentialMigration migration;
        migration = new SyncCredentialMigration(settings, continuation);
        return migration;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String string;
        String string2;
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SyncViewModel viewModel = settings;
        // Moves the sync credentials from the plain preferences to the credential store.
        if (viewModel.prefs.contains("sync_username")) {
            // Only the username key gates the move: when it exists the password is copied too, and
            // if the password is absent or null an empty string is written in its place.
            SharedPreferences.Editor editor = viewModel.getCredentialPrefs().edit();
            SharedPreferences sharedpreferences = viewModel.prefs;
            string = sharedpreferences.getString("sync_username", "");
            if (string == null) {
                string = "";
            }
            editor.putString("sync_username", string);
            string2 = sharedpreferences.getString("sync_password", "");
            if (string2 == null) {
                string2 = "";
            }
            editor.putString("sync_password", string2).apply();
            // Removal is requested only after the copies were applied, so the originals are
            // dropped last; both edits use apply, which writes asynchronously.
            sharedpreferences.edit().remove("sync_username").remove("sync_password").apply();
        }
        return Unit.INSTANCE;
    }
}
