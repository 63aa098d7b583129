/*
 * Keeps a log of changes in the `changes` table for syncing: rows go in, are read back
 * oldest-first or as distinct entity ids, are flagged synced with a timestamp, and are later
 * deleted once synced before a cutoff. Every method hands a Callable to CoroutinesRoom.execute and
 * resumes the given Continuation with its result; the write methods pass true and open their own
 * transaction inside the Callable. The markSynced and purge statements are shared compiled
 * statements acquired and released per call, while the IN-list update is compiled on each call
 * because its placeholder count varies.
 */
package com.ralvavo.data.local.dao;



import android.database.Cursor;
import android.os.CancellationSignal;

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

import com.ralvavo.data.local.entity.ChangeEntity;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChangeDao_Impl implements ChangeDao {
  /**
   * Database every query and statement runs against; it also supplies the transactions.
   */
  private final RoomDatabase __db;

  /**
   * Supplies the INSERT text and binds one ChangeEntity into it; insert reuses it for every row.
   */
  private final EntityInsertionAdapter<ChangeEntity> __insertionAdapterOfChangeEntity;

  /**
   * Shared statement: acquire hands out a reusable compiled statement and release gives it back,
   * so each call binds fresh arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkSynced;

  private final SharedSQLiteStatement __preparedStmtOfPurgeOldSynced;

  public ChangeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChangeEntity = new EntityInsertionAdapter<ChangeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity built with id 0 is inserted without an
        // explicit id, while any other id is stored as given; OR ABORT makes a constraint
        // violation fail the statement.
        return "INSERT OR ABORT INTO `changes` (`id`,`entity_type`,`entity_id`,`operation`,`change_data`,`device_id`,`created_at`,`synced`,`synced_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChangeEntity entity) {
        // Bind indexes start at 1 and follow the column order of the INSERT above.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getEntityType());
        statement.bindString(3, entity.getEntityId());
        statement.bindString(4, entity.getOperation());
        final String _tmpChangeData = entity.getChangeData();
        // change_data, device_id and synced_at are the nullable columns, so each binds SQL NULL
        // when its value is null.
        if (_tmpChangeData == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmpChangeData);
        }
        final String _tmpDeviceId = entity.getDeviceId();
        if (_tmpDeviceId == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpDeviceId);
        }
        statement.bindString(7, entity.getCreatedAt());
        // synced is an integer flag; the queries below treat 0 as pending and 1 as synced.
        statement.bindLong(8, entity.getSynced());
        final String _tmpSyncedAt = entity.getSyncedAt();
        if (_tmpSyncedAt == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmpSyncedAt);
        }
      }
    };

    this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the sync timestamp, the second the row id; an id that matches
        // no row updates nothing and raises nothing.
        return "UPDATE changes SET synced = 1, synced_at = ? WHERE id = ?";
      }
    };

    this.__preparedStmtOfPurgeOldSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // synced_at is compared as text, so the cutoff must use the same timestamp format for
        // string order to match time order; rows with synced = 1 but a NULL synced_at never match,
        // because NULL < ? is not true.
        return "DELETE FROM changes WHERE synced = 1 AND synced_at < ?";
      }
    };
  }

  @Override
  public Object insert(final ChangeEntity change, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        // setTransactionSuccessful runs only if the insert returns, so an exception rolls back in
        // endTransaction; the result is the row id of the new row.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfChangeEntity.insertAndReturnId(change);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getUnsynced(final Continuation $completion) {
    // Pending rows, ordered by the text of created_at; with none pending the result is an empty
    // list, not null.
    final String _sql = "SELECT * FROM changes WHERE synced = 0 ORDER BY created_at ASC";
    // The query takes no arguments; the pooled query object is given back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChangeEntity>>() {
      @Override
      public List<ChangeEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once before the loop; a missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_type");
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
          final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "operation");
          final int _cursorIndexOfChangeData = CursorUtil.getColumnIndexOrThrow(_cursor, "change_data");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_at");
          // Sized up front to the cursor's row count.
          final List<ChangeEntity> _result = new ArrayList<ChangeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChangeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpEntityType;
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            final String _tmpEntityId;
            _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
            final String _tmpOperation;
            _tmpOperation = _cursor.getString(_cursorIndexOfOperation);
            final String _tmpChangeData;
            // Only the nullable columns are checked with isNull; the others are read directly.
            if (_cursor.isNull(_cursorIndexOfChangeData)) {
              _tmpChangeData = null;
            } else {
              _tmpChangeData = _cursor.getString(_cursorIndexOfChangeData);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final int _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
            final String _tmpSyncedAt;
            if (_cursor.isNull(_cursorIndexOfSyncedAt)) {
              _tmpSyncedAt = null;
            } else {
              _tmpSyncedAt = _cursor.getString(_cursorIndexOfSyncedAt);
            }
            // Arguments follow the same column order as the INSERT.
            _item = new ChangeEntity(_tmpId, _tmpEntityType, _tmpEntityId, _tmpOperation, _tmpChangeData,
                _tmpDeviceId, _tmpCreatedAt, _tmpSynced, _tmpSyncedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query in finally frees both even when mapping a
          // row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getUnsyncedEntityIds(final Continuation $completion) {
    // DISTINCT means an entity with three pending changes appears once; with no ORDER BY the order
    // of ids is not fixed.
    final String _sql = "SELECT DISTINCT entity_id FROM changes WHERE synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Only one column is selected, so it is read from index 0.
            _item = _cursor.getString(0);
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
  public Object hasUnsyncedCreate(final String entityId, final Continuation $completion) {
    // Yields the number of pending rows for the entity whose operation is exactly 'create'; the =
    // comparison is case-sensitive under SQLite's default collation.
    final String _sql = "SELECT COUNT(*) FROM changes WHERE entity_id = ? AND operation = 'create' AND synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, entityId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns one row even when nothing matches, giving 0; the else branch also
          // falls back to 0.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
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
  public Object markSynced(final long changeId, final String syncedAt, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Arguments are bound before the transaction opens; the outer finally returns the shared
        // statement even if the update throws. The number of updated rows is discarded and Unit is
        // returned.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSynced.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, syncedAt);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, changeId);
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
          __preparedStmtOfMarkSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markSyncedForEntities(final List<String> entityIds, final String syncedAt,
      final String beforeTimestamp, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        // The SQL is built on each call because the IN list grows with entityIds. For example, ids
        // [a, b] give "... IN (?,?) AND synced = 0 AND created_at <= ?", binding syncedAt at 1, a
        // at 2, b at 3 and beforeTimestamp at 4.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("UPDATE changes SET synced = 1, synced_at = ? WHERE entity_id IN (");
        final int _inputSize = entityIds.size();
        // appends one "?" placeholder per entity id
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // Only pending rows created at or before the cutoff are flagged, so changes recorded after
        // it stay pending.
        _stringBuilder.append(" AND synced = 0 AND created_at <= ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindString(_argIndex, syncedAt);
        _argIndex = 2;
        for (String _item : entityIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // After n ids the last placeholder sits at index 2 + n, e.g. 4 for two ids.
        _argIndex = 2 + _inputSize;
        _stmt.bindString(_argIndex, beforeTimestamp);
        final Integer _result;
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows changed, which becomes the method's
          // result.
          _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return _result;
      }
    }, $completion);
  }

  @Override
  public Object purgeOldSynced(final String beforeTimestamp, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        // Same acquire, bind, transaction and release pattern as markSynced, but it returns the
        // number of deleted rows.
        final SupportSQLiteStatement _stmt = __preparedStmtOfPurgeOldSynced.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, beforeTimestamp);
        final Integer _result;
        try {
          __db.beginTransaction();
          try {
            _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfPurgeOldSynced.release(_stmt);
        }
        return _result;
      }
    }, $completion);
  }

  /**
   * Every column maps to a String, long or int, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
