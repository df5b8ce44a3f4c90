/*
 * Names the tables and columns shared by SettingsDatabase and SettingsCache, and opens the
 * openstoreDb.db file at schema version 1.
 */
package com.solbetor.finder.settings.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.database.helper.DatabaseOpenHelper;

/*
 * Database Helper for the Settings cache.
 */
class SettingsDatabaseHelper extends DatabaseOpenHelper {
    static final String DATABASE_TABLE = "Settings";
    static final String VERSION_DATABASE_TABLE = "Versions";
    static final String KEY_NAME = "name";
    /**
     * The category that callers pass is stored in this brand_id column.
     */
    static final String KEY_CATEGORY = "brand_id";
    static final String KEY_TYPE = "type";
    static final String KEY_VALUE = "value";
    static final String KEY_ISARRAY = "is_array";
    static final String KEY_ROWID = "_id";
    static final String VERSION_KEY_NAME = "name";
    static final String VERSION_KEY_VALUE = "version";
    private static final String DATABASE_NAME = "openstoreDb.db";
    private static final int DATABASE_VERSION = 1;

    final SettingsDatabase settings;

    public SettingsDatabaseHelper(SettingsDatabase settings, Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.settings = settings;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the Settings table is dropped before onCreate runs again, so a version change
        // discards every stored setting.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        onCreate(db);
    }
}
