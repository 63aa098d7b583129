package com.ralvavo.data.local.dao;

import com.ralvavo.data.local.entity.TodoEntity;

import coroutines.Continuation;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import support.Unit;

public interface TodoDao {
  Flow<List<TodoEntity>> getAllActive();

  Object getAllActiveList(Continuation<? super List<TodoEntity>> $completion);

  Object getUpcomingDue(Continuation<? super List<TodoEntity>> $completion);

  Flow<List<TodoEntity>> search(String query);

  Flow<List<TodoEntity>> getSubtasks(String parentId);

  Object insert(TodoEntity todo, Continuation<? super Unit> $completion);

  Object update(TodoEntity todo, Continuation<? super Unit> $completion);

  Object getBySyncId(String syncId, Continuation<? super TodoEntity> $completion);

  Object getAllIncludingDeleted(Continuation<? super List<TodoEntity>> $completion);

  Object updateCompletionsAndDue(String id, String completions, String due, String updatedAt,
      Continuation<? super Unit> $completion);

  /**
   * completed is passed as an int. All timestamps are strings supplied by the caller.
   */
  Object toggleComplete(String id, int completed, String completedAt, String updatedAt,
      Continuation<? super Unit> $completion);

  /**
   * softDelete takes a deletedAt value and restore takes none, unlike hardDelete, which takes only
   * the id.
   */
  Object softDelete(String id, String deletedAt, String updatedAt, Continuation<? super Unit> $completion);

  Object restore(String id, String updatedAt, Continuation<? super Unit> $completion);

  Object hardDelete(String id, Continuation<? super Unit> $completion);

  Object purgeOldDeleted(String olderThan, Continuation<? super Unit> $completion);
}
