package app.data.local

import android.content.Context
import androidx.room.Room
import com.ralvavo.data.local.AppDatabase

/**
 * The static side of AppDatabase: one database over flota.db per process, built on first use.
 */
class AppDatabaseCompanion {
    fun getInstance(context: Context): AppDatabase {
        AppDatabase.INSTANCE?.let { return it }
        synchronized(this) {
            AppDatabase.INSTANCE?.let { return it }
            val db = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, AppDatabase.DB_NAME)
                .addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3)
                .build()
            AppDatabase.INSTANCE = db
            return db
        }
    }
}
