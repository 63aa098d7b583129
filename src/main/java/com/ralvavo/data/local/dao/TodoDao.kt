package com.ralvavo.data.local.dao

import com.ralvavo.data.local.entity.TodoEntity
import kotlinx.coroutines.flow.Flow

interface TodoDao {
  fun getAllActive(): Flow<List<TodoEntity>>

  suspend fun getAllActiveList(): List<TodoEntity>

  suspend fun getUpcomingDue(): List<TodoEntity>

  fun search(query: String): Flow<List<TodoEntity>>

  fun getSubtasks(parentId: String): Flow<List<TodoEntity>>

  suspend fun insert(todo: TodoEntity): Long

  suspend fun update(todo: TodoEntity)

  suspend fun getBySyncId(syncId: String): TodoEntity?

  suspend fun getAllIncludingDeleted(): List<TodoEntity>

  /**
   * The due argument is nullable, so the same call can write a null due alongside the completions
   * string.
   */
  suspend fun updateCompletionsAndDue(id: String, completions: String, due: String?, updatedAt: String)

  suspend fun toggleComplete(id: String, completed: Int, completedAt: String?, updatedAt: String)

  suspend fun softDelete(id: String, deletedAt: String, updatedAt: String)

  suspend fun restore(id: String, updatedAt: String)

  suspend fun hardDelete(id: String)

  suspend fun purgeOldDeleted(olderThan: String): Int
}
