package com.ralvavo.data.local.dao;




import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import com.ralvavo.data.local.entity.TodoEntity;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class TodoDao_Impl implements TodoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TodoEntity> __insertionAdapterOfTodoEntity;

  private final EntityDeletionOrUpdateAdapter<TodoEntity> __updateAdapterOfTodoEntity;

  /**
   * Shared statement that sets the completion flag and both timestamps for one sync_id. It is
   * acquired and released around each toggleComplete call.
   */
  private final SharedSQLiteStatement __preparedStmtOfToggleComplete;

  /**
   * Shared statement that sets is_deleted to 1 and stamps deleted_at for one sync_id. The row
   * stays in place so restore can undo the change.
   */
  private final SharedSQLiteStatement __preparedStmtOfSoftDelete;

  /**
   * Shared statement that clears the soft-delete flag and deleted_at for one sync_id, reversing
   * the softDelete statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfRestore;

  /**
   * Shared statement that removes the row for one sync_id outright, whether or not that row was
   * soft-deleted first.
   */
  private final SharedSQLiteStatement __preparedStmtOfHardDelete;

  /**
   * Shared statement that removes soft-deleted rows whose deleted_at sorts before a cutoff. It is
   * the only shared statement not matched on sync_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfPurgeOldDeleted;

  /**
   * Shared statement that rewrites completions and due_date for one sync_id, so both values change
   * in the same statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCompletionsAndDue;

  /**
   * Builds the two adapters and six shared statements from the given database and stores them in
   * the final fields. Each one here only supplies its SQL through createQuery, plus a bind method
   * for the adapters, so the constructor itself runs no query.
   */
  public TodoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTodoEntity = new EntityInsertionAdapter<TodoEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The 25 column names and 25 placeholders must stay in the same order as the bind calls
        // below. nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 gets a key
        // chosen by the database instead of key 0, while a non-zero id is kept. With OR REPLACE,
        // an existing row that conflicts on a key is removed and the new row is written in its
        // place.
        return "INSERT OR REPLACE INTO `todos` (`id`,`sync_id`,`content`,`description`,`tags`,`is_completed`,`is_important`,`is_urgent`,`due_date`,`end_date`,`item_type`,`has_time`,`focus_time_seconds`,`repeat_type`,`repeat_days`,`repeat_interval`,`next_due_date`,`is_recurring`,`parent_todo_id`,`completions`,`is_deleted`,`deleted_at`,`created_at`,`updated_at`,`completed_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter positions are 1-based and follow the column list above: position 1 is id and
      // position 25 is completed_at. Flags such as is_completed are bound as integers, and only
      // the six optional text fields are tested for null before binding.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TodoEntity entity) {
        // An id of 0 reaches SQL as NULL through the nullif in the INSERT; any other value is
        // stored as given, e.g. 12 replaces the row whose id is 12.
        statement.bindLong(1, entity.getId());
        // sync_id, content, description and tags are bound as strings without a null check, so the
        // entity supplies text for each of them.
        statement.bindString(2, entity.getSyncId());
        statement.bindString(3, entity.getContent());
        statement.bindString(4, entity.getDescription());
        statement.bindString(5, entity.getTags());
        statement.bindLong(6, entity.isCompleted());
        statement.bindLong(7, entity.isImportant());
        statement.bindLong(8, entity.isUrgent());
        // due_date, end_date, next_due_date, parent_todo_id, deleted_at and completed_at may be
        // null. A null is bound as SQL NULL, which is what the read paths below test with isNull.
        if (entity.getDueDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDueDate());
        }
        if (entity.getEndDate() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getEndDate());
        }
        statement.bindString(11, entity.getItemType());
        statement.bindLong(12, entity.getHasTime());
        statement.bindLong(13, entity.getFocusTimeSeconds());
        statement.bindString(14, entity.getRepeatType());
        statement.bindString(15, entity.getRepeatDays());
        statement.bindLong(16, entity.getRepeatInterval());
        if (entity.getNextDueDate() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getNextDueDate());
        }
        statement.bindLong(18, entity.isRecurring());
        if (entity.getParentTodoId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getParentTodoId());
        }
        // completions is stored as one text value; nothing here looks inside it, so whatever
        // format callers build is kept byte for byte.
        statement.bindString(20, entity.getCompletions());
        statement.bindLong(21, entity.isDeleted());
        if (entity.getDeletedAt() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getDeletedAt());
        }
        // created_at and updated_at are bound without a null check, so a caller supplies both on
        // every insert or update.
        statement.bindString(23, entity.getCreatedAt());
        statement.bindString(24, entity.getUpdatedAt());
        if (entity.getCompletedAt() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getCompletedAt());
        }
      }
    };
    // The update adapter binds the same 25 values as the insert, then one more value for the WHERE
    // clause that picks the row.
    this.__updateAdapterOfTodoEntity = new EntityDeletionOrUpdateAdapter<TodoEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // UPDATE OR ABORT stops this statement and undoes its own changes if a constraint fails.
        // The row is found through the 26th placeholder, which is also the entity's id, and the id
        // column is set to that same value. An entity whose id matches no row therefore changes
        // nothing.
        return "UPDATE OR ABORT `todos` SET `id` = ?,`sync_id` = ?,`content` = ?,`description` = ?,`tags` = ?,`is_completed` = ?,`is_important` = ?,`is_urgent` = ?,`due_date` = ?,`end_date` = ?,`item_type` = ?,`has_time` = ?,`focus_time_seconds` = ?,`repeat_type` = ?,`repeat_days` = ?,`repeat_interval` = ?,`next_due_date` = ?,`is_recurring` = ?,`parent_todo_id` = ?,`completions` = ?,`is_deleted` = ?,`deleted_at` = ?,`created_at` = ?,`updated_at` = ?,`completed_at` = ? WHERE `id` = ?";
      }

      // Positions 1 to 25 repeat the insert binding exactly, so a change to the column list must
      // be made in both adapters and in every read mapping below.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TodoEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getSyncId());
        statement.bindString(3, entity.getContent());
        statement.bindString(4, entity.getDescription());
        statement.bindString(5, entity.getTags());
        statement.bindLong(6, entity.isCompleted());
        statement.bindLong(7, entity.isImportant());
        statement.bindLong(8, entity.isUrgent());
        if (entity.getDueDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDueDate());
        }
        if (entity.getEndDate() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getEndDate());
        }
        statement.bindString(11, entity.getItemType());
        statement.bindLong(12, entity.getHasTime());
        statement.bindLong(13, entity.getFocusTimeSeconds());
        statement.bindString(14, entity.getRepeatType());
        statement.bindString(15, entity.getRepeatDays());
        statement.bindLong(16, entity.getRepeatInterval());
        if (entity.getNextDueDate() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getNextDueDate());
        }
        statement.bindLong(18, entity.isRecurring());
        if (entity.getParentTodoId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getParentTodoId());
        }
        statement.bindString(20, entity.getCompletions());
        statement.bindLong(21, entity.isDeleted());
        if (entity.getDeletedAt() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getDeletedAt());
        }
        statement.bindString(23, entity.getCreatedAt());
        statement.bindString(24, entity.getUpdatedAt());
        if (entity.getCompletedAt() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getCompletedAt());
        }
        // Binds id a second time for WHERE `id` = ?. For example, an entity with id 7 writes id 7
        // onto the row whose id is already 7, so the key itself never moves.
        statement.bindLong(26, entity.getId());
      }
    };
    // The six shared statements below are prepared once and handed out by acquire. Each caller
    // releases the statement it acquired, so the next call can reuse the same compiled statement.
    this.__preparedStmtOfToggleComplete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Passing null as completed_at stores NULL, so the same statement both marks and unmarks
        // completion. is_completed takes whatever integer the caller passes, e.g. 1 to complete or
        // 0 to reopen.
        final String _query = "UPDATE todos SET is_completed = ?, completed_at = ?, updated_at = ? WHERE sync_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSoftDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // is_deleted is fixed to 1 in the SQL text, so only the two timestamps and the sync_id are
        // bound.
        final String _query = "UPDATE todos SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE sync_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRestore = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // deleted_at is set back to NULL in the SQL text itself, so a restored row no longer
        // matches purgeOldDeleted.
        final String _query = "UPDATE todos SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE sync_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfHardDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on sync_id, not on id, so it removes the row with that sync_id whatever its
        // local key or deletion flag.
        final String _query = "DELETE FROM todos WHERE sync_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfPurgeOldDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // deleted_at and the cutoff are compared as text, so both need one format whose text order
        // matches time order; as text, '9' sorts after '10'. A soft-deleted row whose deleted_at
        // is NULL fails the comparison and is kept.
        final String _query = "DELETE FROM todos WHERE is_deleted = 1 AND deleted_at < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCompletionsAndDue = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // due_date may be set to NULL through the second placeholder; completions and updated_at
        // are always bound as strings.
        final String _query = "UPDATE todos SET completions = ?, due_date = ?, updated_at = ? WHERE sync_id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes one entity with INSERT OR REPLACE inside a transaction. The suspend result, carried by
   * the returned Object, is a Long holding the row id the adapter reports.
   */
  @Override
  public Object insert(final TodoEntity todo, final Continuation $completion) {
    // true asks CoroutinesRoom to run the Callable as a transactional write. The Callable still
    // opens its own transaction so the insert commits or rolls back as one step.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId reports the row id of the written row. For a new entity with id 0,
          // this is the key the database chose through nullif.
          final Long _result = __insertionAdapterOfTodoEntity.insertAndReturnId(todo);
          // Marking success before endTransaction is what makes the insert commit. If
          // insertAndReturnId throws, this line is skipped and endTransaction rolls the insert
          // back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction runs on both success and failure, so the connection is not left inside
          // an open transaction.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final TodoEntity todo, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity through the update adapter and runs the UPDATE. An id that
          // matches no row leaves the table unchanged and raises no error.
          __updateAdapterOfTodoEntity.handle(todo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Sets is_completed, completed_at and updated_at on the row with the given sync_id. Passing
   * completed 0 with a null completedAt reverses an earlier completion in one statement.
   */
  @Override
  public Object toggleComplete(final String syncId, final int completed, final String completedAt,
      final String updatedAt, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired before binding and released in the outer finally, so a
        // failed update still hands it back for the next caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfToggleComplete.acquire();
        int _argIndex = 1;
        // The four positions follow the SQL order: 1 is is_completed, 2 is completed_at, 3 is
        // updated_at and 4 is the sync_id in the WHERE clause.
        _stmt.bindLong(_argIndex, completed);
        _argIndex = 2;
        if (completedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, completedAt);
        }
        _argIndex = 3;
        _stmt.bindString(_argIndex, updatedAt);
        _argIndex = 4;
        _stmt.bindString(_argIndex, syncId);
        // The transaction is nested inside the release: endTransaction runs first, then the
        // statement goes back to its shared slot.
        try {
          __db.beginTransaction();
          try {
            // The count of changed rows is dropped. An unknown sync_id changes zero rows and the
            // method still returns Unit normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfToggleComplete.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Flags the row with the given sync_id as deleted and stamps both timestamps. The row stays in
   * the table, so the active queries stop returning it, while getAllIncludingDeleted and
   * getBySyncId still return it.
   */
  @Override
  public Object softDelete(final String syncId, final String deletedAt, final String updatedAt,
      final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSoftDelete.acquire();
        int _argIndex = 1;
        // Position 1 is deleted_at and position 2 is updated_at. Both are bound as non-null
        // strings, unlike the nullable completedAt in toggleComplete.
        _stmt.bindString(_argIndex, deletedAt);
        _argIndex = 2;
        _stmt.bindString(_argIndex, updatedAt);
        _argIndex = 3;
        _stmt.bindString(_argIndex, syncId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing in finally keeps the shared softDelete statement reusable even when the
          // update or the transaction throws.
          __preparedStmtOfSoftDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Undoes softDelete for one sync_id by clearing the flag and deleted_at and refreshing
   * updated_at; the row reappears in the active queries and their Flows.
   */
  @Override
  public Object restore(final String syncId, final String updatedAt,
      final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRestore.acquire();
        int _argIndex = 1;
        // Only updatedAt and syncId are bound, because is_deleted and deleted_at are reset by
        // constants in the SQL.
        _stmt.bindString(_argIndex, updatedAt);
        _argIndex = 2;
        _stmt.bindString(_argIndex, syncId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRestore.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes the row with the given sync_id for good, skipping the soft-delete stage, so restore
   * can no longer bring it back.
   */
  @Override
  public Object hardDelete(final String syncId, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfHardDelete.acquire();
        int _argIndex = 1;
        // The single placeholder is the sync_id; a value that matches nothing deletes nothing and
        // still returns Unit.
        _stmt.bindString(_argIndex, syncId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfHardDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<TodoEntity>> getAllActive() {
    // created_at is written as a string, so the newest-first order follows string order and is
    // only correct when every created_at uses one sortable format.
    final String _sql = "SELECT * FROM todos WHERE is_deleted = 0 ORDER BY created_at DESC";
    // The query object is acquired once, when the Flow is built, and reused for every emission. It
    // has no parameters, hence the 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"todos"}, new Callable<List<TodoEntity>>() {
      @Override
      @NonNull
      public List<TodoEntity> call() throws Exception {
        // false tells DBUtil not to copy the cursor and null passes no cancellation signal. The
        // cursor is closed in the finally below after the rows are read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name instead of assumed, because SELECT * returns
          // the table's own column order. A missing column throws here, before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
          final int _cursorIndexOfIsImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "is_important");
          final int _cursorIndexOfIsUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_urgent");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfHasTime = CursorUtil.getColumnIndexOrThrow(_cursor, "has_time");
          final int _cursorIndexOfFocusTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "focus_time_seconds");
          final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_type");
          final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_days");
          final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_interval");
          final int _cursorIndexOfNextDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_due_date");
          final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
          final int _cursorIndexOfParentTodoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_todo_id");
          final int _cursorIndexOfCompletions = CursorUtil.getColumnIndexOrThrow(_cursor, "completions");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          // Sizing the list to the row count avoids regrowth while filling. An empty table gives
          // an empty list, not null.
          final List<TodoEntity> _result = new ArrayList<TodoEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so each pass reads exactly one row and the
          // loop ends after the last one.
          while (_cursor.moveToNext()) {
            final TodoEntity _item;
            final long _tmpId;
            // id is read as a long to match the bindLong on write; the flag columns below are read
            // back as int, e.g. 1 for set and 0 for clear.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSyncId;
            _tmpSyncId = _cursor.getString(_cursorIndexOfSyncId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final int _tmpIsCompleted;
            _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted);
            final int _tmpIsImportant;
            _tmpIsImportant = _cursor.getInt(_cursorIndexOfIsImportant);
            final int _tmpIsUrgent;
            _tmpIsUrgent = _cursor.getInt(_cursorIndexOfIsUrgent);
            final String _tmpDueDate;
            // The six optional text columns are tested with isNull so SQL NULL becomes Java null.
            // Every other text column is read with getString directly.
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate = null;
            } else {
              _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
            }
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            final String _tmpItemType;
            _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
            final int _tmpHasTime;
            _tmpHasTime = _cursor.getInt(_cursorIndexOfHasTime);
            final int _tmpFocusTimeSeconds;
            _tmpFocusTimeSeconds = _cursor.getInt(_cursorIndexOfFocusTimeSeconds);
            final String _tmpRepeatType;
            _tmpRepeatType = _cursor.getString(_cursorIndexOfRepeatType);
            final String _tmpRepeatDays;
            _tmpRepeatDays = _cursor.getString(_cursorIndexOfRepeatDays);
            final int _tmpRepeatInterval;
            _tmpRepeatInterval = _cursor.getInt(_cursorIndexOfRepeatInterval);
            final String _tmpNextDueDate;
            if (_cursor.isNull(_cursorIndexOfNextDueDate)) {
              _tmpNextDueDate = null;
            } else {
              _tmpNextDueDate = _cursor.getString(_cursorIndexOfNextDueDate);
            }
            final int _tmpIsRecurring;
            _tmpIsRecurring = _cursor.getInt(_cursorIndexOfIsRecurring);
            final String _tmpParentTodoId;
            if (_cursor.isNull(_cursorIndexOfParentTodoId)) {
              _tmpParentTodoId = null;
            } else {
              _tmpParentTodoId = _cursor.getString(_cursorIndexOfParentTodoId);
            }
            final String _tmpCompletions;
            _tmpCompletions = _cursor.getString(_cursorIndexOfCompletions);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final String _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpCompletedAt;
            if (_cursor.isNull(_cursorIndexOfCompletedAt)) {
              _tmpCompletedAt = null;
            } else {
              _tmpCompletedAt = _cursor.getString(_cursorIndexOfCompletedAt);
            }
            _item = new TodoEntity(_tmpId,_tmpSyncId,_tmpContent,_tmpDescription,_tmpTags,_tmpIsCompleted,_tmpIsImportant,_tmpIsUrgent,_tmpDueDate,_tmpEndDate,_tmpItemType,_tmpHasTime,_tmpFocusTimeSeconds,_tmpRepeatType,_tmpRepeatDays,_tmpRepeatInterval,_tmpNextDueDate,_tmpIsRecurring,_tmpParentTodoId,_tmpCompletions,_tmpIsDeleted,_tmpDeletedAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpCompletedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is released only when this Callable is finalized, not after each run,
      // because the Flow calls call() again on the same bound query after every change.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<TodoEntity>> getSubtasks(final String parentTodoId) {
    final String _sql = "SELECT * FROM todos WHERE is_deleted = 0 AND parent_todo_id = ? ORDER BY created_at ASC";
    // One placeholder is bound once, before the Flow is created, and every re-run reuses that
    // binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindString is called without a null check, so the parent id passed in is expected to be
    // non-null.
    _statement.bindString(_argIndex, parentTodoId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"todos"}, new Callable<List<TodoEntity>>() {
      @Override
      @NonNull
      public List<TodoEntity> call() throws Exception {
        // Row mapping is the same as in getAllActive; only the WHERE clause and the ascending sort
        // order differ.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
          final int _cursorIndexOfIsImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "is_important");
          final int _cursorIndexOfIsUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_urgent");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfHasTime = CursorUtil.getColumnIndexOrThrow(_cursor, "has_time");
          final int _cursorIndexOfFocusTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "focus_time_seconds");
          final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_type");
          final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_days");
          final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_interval");
          final int _cursorIndexOfNextDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_due_date");
          final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
          final int _cursorIndexOfParentTodoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_todo_id");
          final int _cursorIndexOfCompletions = CursorUtil.getColumnIndexOrThrow(_cursor, "completions");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          final List<TodoEntity> _result = new ArrayList<TodoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TodoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSyncId;
            _tmpSyncId = _cursor.getString(_cursorIndexOfSyncId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final int _tmpIsCompleted;
            _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted);
            final int _tmpIsImportant;
            _tmpIsImportant = _cursor.getInt(_cursorIndexOfIsImportant);
            final int _tmpIsUrgent;
            _tmpIsUrgent = _cursor.getInt(_cursorIndexOfIsUrgent);
            final String _tmpDueDate;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate = null;
            } else {
              _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
            }
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            final String _tmpItemType;
            _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
            final int _tmpHasTime;
            _tmpHasTime = _cursor.getInt(_cursorIndexOfHasTime);
            final int _tmpFocusTimeSeconds;
            _tmpFocusTimeSeconds = _cursor.getInt(_cursorIndexOfFocusTimeSeconds);
            final String _tmpRepeatType;
            _tmpRepeatType = _cursor.getString(_cursorIndexOfRepeatType);
            final String _tmpRepeatDays;
            _tmpRepeatDays = _cursor.getString(_cursorIndexOfRepeatDays);
            final int _tmpRepeatInterval;
            _tmpRepeatInterval = _cursor.getInt(_cursorIndexOfRepeatInterval);
            final String _tmpNextDueDate;
            if (_cursor.isNull(_cursorIndexOfNextDueDate)) {
              _tmpNextDueDate = null;
            } else {
              _tmpNextDueDate = _cursor.getString(_cursorIndexOfNextDueDate);
            }
            final int _tmpIsRecurring;
            _tmpIsRecurring = _cursor.getInt(_cursorIndexOfIsRecurring);
            final String _tmpParentTodoId;
            if (_cursor.isNull(_cursorIndexOfParentTodoId)) {
              _tmpParentTodoId = null;
            } else {
              _tmpParentTodoId = _cursor.getString(_cursorIndexOfParentTodoId);
            }
            final String _tmpCompletions;
            _tmpCompletions = _cursor.getString(_cursorIndexOfCompletions);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final String _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpCompletedAt;
            if (_cursor.isNull(_cursorIndexOfCompletedAt)) {
              _tmpCompletedAt = null;
            } else {
              _tmpCompletedAt = _cursor.getString(_cursorIndexOfCompletedAt);
            }
            _item = new TodoEntity(_tmpId,_tmpSyncId,_tmpContent,_tmpDescription,_tmpTags,_tmpIsCompleted,_tmpIsImportant,_tmpIsUrgent,_tmpDueDate,_tmpEndDate,_tmpItemType,_tmpHasTime,_tmpFocusTimeSeconds,_tmpRepeatType,_tmpRepeatDays,_tmpRepeatInterval,_tmpNextDueDate,_tmpIsRecurring,_tmpParentTodoId,_tmpCompletions,_tmpIsDeleted,_tmpDeletedAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpCompletedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<TodoEntity>> search(final String query) {
    // The bound text is wrapped in % on both sides, so it matches anywhere in content or
    // description. A % or _ inside the query acts as a wildcard. An empty query becomes '%%',
    // which matches every active row with non-NULL content or description. SQLite LIKE ignores
    // case for ASCII letters by default.
    final String _sql = "SELECT * FROM todos WHERE is_deleted = 0 AND (content LIKE '%' || ? || '%' OR description LIKE '%' || ? || '%') ORDER BY created_at DESC";
    // Two placeholders, both bound below to the same query string: the first for content, the
    // second for description.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, query);
    _argIndex = 2;
    _statement.bindString(_argIndex, query);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"todos"}, new Callable<List<TodoEntity>>() {
      @Override
      @NonNull
      public List<TodoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
          final int _cursorIndexOfIsImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "is_important");
          final int _cursorIndexOfIsUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_urgent");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfHasTime = CursorUtil.getColumnIndexOrThrow(_cursor, "has_time");
          final int _cursorIndexOfFocusTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "focus_time_seconds");
          final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_type");
          final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_days");
          final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_interval");
          final int _cursorIndexOfNextDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_due_date");
          final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
          final int _cursorIndexOfParentTodoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_todo_id");
          final int _cursorIndexOfCompletions = CursorUtil.getColumnIndexOrThrow(_cursor, "completions");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          final List<TodoEntity> _result = new ArrayList<TodoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TodoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSyncId;
            _tmpSyncId = _cursor.getString(_cursorIndexOfSyncId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final int _tmpIsCompleted;
            _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted);
            final int _tmpIsImportant;
            _tmpIsImportant = _cursor.getInt(_cursorIndexOfIsImportant);
            final int _tmpIsUrgent;
            _tmpIsUrgent = _cursor.getInt(_cursorIndexOfIsUrgent);
            final String _tmpDueDate;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate = null;
            } else {
              _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
            }
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            final String _tmpItemType;
            _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
            final int _tmpHasTime;
            _tmpHasTime = _cursor.getInt(_cursorIndexOfHasTime);
            final int _tmpFocusTimeSeconds;
            _tmpFocusTimeSeconds = _cursor.getInt(_cursorIndexOfFocusTimeSeconds);
            final String _tmpRepeatType;
            _tmpRepeatType = _cursor.getString(_cursorIndexOfRepeatType);
            final String _tmpRepeatDays;
            _tmpRepeatDays = _cursor.getString(_cursorIndexOfRepeatDays);
            final int _tmpRepeatInterval;
            _tmpRepeatInterval = _cursor.getInt(_cursorIndexOfRepeatInterval);
            final String _tmpNextDueDate;
            if (_cursor.isNull(_cursorIndexOfNextDueDate)) {
              _tmpNextDueDate = null;
            } else {
              _tmpNextDueDate = _cursor.getString(_cursorIndexOfNextDueDate);
            }
            final int _tmpIsRecurring;
            _tmpIsRecurring = _cursor.getInt(_cursorIndexOfIsRecurring);
            final String _tmpParentTodoId;
            if (_cursor.isNull(_cursorIndexOfParentTodoId)) {
              _tmpParentTodoId = null;
            } else {
              _tmpParentTodoId = _cursor.getString(_cursorIndexOfParentTodoId);
            }
            final String _tmpCompletions;
            _tmpCompletions = _cursor.getString(_cursorIndexOfCompletions);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final String _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpCompletedAt;
            if (_cursor.isNull(_cursorIndexOfCompletedAt)) {
              _tmpCompletedAt = null;
            } else {
              _tmpCompletedAt = _cursor.getString(_cursorIndexOfCompletedAt);
            }
            _item = new TodoEntity(_tmpId,_tmpSyncId,_tmpContent,_tmpDescription,_tmpTags,_tmpIsCompleted,_tmpIsImportant,_tmpIsUrgent,_tmpDueDate,_tmpEndDate,_tmpItemType,_tmpHasTime,_tmpFocusTimeSeconds,_tmpRepeatType,_tmpRepeatDays,_tmpRepeatInterval,_tmpNextDueDate,_tmpIsRecurring,_tmpParentTodoId,_tmpCompletions,_tmpIsDeleted,_tmpDeletedAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpCompletedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot read of every row, soft-deleted ones included, newest created_at first. The suspend
   * result is the List built below.
   */
  @Override
  public Object getAllIncludingDeleted(final Continuation $completion) {
    // No is_deleted filter here, unlike getAllActive, so rows flagged by softDelete are included
    // until purgeOldDeleted or hardDelete removes them.
    final String _sql = "SELECT * FROM todos ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A fresh CancellationSignal lets Room stop the running query if the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false runs the Callable as a plain read, not inside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TodoEntity>>() {
      @Override
      @NonNull
      public List<TodoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
          final int _cursorIndexOfIsImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "is_important");
          final int _cursorIndexOfIsUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_urgent");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfHasTime = CursorUtil.getColumnIndexOrThrow(_cursor, "has_time");
          final int _cursorIndexOfFocusTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "focus_time_seconds");
          final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_type");
          final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_days");
          final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_interval");
          final int _cursorIndexOfNextDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_due_date");
          final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
          final int _cursorIndexOfParentTodoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_todo_id");
          final int _cursorIndexOfCompletions = CursorUtil.getColumnIndexOrThrow(_cursor, "completions");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          final List<TodoEntity> _result = new ArrayList<TodoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TodoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSyncId;
            _tmpSyncId = _cursor.getString(_cursorIndexOfSyncId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final int _tmpIsCompleted;
            _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted);
            final int _tmpIsImportant;
            _tmpIsImportant = _cursor.getInt(_cursorIndexOfIsImportant);
            final int _tmpIsUrgent;
            _tmpIsUrgent = _cursor.getInt(_cursorIndexOfIsUrgent);
            final String _tmpDueDate;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate = null;
            } else {
              _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
            }
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            final String _tmpItemType;
            _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
            final int _tmpHasTime;
            _tmpHasTime = _cursor.getInt(_cursorIndexOfHasTime);
            final int _tmpFocusTimeSeconds;
            _tmpFocusTimeSeconds = _cursor.getInt(_cursorIndexOfFocusTimeSeconds);
            final String _tmpRepeatType;
            _tmpRepeatType = _cursor.getString(_cursorIndexOfRepeatType);
            final String _tmpRepeatDays;
            _tmpRepeatDays = _cursor.getString(_cursorIndexOfRepeatDays);
            final int _tmpRepeatInterval;
            _tmpRepeatInterval = _cursor.getInt(_cursorIndexOfRepeatInterval);
            final String _tmpNextDueDate;
            if (_cursor.isNull(_cursorIndexOfNextDueDate)) {
              _tmpNextDueDate = null;
            } else {
              _tmpNextDueDate = _cursor.getString(_cursorIndexOfNextDueDate);
            }
            final int _tmpIsRecurring;
            _tmpIsRecurring = _cursor.getInt(_cursorIndexOfIsRecurring);
            final String _tmpParentTodoId;
            if (_cursor.isNull(_cursorIndexOfParentTodoId)) {
              _tmpParentTodoId = null;
            } else {
              _tmpParentTodoId = _cursor.getString(_cursorIndexOfParentTodoId);
            }
            final String _tmpCompletions;
            _tmpCompletions = _cursor.getString(_cursorIndexOfCompletions);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final String _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpCompletedAt;
            if (_cursor.isNull(_cursorIndexOfCompletedAt)) {
              _tmpCompletedAt = null;
            } else {
              _tmpCompletedAt = _cursor.getString(_cursorIndexOfCompletedAt);
            }
            _item = new TodoEntity(_tmpId,_tmpSyncId,_tmpContent,_tmpDescription,_tmpTags,_tmpIsCompleted,_tmpIsImportant,_tmpIsUrgent,_tmpDueDate,_tmpEndDate,_tmpItemType,_tmpHasTime,_tmpFocusTimeSeconds,_tmpRepeatType,_tmpRepeatDays,_tmpRepeatInterval,_tmpNextDueDate,_tmpIsRecurring,_tmpParentTodoId,_tmpCompletions,_tmpIsDeleted,_tmpDeletedAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpCompletedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed first, then the query object goes back to the pool; the query
          // runs only once, so it is released here and not in a finalize method.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Same filter and order as getAllActive, but returns one snapshot list instead of a stream, so
   * changes made later are not seen by the caller.
   */
  @Override
  public Object getAllActiveList(final Continuation $completion) {
    // This SQL text is identical to getAllActive's, so the two stay consistent only if both are
    // edited together.
    final String _sql = "SELECT * FROM todos WHERE is_deleted = 0 ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TodoEntity>>() {
      @Override
      @NonNull
      public List<TodoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
          final int _cursorIndexOfIsImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "is_important");
          final int _cursorIndexOfIsUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_urgent");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfHasTime = CursorUtil.getColumnIndexOrThrow(_cursor, "has_time");
          final int _cursorIndexOfFocusTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "focus_time_seconds");
          final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_type");
          final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_days");
          final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_interval");
          final int _cursorIndexOfNextDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_due_date");
          final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
          final int _cursorIndexOfParentTodoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_todo_id");
          final int _cursorIndexOfCompletions = CursorUtil.getColumnIndexOrThrow(_cursor, "completions");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          final List<TodoEntity> _result = new ArrayList<TodoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TodoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSyncId;
            _tmpSyncId = _cursor.getString(_cursorIndexOfSyncId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final int _tmpIsCompleted;
            _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted);
            final int _tmpIsImportant;
            _tmpIsImportant = _cursor.getInt(_cursorIndexOfIsImportant);
            final int _tmpIsUrgent;
            _tmpIsUrgent = _cursor.getInt(_cursorIndexOfIsUrgent);
            final String _tmpDueDate;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate = null;
            } else {
              _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
            }
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            final String _tmpItemType;
            _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
            final int _tmpHasTime;
            _tmpHasTime = _cursor.getInt(_cursorIndexOfHasTime);
            final int _tmpFocusTimeSeconds;
            _tmpFocusTimeSeconds = _cursor.getInt(_cursorIndexOfFocusTimeSeconds);
            final String _tmpRepeatType;
            _tmpRepeatType = _cursor.getString(_cursorIndexOfRepeatType);
            final String _tmpRepeatDays;
            _tmpRepeatDays = _cursor.getString(_cursorIndexOfRepeatDays);
            final int _tmpRepeatInterval;
            _tmpRepeatInterval = _cursor.getInt(_cursorIndexOfRepeatInterval);
            final String _tmpNextDueDate;
            if (_cursor.isNull(_cursorIndexOfNextDueDate)) {
              _tmpNextDueDate = null;
            } else {
              _tmpNextDueDate = _cursor.getString(_cursorIndexOfNextDueDate);
            }
            final int _tmpIsRecurring;
            _tmpIsRecurring = _cursor.getInt(_cursorIndexOfIsRecurring);
            final String _tmpParentTodoId;
            if (_cursor.isNull(_cursorIndexOfParentTodoId)) {
              _tmpParentTodoId = null;
            } else {
              _tmpParentTodoId = _cursor.getString(_cursorIndexOfParentTodoId);
            }
            final String _tmpCompletions;
            _tmpCompletions = _cursor.getString(_cursorIndexOfCompletions);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final String _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpCompletedAt;
            if (_cursor.isNull(_cursorIndexOfCompletedAt)) {
              _tmpCompletedAt = null;
            } else {
              _tmpCompletedAt = _cursor.getString(_cursorIndexOfCompletedAt);
            }
            _item = new TodoEntity(_tmpId,_tmpSyncId,_tmpContent,_tmpDescription,_tmpTags,_tmpIsCompleted,_tmpIsImportant,_tmpIsUrgent,_tmpDueDate,_tmpEndDate,_tmpItemType,_tmpHasTime,_tmpFocusTimeSeconds,_tmpRepeatType,_tmpRepeatDays,_tmpRepeatInterval,_tmpNextDueDate,_tmpIsRecurring,_tmpParentTodoId,_tmpCompletions,_tmpIsDeleted,_tmpDeletedAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpCompletedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getBySyncId(final String syncId,
      final Continuation $completion) {
    // LIMIT 1 keeps only the first matching row. If several rows shared a sync_id, which one
    // returns is not fixed by any ORDER BY.
    final String _sql = "SELECT * FROM todos WHERE sync_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // sync_id is bound without a null check, so callers pass a non-null value.
    _statement.bindString(_argIndex, syncId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TodoEntity>() {
      @Override
      @Nullable
      public TodoEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
          final int _cursorIndexOfIsImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "is_important");
          final int _cursorIndexOfIsUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_urgent");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfHasTime = CursorUtil.getColumnIndexOrThrow(_cursor, "has_time");
          final int _cursorIndexOfFocusTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "focus_time_seconds");
          final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_type");
          final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_days");
          final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_interval");
          final int _cursorIndexOfNextDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_due_date");
          final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
          final int _cursorIndexOfParentTodoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_todo_id");
          final int _cursorIndexOfCompletions = CursorUtil.getColumnIndexOrThrow(_cursor, "completions");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          final TodoEntity _result;
          // moveToFirst returns false on an empty result, which takes the else branch. An unknown
          // sync_id therefore yields null instead of throwing.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSyncId;
            _tmpSyncId = _cursor.getString(_cursorIndexOfSyncId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final int _tmpIsCompleted;
            _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted);
            final int _tmpIsImportant;
            _tmpIsImportant = _cursor.getInt(_cursorIndexOfIsImportant);
            final int _tmpIsUrgent;
            _tmpIsUrgent = _cursor.getInt(_cursorIndexOfIsUrgent);
            final String _tmpDueDate;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate = null;
            } else {
              _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
            }
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            final String _tmpItemType;
            _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
            final int _tmpHasTime;
            _tmpHasTime = _cursor.getInt(_cursorIndexOfHasTime);
            final int _tmpFocusTimeSeconds;
            _tmpFocusTimeSeconds = _cursor.getInt(_cursorIndexOfFocusTimeSeconds);
            final String _tmpRepeatType;
            _tmpRepeatType = _cursor.getString(_cursorIndexOfRepeatType);
            final String _tmpRepeatDays;
            _tmpRepeatDays = _cursor.getString(_cursorIndexOfRepeatDays);
            final int _tmpRepeatInterval;
            _tmpRepeatInterval = _cursor.getInt(_cursorIndexOfRepeatInterval);
            final String _tmpNextDueDate;
            if (_cursor.isNull(_cursorIndexOfNextDueDate)) {
              _tmpNextDueDate = null;
            } else {
              _tmpNextDueDate = _cursor.getString(_cursorIndexOfNextDueDate);
            }
            final int _tmpIsRecurring;
            _tmpIsRecurring = _cursor.getInt(_cursorIndexOfIsRecurring);
            final String _tmpParentTodoId;
            if (_cursor.isNull(_cursorIndexOfParentTodoId)) {
              _tmpParentTodoId = null;
            } else {
              _tmpParentTodoId = _cursor.getString(_cursorIndexOfParentTodoId);
            }
            final String _tmpCompletions;
            _tmpCompletions = _cursor.getString(_cursorIndexOfCompletions);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final String _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpCompletedAt;
            if (_cursor.isNull(_cursorIndexOfCompletedAt)) {
              _tmpCompletedAt = null;
            } else {
              _tmpCompletedAt = _cursor.getString(_cursorIndexOfCompletedAt);
            }
            _result = new TodoEntity(_tmpId,_tmpSyncId,_tmpContent,_tmpDescription,_tmpTags,_tmpIsCompleted,_tmpIsImportant,_tmpIsUrgent,_tmpDueDate,_tmpEndDate,_tmpItemType,_tmpHasTime,_tmpFocusTimeSeconds,_tmpRepeatType,_tmpRepeatDays,_tmpRepeatInterval,_tmpNextDueDate,_tmpIsRecurring,_tmpParentTodoId,_tmpCompletions,_tmpIsDeleted,_tmpDeletedAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpCompletedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both the cursor and the query object are released whether or not a row was found.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Replaces completions and due_date together for the row with the given sync_id and stamps
   * updated_at. A null dueDate clears due_date, so that row drops out of getUpcomingDue.
   */
  @Override
  public Object updateCompletionsAndDue(final String syncId, final String completions,
      final String dueDate, final String updatedAt, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCompletionsAndDue.acquire();
        int _argIndex = 1;
        // Position 1 is completions, 2 is due_date, 3 is updated_at and 4 is the sync_id in the
        // WHERE clause, matching the SQL order.
        _stmt.bindString(_argIndex, completions);
        _argIndex = 2;
        // A null dueDate is bound as SQL NULL; any other value, including an empty string, is
        // stored as given.
        if (dueDate == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, dueDate);
        }
        _argIndex = 3;
        _stmt.bindString(_argIndex, updatedAt);
        _argIndex = 4;
        _stmt.bindString(_argIndex, syncId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateCompletionsAndDue.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Permanently deletes soft-deleted rows whose deleted_at sorts before cutoff and returns how
   * many rows went. For example, three such rows give 3, and a second call with the same cutoff
   * gives 0.
   */
  @Override
  public Object purgeOldDeleted(final String cutoff, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // Same acquire, bind, transaction and release order as the other shared-statement writes,
        // so the statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfPurgeOldDeleted.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, cutoff);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete reports the number of rows deleted, which becomes the Integer
            // result instead of being dropped as in the other writes.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfPurgeOldDeleted.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * One-shot read of the incomplete, non-deleted rows that carry a due date, soonest first.
   */
  @Override
  public Object getUpcomingDue(final Continuation $completion) {
    // Rows with a NULL or empty due_date are left out. The remaining rows sort by due_date text
    // ascending, so soonest-first holds only when every due_date shares one sortable format.
    final String _sql = "SELECT * FROM todos WHERE is_deleted = 0 AND is_completed = 0 AND due_date IS NOT NULL AND due_date != '' ORDER BY due_date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // Runs as a cancellable one-shot read without a transaction, like the other non-Flow list
    // queries.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TodoEntity>>() {
      @Override
      @NonNull
      public List<TodoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
          final int _cursorIndexOfIsImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "is_important");
          final int _cursorIndexOfIsUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_urgent");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfHasTime = CursorUtil.getColumnIndexOrThrow(_cursor, "has_time");
          final int _cursorIndexOfFocusTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "focus_time_seconds");
          final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_type");
          final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_days");
          final int _cursorIndexOfRepeatInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_interval");
          final int _cursorIndexOfNextDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "next_due_date");
          final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
          final int _cursorIndexOfParentTodoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_todo_id");
          final int _cursorIndexOfCompletions = CursorUtil.getColumnIndexOrThrow(_cursor, "completions");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          // Row mapping matches the other list queries. The result may be empty but is not null.
          final List<TodoEntity> _result = new ArrayList<TodoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TodoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSyncId;
            _tmpSyncId = _cursor.getString(_cursorIndexOfSyncId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final int _tmpIsCompleted;
            _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted);
            final int _tmpIsImportant;
            _tmpIsImportant = _cursor.getInt(_cursorIndexOfIsImportant);
            final int _tmpIsUrgent;
            _tmpIsUrgent = _cursor.getInt(_cursorIndexOfIsUrgent);
            final String _tmpDueDate;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate = null;
            } else {
              _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
            }
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            final String _tmpItemType;
            _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
            final int _tmpHasTime;
            _tmpHasTime = _cursor.getInt(_cursorIndexOfHasTime);
            final int _tmpFocusTimeSeconds;
            _tmpFocusTimeSeconds = _cursor.getInt(_cursorIndexOfFocusTimeSeconds);
            final String _tmpRepeatType;
            _tmpRepeatType = _cursor.getString(_cursorIndexOfRepeatType);
            final String _tmpRepeatDays;
            _tmpRepeatDays = _cursor.getString(_cursorIndexOfRepeatDays);
            final int _tmpRepeatInterval;
            _tmpRepeatInterval = _cursor.getInt(_cursorIndexOfRepeatInterval);
            final String _tmpNextDueDate;
            if (_cursor.isNull(_cursorIndexOfNextDueDate)) {
              _tmpNextDueDate = null;
            } else {
              _tmpNextDueDate = _cursor.getString(_cursorIndexOfNextDueDate);
            }
            final int _tmpIsRecurring;
            _tmpIsRecurring = _cursor.getInt(_cursorIndexOfIsRecurring);
            final String _tmpParentTodoId;
            if (_cursor.isNull(_cursorIndexOfParentTodoId)) {
              _tmpParentTodoId = null;
            } else {
              _tmpParentTodoId = _cursor.getString(_cursorIndexOfParentTodoId);
            }
            final String _tmpCompletions;
            _tmpCompletions = _cursor.getString(_cursorIndexOfCompletions);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final String _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpCompletedAt;
            if (_cursor.isNull(_cursorIndexOfCompletedAt)) {
              _tmpCompletedAt = null;
            } else {
              _tmpCompletedAt = _cursor.getString(_cursorIndexOfCompletedAt);
            }
            _item = new TodoEntity(_tmpId,_tmpSyncId,_tmpContent,_tmpDescription,_tmpTags,_tmpIsCompleted,_tmpIsImportant,_tmpIsUrgent,_tmpDueDate,_tmpEndDate,_tmpItemType,_tmpHasTime,_tmpFocusTimeSeconds,_tmpRepeatType,_tmpRepeatDays,_tmpRepeatInterval,_tmpNextDueDate,_tmpIsRecurring,_tmpParentTodoId,_tmpCompletions,_tmpIsDeleted,_tmpDeletedAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpCompletedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reports no type converters, since every column here is read and written directly as a long, an
   * int or a String.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
