package app.sync2

/**
 * Single-key form of deleteKeysJob, run outside any transaction.
 */
internal suspend fun TodoViewModel.deleteKeyJob(key: String) {
    repository.deleteTodo(key)
}
