package com.ralvavo

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.audio.SecurePrefsHolder
import com.ralvavo.data.local.AppDatabase

/** Starts MainActivity as the launcher does, for one test: the key store stand-in, the test's WorkManager. */
fun launchApp(app: Application): ActivityScenario<MainActivity> {
    // The view models' factory keeps the first test's Application; each test starts its own.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").run { isAccessible = true; set(null, null) }
    stubs.device.AndroidKeyStoreStandIn.install()
    SecurePrefsHolder.cachedPrefs = null
    WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    return ActivityScenario.launch(MainActivity::class.java)
}

/** Closes the activity and the database, so that the next test opens its own. */
fun ActivityScenario<MainActivity>.closeApp() {
    close()
    AppDatabase.INSTANCE?.close()
    AppDatabase.INSTANCE = null
}
