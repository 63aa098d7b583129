package com.ralvavo.data.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.ralvavo.data.local.dao.ChangeDao
import com.ralvavo.data.local.dao.ChangeDao_Impl
import com.ralvavo.data.local.dao.NoteDao
import com.ralvavo.data.local.dao.NoteDao_Impl
import com.ralvavo.data.local.dao.SettingsDao
import com.ralvavo.data.local.dao.SettingsDao_Impl
import com.ralvavo.data.local.dao.TodoDao
import com.ralvavo.data.local.dao.TodoDao_Impl
import app.data.local.SchemaDelegate

// Generated database implementation.
@Suppress("unused")
public class AppDatabase_Impl : AppDatabase() {
  @Volatile
  @JvmField
  public var noteDaoImpl: NoteDao_Impl? = null

  @Volatile
  @JvmField
  public var todoDaoImpl: TodoDao_Impl? = null

  @Volatile
  @JvmField
  public var settingsDaoImpl: SettingsDao_Impl? = null

  @Volatile
  @JvmField
  public var changeDaoImpl: ChangeDao_Impl? = null

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The open callback wraps a SchemaDelegate built around this instance, so table creation,
    // schema checks and open handling all go through that delegate.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, SchemaDelegate(this), "ab64e74dda6214dd35ffeee076b356d7", "96cafd01fc8942b168ad60cf696392e9")
    // The two false flags keep the database file out of the no-backup directory and disallow data
    // loss during corruption recovery.
    val _helperConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_helperConfig)
    return _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because there are no shadow tables and no views. Only the four named
    // tables notify observers, so a table left off this list would change silently.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, MutableSet<String>> = HashMap<String, MutableSet<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "notes", "todos", "settings", "changes")
  }

  public override fun clearAllTables() {
    // This fails fast on the main thread unless main-thread queries were allowed on the builder,
    // because the deletes and VACUUM below block.
    super.assertNotMainThread()
    val _db = super.openHelper.writableDatabase
    try {
      // All four deletes share one transaction, so a failure partway through rolls back and leaves
      // no table half-cleared.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `notes`")
      _db.execSQL("DELETE FROM `todos`")
      _db.execSQL("DELETE FROM `settings`")
      _db.execSQL("DELETE FROM `changes`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // This runs after endTransaction whether or not the deletes succeeded. The checkpoint folds
      // the WAL contents into the main file, and VACUUM, which SQLite refuses inside a
      // transaction, is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // No auto-migrations or specs are declared, so this list and the set below come back empty.
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // Listing each DAO's converter classes lets Room check that the builder was given matching
    // converter instances.
    _typeConvertersMap.put(NoteDao::class.java, NoteDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TodoDao::class.java, TodoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SettingsDao::class.java, SettingsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChangeDao::class.java, ChangeDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun noteDao(): NoteDao {
    // The fast path reads the volatile field without locking. The second read inside synchronized
    // stops two threads from each building a NoteDao_Impl, and the other three getters repeat this
    // pattern.
    val cached = noteDaoImpl
    if (cached != null) {
      return cached
    }
    synchronized(this) {
      var impl = noteDaoImpl
      if (impl == null) {
        impl = NoteDao_Impl(this)
        noteDaoImpl = impl
      }
      return impl
    }
  }

  public override fun todoDao(): TodoDao {
    val cached = todoDaoImpl
    if (cached != null) {
      return cached
    }
    synchronized(this) {
      var impl = todoDaoImpl
      if (impl == null) {
        impl = TodoDao_Impl(this)
        todoDaoImpl = impl
      }
      return impl
    }
  }

  public override fun settingsDao(): SettingsDao {
    val cached = settingsDaoImpl
    if (cached != null) {
      return cached
    }
    synchronized(this) {
      var impl = settingsDaoImpl
      if (impl == null) {
        impl = SettingsDao_Impl(this)
        settingsDaoImpl = impl
      }
      return impl
    }
  }

  public override fun changeDao(): ChangeDao {
    val cached = changeDaoImpl
    if (cached != null) {
      return cached
    }
    synchronized(this) {
      var impl = changeDaoImpl
      if (impl == null) {
        impl = ChangeDao_Impl(this)
        changeDaoImpl = impl
      }
      return impl
    }
  }

  // Opened up so that SchemaDelegate, which lives outside this class, can start invalidation
  // tracking when the database opens.
  public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) {
    super.internalInitInvalidationTracker(db)
  }

  public companion object {
    // SchemaDelegate reads the callbacks and sets the open database through these, since both
    // fields are protected in RoomDatabase.
    @JvmStatic
    public fun getCallbacks(db: AppDatabase_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

    @JvmStatic
    public fun getCallbackList(db: AppDatabase_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

    @JvmStatic
    public fun getCallbackItems(db: AppDatabase_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

    @JvmStatic
    public fun setDatabase(db: AppDatabase_Impl, sqlDb: SupportSQLiteDatabase) {
      db.mDatabase = sqlDb
    }
  }
}
