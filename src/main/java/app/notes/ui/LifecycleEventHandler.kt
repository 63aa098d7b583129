/*
 * Routes lifecycle events to one of four targets chosen by kind, casting target to the type that
 * kind expects. A mismatched kind and target pair throws ClassCastException on the first event.
 */
package app.notes.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.foreground.ForegroundTracker
import app.navigation.ScreenModel
import app.sync2.SyncViewModel

class LifecycleEventHandler(private val kind: Int, private val target: Any) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val vm = target as SyncViewModel
                if (event == Lifecycle.Event.ON_STOP) {
                    // Stopping requests a sync with no message and no pending mark. Starting
                    // resumes through startSync.
                    vm.requestSync(showMessage = false, markPending = false)
                } else if (event == Lifecycle.Event.ON_START) {
                    vm.startSync()
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Lifecycle.Event) -> Unit
                callback.invoke(event)
            }
            2 -> {
                val manager = target as ScreenModel
                manager.lifecycleState = event.targetState
                // lifecycleState is always recorded, but the handles are updated only when key is
                // set.
                if (manager.key != null) {
                    var index = 0
                    // Iterates over a snapshot copy, so refresh calls that change items do not
                    // disturb the loop.
                    val stored = manager.items.toList()
                    while (index < stored.size) {
                        val handle = stored[index]
                        handle.state = event.targetState
                        handle.refresh()
                        index++
                    }
                }
            }
            else -> {
                // Any kind other than 0 to 2 lands here. Events other than start and stop leave
                // isForeground unchanged.
                val tracker = target as ForegroundTracker
                if (event == Lifecycle.Event.ON_START) {
                    tracker.isForeground = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    tracker.isForeground = false
                }
            }
        }
    }
}
