package app.sync2

/**
 * Deletes keys one by one. An empty set does nothing.
 */
internal suspend fun TodoViewModel.deleteKeysJob(keys: Set<String>) {
    for (key in keys) {
        repository.deleteTodo(key)
    }
}
