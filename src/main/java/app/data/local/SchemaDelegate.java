package app.data.local;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.ralvavo.data.local.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Creates, drops and validates the schema (version 3) of the app database.
 */
public final class SchemaDelegate extends RoomOpenHelper.Delegate {

    /**
     * Database this delegate serves: its callback lists are read by the lifecycle hooks, and
     * onOpen hands it the opened connection.
     */
    public final AppDatabase_Impl database;

    public SchemaDelegate(AppDatabase_Impl appDatabase_Impl) {
        // Passes the schema version to RoomOpenHelper, which compares it with the version stored
        // in the file to decide whether to create, migrate or just open.
        super(3);
        this.database = appDatabase_Impl;
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this on a file that already holds some of
     * these tables or indices skips them instead of failing. Each table is created before the
     * indices that reference it.
     */
    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // The argument must be a FrameworkSQLiteDatabase instance; any other type fails here with a
        // ClassCastException before any table is created.
        FrameworkSQLiteDatabase sqliteDb = (FrameworkSQLiteDatabase) db;
        // Booleans such as is_pinned are stored as INTEGER, and deleted_at is the only column of
        // notes that may hold NULL.
        sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sync_id` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `tags` TEXT NOT NULL, `category` TEXT NOT NULL, `is_pinned` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `note_type` TEXT NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `deleted_at` TEXT)");
        // Unique index: inserting a second note with the same sync_id fails with a constraint
        // error.
        sqliteDb.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_notes_sync_id` ON `notes` (`sync_id`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_created_at` ON `notes` (`created_at`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_updated_at` ON `notes` (`updated_at`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_category` ON `notes` (`category`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_is_pinned` ON `notes` (`is_pinned`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_is_favorite` ON `notes` (`is_favorite`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_is_deleted` ON `notes` (`is_deleted`)");
        // Composite index keyed first on is_deleted, then is_pinned, then created_at;
        // onValidateSchema expects the same column order, so reordering it here alone makes
        // validation fail.
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_is_deleted_is_pinned_created_at` ON `notes` (`is_deleted`, `is_pinned`, `created_at`)");
        sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS `todos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sync_id` TEXT NOT NULL, `content` TEXT NOT NULL, `description` TEXT NOT NULL, `tags` TEXT NOT NULL, `is_completed` INTEGER NOT NULL, `is_important` INTEGER NOT NULL, `is_urgent` INTEGER NOT NULL, `due_date` TEXT, `end_date` TEXT, `item_type` TEXT NOT NULL, `has_time` INTEGER NOT NULL, `focus_time_seconds` INTEGER NOT NULL, `repeat_type` TEXT NOT NULL, `repeat_days` TEXT NOT NULL, `repeat_interval` INTEGER NOT NULL, `next_due_date` TEXT, `is_recurring` INTEGER NOT NULL, `parent_todo_id` TEXT, `completions` TEXT NOT NULL, `is_deleted` INTEGER NOT NULL, `deleted_at` TEXT, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `completed_at` TEXT)");
        sqliteDb.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_todos_sync_id` ON `todos` (`sync_id`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_created_at` ON `todos` (`created_at`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_due_date` ON `todos` (`due_date`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_is_completed` ON `todos` (`is_completed`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_is_important` ON `todos` (`is_important`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_is_urgent` ON `todos` (`is_urgent`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_is_deleted` ON `todos` (`is_deleted`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_item_type` ON `todos` (`item_type`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_has_time` ON `todos` (`has_time`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_is_deleted_created_at` ON `todos` (`is_deleted`, `created_at`)");
        // The text column key is the primary key, so there is no autoincrement id and no other
        // index on this table.
        sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, `type` TEXT NOT NULL, `description` TEXT NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, PRIMARY KEY(`key`))");
        // In changes, only change_data, device_id and synced_at may be NULL.
        sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS `changes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_type` TEXT NOT NULL, `entity_id` TEXT NOT NULL, `operation` TEXT NOT NULL, `change_data` TEXT, `device_id` TEXT, `created_at` TEXT NOT NULL, `synced` INTEGER NOT NULL, `synced_at` TEXT)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_changes_entity_id` ON `changes` (`entity_id`)");
        sqliteDb.execSQL("CREATE INDEX IF NOT EXISTS `index_changes_synced` ON `changes` (`synced`)");
        // Room's bookkeeping table, which holds the schema identity hash and is not dropped by
        // dropAllTables.
        sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single hash row even when this runs again.
        // Room compares the stored hash with the hash it expects when opening, and on a mismatch
        // it refuses the file, so the literal has to match the schema defined here.
        sqliteDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab64e74dda6214dd35ffeee076b356d7')");
    }

    /**
     * Drops only the four data tables; SQLite removes their indices along with them. Callbacks are
     * then told through onDestructiveMigration, and a null list means there are none to notify.
     */
    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        FrameworkSQLiteDatabase sqliteDb = (FrameworkSQLiteDatabase) db;
        sqliteDb.execSQL("DROP TABLE IF EXISTS `notes`");
        sqliteDb.execSQL("DROP TABLE IF EXISTS `todos`");
        sqliteDb.execSQL("DROP TABLE IF EXISTS `settings`");
        sqliteDb.execSQL("DROP TABLE IF EXISTS `changes`");
        // The list comes from AppDatabase_Impl.getCallbacks and may be null, which the check below
        // handles by skipping the loop.
        List<? extends RoomDatabase.Callback> callbacks = AppDatabase_Impl.getCallbacks(this.database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    /**
     * Tables already exist when this runs; the method only passes the creation event to the list
     * from getCallbackList, doing nothing when that list is null.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        List<? extends RoomDatabase.Callback> callbacks = AppDatabase_Impl.getCallbackList(this.database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(db);
            }
        }
    }

    /**
     * The order here matters: the connection is attached to the database first, then the
     * invalidation tracker is set up on it, and only then are callbacks run, so the database they
     * get is already wired up.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        FrameworkSQLiteDatabase sqliteDb = (FrameworkSQLiteDatabase) db;
        // The cast fails with a ClassCastException for any other SupportSQLiteDatabase type before
        // anything is attached.
        AppDatabase_Impl.setDatabase(this.database, sqliteDb);
        // Room's invalidation tracker prepares its change tracking on this connection here.
        this.database.internalInitInvalidationTracker(db);
        List<? extends RoomDatabase.Callback> callbacks = AppDatabase_Impl.getCallbackItems(this.database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(db);
            }
        }
    }

    /**
     * Nothing has to be rebuilt after migrations, so the hook is left empty.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before migration steps run, so those steps can change
        // tables without those triggers firing.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap notesColumns = new HashMap(13);
        // Column arguments are name, declared type, NOT NULL flag, primary-key position (1 for the
        // single key column, 0 otherwise) and default value, where null means no default.
        notesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        notesColumns.put("sync_id", new TableInfo.Column("sync_id", "TEXT", true, 0, null, 1));
        notesColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        notesColumns.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        notesColumns.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
        notesColumns.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        notesColumns.put("is_pinned", new TableInfo.Column("is_pinned", "INTEGER", true, 0, null, 1));
        notesColumns.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, 1));
        notesColumns.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        notesColumns.put("note_type", new TableInfo.Column("note_type", "TEXT", true, 0, null, 1));
        notesColumns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
        notesColumns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
        // notNull is false here to match the nullable deleted_at in the CREATE statement; flipping
        // either one alone makes validation fail.
        notesColumns.put("deleted_at", new TableInfo.Column("deleted_at", "TEXT", false, 0, null, 1));
        // Empty set because notes declares no foreign keys; a foreign key found on disk would make
        // the comparison fail.
        HashSet notesForeignKeys = new HashSet(0);
        HashSet notesIndices = new HashSet(8);
        // Index arguments are name, unique flag, column list and one sort order per column. Only
        // index_notes_sync_id is unique, matching the CREATE UNIQUE INDEX.
        notesIndices.add(new TableInfo.Index("index_notes_sync_id", true, Arrays.asList("sync_id"), Arrays.asList("ASC")));
        notesIndices.add(new TableInfo.Index("index_notes_created_at", false, Arrays.asList("created_at"), Arrays.asList("ASC")));
        notesIndices.add(new TableInfo.Index("index_notes_updated_at", false, Arrays.asList("updated_at"), Arrays.asList("ASC")));
        notesIndices.add(new TableInfo.Index("index_notes_category", false, Arrays.asList("category"), Arrays.asList("ASC")));
        notesIndices.add(new TableInfo.Index("index_notes_is_pinned", false, Arrays.asList("is_pinned"), Arrays.asList("ASC")));
        notesIndices.add(new TableInfo.Index("index_notes_is_favorite", false, Arrays.asList("is_favorite"), Arrays.asList("ASC")));
        notesIndices.add(new TableInfo.Index("index_notes_is_deleted", false, Arrays.asList("is_deleted"), Arrays.asList("ASC")));
        notesIndices.add(new TableInfo.Index("index_notes_is_deleted_is_pinned_created_at", false, Arrays.asList("is_deleted", "is_pinned", "created_at"), Arrays.asList("ASC", "ASC", "ASC")));
        TableInfo expectedNotes = new TableInfo("notes", notesColumns, notesForeignKeys, notesIndices);
        TableInfo foundNotes = TableInfo.read(db, "notes");
        // Any difference in columns, foreign keys or indices fails. For example, a file missing
        // index_notes_category ends validation here, and the message lists both layouts.
        if (!expectedNotes.equals(foundNotes)) {
            // Room turns a false result into an IllegalStateException that carries this text,
            // which names the table and its entity class.
            return new RoomOpenHelper.ValidationResult(false, "notes(com.ralvavo.data.local.entity.NoteEntity).\n Expected:\n" + expectedNotes + "\n Found:\n" + foundNotes);
        }
        HashMap todosColumns = new HashMap(25);
        todosColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        todosColumns.put("sync_id", new TableInfo.Column("sync_id", "TEXT", true, 0, null, 1));
        todosColumns.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        todosColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        todosColumns.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
        todosColumns.put("is_completed", new TableInfo.Column("is_completed", "INTEGER", true, 0, null, 1));
        todosColumns.put("is_important", new TableInfo.Column("is_important", "INTEGER", true, 0, null, 1));
        todosColumns.put("is_urgent", new TableInfo.Column("is_urgent", "INTEGER", true, 0, null, 1));
        todosColumns.put("due_date", new TableInfo.Column("due_date", "TEXT", false, 0, null, 1));
        todosColumns.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, 1));
        todosColumns.put("item_type", new TableInfo.Column("item_type", "TEXT", true, 0, null, 1));
        todosColumns.put("has_time", new TableInfo.Column("has_time", "INTEGER", true, 0, null, 1));
        todosColumns.put("focus_time_seconds", new TableInfo.Column("focus_time_seconds", "INTEGER", true, 0, null, 1));
        todosColumns.put("repeat_type", new TableInfo.Column("repeat_type", "TEXT", true, 0, null, 1));
        todosColumns.put("repeat_days", new TableInfo.Column("repeat_days", "TEXT", true, 0, null, 1));
        todosColumns.put("repeat_interval", new TableInfo.Column("repeat_interval", "INTEGER", true, 0, null, 1));
        todosColumns.put("next_due_date", new TableInfo.Column("next_due_date", "TEXT", false, 0, null, 1));
        todosColumns.put("is_recurring", new TableInfo.Column("is_recurring", "INTEGER", true, 0, null, 1));
        todosColumns.put("parent_todo_id", new TableInfo.Column("parent_todo_id", "TEXT", false, 0, null, 1));
        todosColumns.put("completions", new TableInfo.Column("completions", "TEXT", true, 0, null, 1));
        todosColumns.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        todosColumns.put("deleted_at", new TableInfo.Column("deleted_at", "TEXT", false, 0, null, 1));
        todosColumns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
        todosColumns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
        todosColumns.put("completed_at", new TableInfo.Column("completed_at", "TEXT", false, 0, null, 1));
        HashSet todosForeignKeys = new HashSet(0);
        HashSet todosIndices = new HashSet(10);
        todosIndices.add(new TableInfo.Index("index_todos_sync_id", true, Arrays.asList("sync_id"), Arrays.asList("ASC")));
        todosIndices.add(new TableInfo.Index("index_todos_created_at", false, Arrays.asList("created_at"), Arrays.asList("ASC")));
        todosIndices.add(new TableInfo.Index("index_todos_due_date", false, Arrays.asList("due_date"), Arrays.asList("ASC")));
        todosIndices.add(new TableInfo.Index("index_todos_is_completed", false, Arrays.asList("is_completed"), Arrays.asList("ASC")));
        todosIndices.add(new TableInfo.Index("index_todos_is_important", false, Arrays.asList("is_important"), Arrays.asList("ASC")));
        todosIndices.add(new TableInfo.Index("index_todos_is_urgent", false, Arrays.asList("is_urgent"), Arrays.asList("ASC")));
        todosIndices.add(new TableInfo.Index("index_todos_is_deleted", false, Arrays.asList("is_deleted"), Arrays.asList("ASC")));
        todosIndices.add(new TableInfo.Index("index_todos_item_type", false, Arrays.asList("item_type"), Arrays.asList("ASC")));
        todosIndices.add(new TableInfo.Index("index_todos_has_time", false, Arrays.asList("has_time"), Arrays.asList("ASC")));
        todosIndices.add(new TableInfo.Index("index_todos_is_deleted_created_at", false, Arrays.asList("is_deleted", "created_at"), Arrays.asList("ASC", "ASC")));
        TableInfo expectedTodos = new TableInfo("todos", todosColumns, todosForeignKeys, todosIndices);
        TableInfo foundTodos = TableInfo.read(db, "todos");
        if (!expectedTodos.equals(foundTodos)) {
            return new RoomOpenHelper.ValidationResult(false, "todos(com.ralvavo.data.local.entity.TodoEntity).\n Expected:\n" + expectedTodos + "\n Found:\n" + foundTodos);
        }
        HashMap settingsColumns = new HashMap(6);
        // key is the only primary-key column, so it has primary-key position 1 and every other
        // column has 0.
        settingsColumns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        settingsColumns.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        settingsColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        settingsColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        settingsColumns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
        settingsColumns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
        HashSet settingsForeignKeys = new HashSet(0);
        // Empty set because settings has no indices; adding one on disk without adding it here
        // fails validation.
        HashSet settingsIndices = new HashSet(0);
        TableInfo expectedSettings = new TableInfo("settings", settingsColumns, settingsForeignKeys, settingsIndices);
        TableInfo foundSettings = TableInfo.read(db, "settings");
        if (!expectedSettings.equals(foundSettings)) {
            return new RoomOpenHelper.ValidationResult(false, "settings(com.ralvavo.data.local.entity.SettingsEntity).\n Expected:\n" + expectedSettings + "\n Found:\n" + foundSettings);
        }
        HashMap changesColumns = new HashMap(9);
        changesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        changesColumns.put("entity_type", new TableInfo.Column("entity_type", "TEXT", true, 0, null, 1));
        changesColumns.put("entity_id", new TableInfo.Column("entity_id", "TEXT", true, 0, null, 1));
        changesColumns.put("operation", new TableInfo.Column("operation", "TEXT", true, 0, null, 1));
        changesColumns.put("change_data", new TableInfo.Column("change_data", "TEXT", false, 0, null, 1));
        changesColumns.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, 1));
        changesColumns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
        changesColumns.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, 1));
        changesColumns.put("synced_at", new TableInfo.Column("synced_at", "TEXT", false, 0, null, 1));
        HashSet changesForeignKeys = new HashSet(0);
        // Two non-unique indices, matching the two CREATE INDEX statements on changes.
        HashSet changesIndices = new HashSet(2);
        changesIndices.add(new TableInfo.Index("index_changes_entity_id", false, Arrays.asList("entity_id"), Arrays.asList("ASC")));
        changesIndices.add(new TableInfo.Index("index_changes_synced", false, Arrays.asList("synced"), Arrays.asList("ASC")));
        TableInfo expectedChanges = new TableInfo("changes", changesColumns, changesForeignKeys, changesIndices);
        TableInfo foundChanges = TableInfo.read(db, "changes");
        if (!expectedChanges.equals(foundChanges)) {
            return new RoomOpenHelper.ValidationResult(false, "changes(com.ralvavo.data.local.entity.ChangeEntity).\n Expected:\n" + expectedChanges + "\n Found:\n" + foundChanges);
        }
        // Reached only when all four tables match, so the result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
