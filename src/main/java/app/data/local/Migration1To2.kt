package app.data.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds the change log that sync reads, the `changes` table and its indexes, where an older file lacks it.
 */
class Migration1To2(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `changes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_type` TEXT NOT NULL, `entity_id` TEXT NOT NULL, `operation` TEXT NOT NULL, `change_data` TEXT, `device_id` TEXT, `created_at` TEXT NOT NULL, `synced` INTEGER NOT NULL, `synced_at` TEXT)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_changes_entity_id` ON `changes` (`entity_id`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_changes_synced` ON `changes` (`synced`)")
    }
}
