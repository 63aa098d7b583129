/*
 * Wraps the stored listener in a new ListenerDisposable on each call, passing 0 when mode is 0 and
 * 1 for any other mode.
 */
package app.flash.ui

import listeners.Listener

class DisposableEffectFactory2(
    @JvmField val listener: Listener,
    @JvmField val mode: Int
) : Function1<R.H_2, Any> {

    override fun invoke(scope: R.H_2): Any {
        return when (this.mode) {
            0 -> {
                ListenerDisposable(listener, 0)
            }
            else -> {
                ListenerDisposable(listener, 1)
            }
        }
    }
}
