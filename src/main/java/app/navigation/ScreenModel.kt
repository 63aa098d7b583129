package app.navigation

import androidx.lifecycle.Lifecycle

/**
 * What LifecycleEventHandler kind 2 keeps in step with the host's lifecycle: the state it last
 * reached and, once [key] is set, each of its [items].
 */
class ScreenModel(val key: Any?, val items: List<Item>) {
    var lifecycleState: Lifecycle.State = Lifecycle.State.INITIALIZED

    /** An entry that follows the host's lifecycle state. */
    interface Item {
        var state: Lifecycle.State
        fun refresh()
    }
}
