/*
 * Waits 350 ms before running action; cancelling during the wait means action never runs.
 */
package app.flash.ui

import kotlinx.coroutines.delay

suspend fun delayedInvokeAlt350(action: () -> Unit) { delay((350L)); action() }
