/*
 * Calls repository.restoreTodo for each key in turn; an exception stops the remaining keys.
 */
package app.sync2

internal suspend fun TodoViewModel.removeKeysJob(keys: Set<String>) {
    for (key in keys) {
        repository.restoreTodo(key)
    }
}
