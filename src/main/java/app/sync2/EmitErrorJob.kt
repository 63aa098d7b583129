/*
 * Runs block, turning a thrown Exception into a prefixed _eventFlow message instead of rethrowing.
 */
package app.sync2

internal suspend fun TodoViewModel.emitErrorJob(prefix: String, block: suspend () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        val message = e.localizedMessage ?: "未知错误"
        _eventFlow.tryEmit("${prefix}: $message")
    }
}
