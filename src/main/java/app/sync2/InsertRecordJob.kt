package app.sync2

internal suspend fun TodoViewModel.insertRecordJob(
    remote: String,
    relPath: String,
    updatedAt: Int,
    size: Int,
    hash: String?,
    id: Int,
    deviceId: String,
    content: String,
    isDeleted: Int,
    meta: String,
    pageInstruction: String?
) {
    // Arguments are passed positionally, so their order must match the parameters of createTodo.
    repository.createTodo(
        remote,
        relPath,
        updatedAt,
        size,
        hash,
        id,
        deviceId,
        content,
        isDeleted,
        meta,
        pageInstruction
    )
}
