/*
 * Waits 300 ms, then runs action; cancellation during the delay skips it.
 */
package app.flash.ui

import kotlinx.coroutines.delay

suspend fun delayedInvoke300(action: () -> Unit) { delay(300); action() }
