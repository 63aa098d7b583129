package app.foreground

/** Whether the app is in the foreground; LifecycleEventHandler's last kind sets it on start and stop. */
class ForegroundTracker {
    var isForeground = false
}
