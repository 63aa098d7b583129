/*
 * Room data access implementation for the settings table, whose rows hold six string columns: key,
 * value, type, description, created_at and updated_at. Writes (upsert and delete) and one-shot
 * reads run as suspend calls through CoroutinesRoom.execute. getAll instead returns a Flow that
 * queries the table again whenever it is invalidated. The instance methods all work on the
 * RoomDatabase passed to the constructor. The insert adapter and the delete statement built there
 * are shared by every call.
 */
package com.ralvavo.data.local.dao;




import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import com.ralvavo.data.local.entity.SettingsEntity;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDao_Impl implements SettingsDao {
  // Database that every query and transaction runs against; the adapter and the shared statement
  // below are tied to it as well.
  private final RoomDatabase __db;

  // Builds and binds the insert-or-replace statement for one SettingsEntity, and is reused by
  // every upsert call.
  private final EntityInsertionAdapter<SettingsEntity> __insertionAdapterOfSettingsEntity;

  // Pooled DELETE-by-key statement. It must be acquired before binding and released after use, as
  // delete does, so that later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SettingsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettingsEntity = new EntityInsertionAdapter<SettingsEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes this an upsert: when an existing row conflicts on a unique or primary
        // key, that row is replaced instead of the insert failing.
        return "INSERT OR REPLACE INTO `settings` (`key`,`value`,`type`,`description`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SettingsEntity entity) {
        // Placeholders are 1-based and follow the column list in the query, so key binds to 1 and
        // updated_at binds to 6.
        statement.bindString(1, entity.getKey());
        statement.bindString(2, entity.getValue());
        statement.bindString(3, entity.getType());
        statement.bindString(4, entity.getDescription());
        statement.bindString(5, entity.getCreatedAt());
        statement.bindString(6, entity.getUpdatedAt());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM settings WHERE `key` = ?";
        return _query;
      }
    };
  }

  @Override
  public Object upsert(final SettingsEntity setting, final Continuation<? super Unit> $completion) {
    // The true flag runs the callable on Room's transaction dispatcher. The callable still opens
    // its own transaction so that the insert commits as one unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSettingsEntity.insert(setting);
          // Marking success only after the insert means an exception skips this call, and
          // endTransaction in the finally block then rolls the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // Takes the shared statement, which must be handed back in the outer finally even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // Binds the key to the single placeholder. A key with no matching row deletes nothing and
        // still completes normally.
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            // The count of affected rows returned here is not used, so callers cannot tell whether
            // a row was removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released after endTransaction, so the statement returns to the pool whether the
          // transaction committed or rolled back.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<SettingsEntity>> getAll() {
    final String _sql = "SELECT * FROM settings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow observes the settings table, and Room runs call() again each time a write
    // invalidates that table, so both upsert and delete cause a fresh list. The false flag means
    // the query runs outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"settings"}, new Callable<List<SettingsEntity>>() {
      @Override
      @NonNull
      public List<SettingsEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name on each run, so the column order of SELECT * does
          // not matter; a missing column throws.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // The list is presized to the row count. An empty table yields an empty list, never
          // null.
          final List<SettingsEntity> _result = new ArrayList<SettingsEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SettingsEntity _item;
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item = new SettingsEntity(_tmpKey,_tmpValue,_tmpType,_tmpDescription,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run because call() executes again on each invalidation.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The query object is released only when the callable is finalized, not after each run,
        // because the flow reuses it for every re-query.
        _statement.release();
      }
    });
  }

  @Override
  public Object getAllList(final Continuation<? super List<SettingsEntity>> $completion) {
    final String _sql = "SELECT * FROM settings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets Room abort the query if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // Returns a one-time snapshot of the same rows that getAll emits, without observing later
    // changes.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SettingsEntity>>() {
      @Override
      @NonNull
      public List<SettingsEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<SettingsEntity> _result = new ArrayList<SettingsEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SettingsEntity _item;
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item = new SettingsEntity(_tmpKey,_tmpValue,_tmpType,_tmpDescription,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike in getAll, the statement is released right after its single run.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getValue(final String key, final Continuation<? super String> $completion) {
    // LIMIT 1 reads at most one row, and only the value column is selected, so column 0 of the
    // cursor is that value.
    final String _sql = "SELECT value FROM settings WHERE `key` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // The result is null both when no row has this key and when the stored value is SQL
          // NULL, so callers cannot tell these two cases apart.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column maps directly to String and needs no type converter.
    return Collections.emptyList();
  }
}
