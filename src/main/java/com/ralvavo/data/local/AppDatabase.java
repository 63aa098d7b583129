package com.ralvavo.data.local;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.data.local.AppDatabaseCompanion;
import app.data.local.Migration1To2;
import app.data.local.Migration2To3;

import com.ralvavo.data.local.dao.ChangeDao;
import com.ralvavo.data.local.dao.NoteDao;
import com.ralvavo.data.local.dao.SettingsDao;
import com.ralvavo.data.local.dao.TodoDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract NoteDao noteDao();
    public abstract TodoDao todoDao();
    public abstract ChangeDao changeDao();
    public abstract SettingsDao settingsDao();

    public static final int $stable = 0;
    private static final String TAG = "AppDatabase";
    public static final String DB_NAME = "flota.db";

    /**
     * Volatile, so an instance stored by one thread is seen by others reading this field.
     */
    public static volatile AppDatabase INSTANCE;

    public static final AppDatabaseCompanion Companion = new AppDatabaseCompanion();

    public static final Migration1To2 MIGRATION_1_2 = new Migration1To2(1, 2);
    public static final Migration2To3 MIGRATION_2_3 = new Migration2To3(2, 3);

    public static AppDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static AppDatabase getDatabase(Context context) {
        return Companion.getInstance(context);
    }
}
