/*
 * Maps NoteDao's suspend and Flow methods onto Room. Every read turns its cursor into NoteEntity
 * rows through readNotes. Live queries go through observe, which runs the SQL again whenever the
 * notes table changes, while one-off reads run once through readOnce or their own callable. Every
 * write runs in its own transaction through CoroutinesRoom.execute, and the four single-statement
 * updates share the write helper. Insert and update both bind through bindNote, so the column
 * order in both SQL strings must keep matching its thirteen bind indices.
 */
package com.ralvavo.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralvavo.data.local.entity.NoteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of NoteDao over the 13 columns of `notes`, written in the same form as
 * TodoDao_Impl. insert is INSERT OR REPLACE, so a note downloaded by sync overwrites the row with
 * the same id.
 */
public final class NoteDao_Impl implements NoteDao {
  /**
   * The database every query and transaction runs on; its table invalidation is what makes the
   * Flows built in observe emit again.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NoteEntity> __insertionAdapterOfNoteEntity;

  private final EntityDeletionOrUpdateAdapter<NoteEntity> __updateAdapterOfNoteEntity;

  /**
   * Each of these holds one reusable compiled UPDATE or DELETE; write acquires it, binds it, runs
   * it and releases it for the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfSoftDelete;

  private final SharedSQLiteStatement __preparedStmtOfRestore;

  private final SharedSQLiteStatement __preparedStmtOfHardDelete;

  private final SharedSQLiteStatement __preparedStmtOfPurgeOldDeleted;

  /**
   * Only builds the adapters and statements; no SQL is compiled or run until a method first
   * acquires a statement.
   */
  public NoteDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoteEntity = new EntityInsertionAdapter<NoteEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so a new NoteEntity built with id 0 is not stored
        // under key 0; insertAndReturnId returns the row id this insert produced.
        return "INSERT OR REPLACE INTO `notes` (`id`,`sync_id`,`title`,`content`,`tags`,`category`,`is_pinned`,`is_favorite`,`is_deleted`,`note_type`,`created_at`,`updated_at`,`deleted_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final NoteEntity entity) {
        // bindNote fills placeholders 1 to 13 in the column order of the INSERT above.
        bindNote(statement, entity);
      }
    };
    this.__updateAdapterOfNoteEntity = new EntityDeletionOrUpdateAdapter<NoteEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The SET list reuses bindNote's 13 placeholders, and the 14th, in WHERE, is the entity's
        // current id, so an id with no row changes nothing. OR ABORT makes a constraint failure
        // undo just this statement.
        return "UPDATE OR ABORT `notes` SET `id` = ?,`sync_id` = ?,`title` = ?,`content` = ?,`tags` = ?,`category` = ?,`is_pinned` = ?,`is_favorite` = ?,`is_deleted` = ?,`note_type` = ?,`created_at` = ?,`updated_at` = ?,`deleted_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final NoteEntity entity) {
        bindNote(statement, entity);
        // Example: a note with id 7 binds 7 both as the new id at 1 and as the match at 14, so its
        // key stays 7.
        statement.bindLong(14, entity.getId());
      }
    };
    this.__preparedStmtOfSoftDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Keeps the row and only flags it; the three placeholders take deletedAt, updatedAt and
        // syncId in that order, which softDelete's argument array must follow.
        return "UPDATE notes SET is_deleted = 1, deleted_at = ?, updated_at = ? WHERE sync_id = ?";
      }
    };
    this.__preparedStmtOfRestore = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE notes SET is_deleted = 0, deleted_at = NULL, updated_at = ? WHERE sync_id = ?";
      }
    };
    this.__preparedStmtOfHardDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM notes WHERE sync_id = ?";
      }
    };
    this.__preparedStmtOfPurgeOldDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A NULL deleted_at never passes the < test, and rows with is_deleted = 0 never match, so
        // only flagged rows that have a deletion time older than the argument are removed.
        return "DELETE FROM notes WHERE is_deleted = 1 AND deleted_at < ?";
      }
    };
  }

  /**
   * Used by both adapters. The 0/1 flags go in as longs, and deleted_at is the one column bound as
   * NULL when the entity has none.
   */
  private static void bindNote(final SupportSQLiteStatement statement, final NoteEntity entity) {
    statement.bindLong(1, entity.getId());
    statement.bindString(2, entity.getSyncId());
    statement.bindString(3, entity.getTitle());
    statement.bindString(4, entity.getContent());
    statement.bindString(5, entity.getTags());
    statement.bindString(6, entity.getCategory());
    statement.bindLong(7, entity.isPinned());
    statement.bindLong(8, entity.isFavorite());
    statement.bindLong(9, entity.isDeleted());
    statement.bindString(10, entity.getNoteType());
    statement.bindString(11, entity.getCreatedAt());
    statement.bindString(12, entity.getUpdatedAt());
    if (entity.getDeletedAt() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getDeletedAt());
    }
  }

  /**
   * Looks each column up by name once, so the column order of SELECT * does not matter, and a
   * missing column throws. Callers pass the cursor before its first row and close it themselves.
   */
  private static List<NoteEntity> readNotes(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
    final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
    final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
    final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
    final int _cursorIndexOfNoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "note_type");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
    final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
    // Presized to the row count; a cursor with no rows gives an empty list, never null.
    final List<NoteEntity> _result = new ArrayList<NoteEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(new NoteEntity(
          _cursor.getLong(_cursorIndexOfId),
          _cursor.getString(_cursorIndexOfSyncId),
          _cursor.getString(_cursorIndexOfTitle),
          _cursor.getString(_cursorIndexOfContent),
          _cursor.getString(_cursorIndexOfTags),
          _cursor.getString(_cursorIndexOfCategory),
          _cursor.getInt(_cursorIndexOfIsPinned),
          _cursor.getInt(_cursorIndexOfIsFavorite),
          _cursor.getInt(_cursorIndexOfIsDeleted),
          _cursor.getString(_cursorIndexOfNoteType),
          _cursor.getString(_cursorIndexOfCreatedAt),
          _cursor.getString(_cursorIndexOfUpdatedAt),
          _cursor.isNull(_cursorIndexOfDeletedAt) ? null : _cursor.getString(_cursorIndexOfDeletedAt)));
    }
    return _result;
  }

  /**
   * createFlow runs the callable again on every change to notes, reusing the same bound statement
   * each time. This is why the statement is released only in finalize, once the callable itself is
   * collected, and not after each run.
   */
  private Flow<List<NoteEntity>> observe(final RoomSQLiteQuery _statement) {
    return CoroutinesRoom.createFlow(__db, false, new String[] {"notes"}, new Callable<List<NoteEntity>>() {
      @Override
      @NonNull
      public List<NoteEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readNotes(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * For one-shot list reads. Unlike observe, the statement is released in finally right after its
   * single run, so every caller passes a freshly acquired query.
   */
  private Object readOnce(final RoomSQLiteQuery _statement, final Continuation $completion) {
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NoteEntity>>() {
      @Override
      @NonNull
      public List<NoteEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readNotes(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Runs a shared UPDATE or DELETE and returns the number of rows it changed. args bind as strings
   * to the placeholders in array order. Example: restore passes {updatedAt, syncId}, which fill
   * updated_at and then sync_id.
   */
  private Object write(final SharedSQLiteStatement shared, final String[] args, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() {
        final SupportSQLiteStatement _stmt = shared.acquire();
        for (int i = 0; i < args.length; i++) {
          _stmt.bindString(i + 1, args[i]);
        }
        try {
          // The transaction sits inside the outer try, so the statement goes back to its holder
          // even if beginning or ending the transaction throws.
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          shared.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<NoteEntity>> getAll() {
    return observe(RoomSQLiteQuery.acquire("SELECT * FROM notes ORDER BY created_at DESC", 0));
  }

  @Override
  public Flow<List<NoteEntity>> getAllActive() {
    // Pinned notes come first (is_pinned 1 before 0), then newest first within each group;
    // soft-deleted rows are left out.
    return observe(RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE is_deleted = 0 ORDER BY is_pinned DESC, created_at DESC", 0));
  }

  @Override
  public Object getAllActiveList(final Continuation $completion) {
    return readOnce(RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE is_deleted = 0 ORDER BY is_pinned DESC, created_at DESC", 0), $completion);
  }

  @Override
  public Object getAllIncludingDeleted(final Continuation $completion) {
    return readOnce(RoomSQLiteQuery.acquire("SELECT * FROM notes ORDER BY created_at DESC", 0), $completion);
  }

  @Override
  public Object getBySyncId(final String syncId, final Continuation $completion) {
    // With LIMIT 1 and the empty check below, an unknown sync_id gives null and a repeated one
    // gives whichever row SQLite returns first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE sync_id = ? LIMIT 1", 1);
    _statement.bindString(1, syncId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<NoteEntity>() {
      @Override
      public NoteEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<NoteEntity> _rows = readNotes(_cursor);
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<NoteEntity>> search(final String query) {
    // All three placeholders get the same text, and the '%' wrapping makes each one a substring
    // test, so "milk" matches the title "Buy milk". SQLite's LIKE ignores ASCII case by default,
    // and a % or _ inside the query acts as a wildcard. Rows flagged deleted never match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE is_deleted = 0 AND (title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' OR tags LIKE '%' || ? || '%') ORDER BY is_pinned DESC, created_at DESC", 3);
    for (int i = 1; i <= 3; i++) {
      _statement.bindString(i, query);
    }
    return observe(_statement);
  }

  @Override
  public Object insert(final NoteEntity note, final Continuation $completion) {
    // The single insert runs in its own transaction; the Long this returns is the row id from
    // insertAndReturnId.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfNoteEntity.insertAndReturnId(note);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final NoteEntity note, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE above for this one entity. Its affected-row count is dropped,
          // so update gives no sign of whether any row matched.
          __updateAdapterOfNoteEntity.handle(note);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object softDelete(final String syncId, final String deletedAt, final String updatedAt, final Continuation $completion) {
    // The array follows the SQL's placeholder order (deletedAt, updatedAt, syncId), not the
    // method's parameter order.
    return write(__preparedStmtOfSoftDelete, new String[] {deletedAt, updatedAt, syncId}, $completion);
  }

  @Override
  public Object restore(final String syncId, final String updatedAt, final Continuation $completion) {
    return write(__preparedStmtOfRestore, new String[] {updatedAt, syncId}, $completion);
  }

  @Override
  public Object hardDelete(final String syncId, final Continuation $completion) {
    return write(__preparedStmtOfHardDelete, new String[] {syncId}, $completion);
  }

  @Override
  public Object purgeOldDeleted(final String beforeTimestamp, final Continuation $completion) {
    return write(__preparedStmtOfPurgeOldDeleted, new String[] {beforeTimestamp}, $completion);
  }

  /**
   * No type converters are used: every column is bound and read as a plain long or string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
