/*
 * Creates two tables in onCreate and fills them with seed rows read from an asset file whose path
 * is fixed in the constructor from the database name. Loading runs line by line through two
 * precompiled insert statements reused for every row. Lines with an unknown first field or the
 * wrong field count are skipped, while a non-numeric number field throws NumberFormatException out
 * of onCreate. The class is abstract, so subclasses supply onUpgrade.
 */
package com.database.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.solbetor.finder.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the settings database and, when it is first made, creates its tables and fills them from
 * the app's seed file assets/databases/[name without ".db"].tsv: the settings read before the
 * first download from the server.
 *
 * Seed lines are tab separated; lines starting with "#" are comments.
 * Settings lines: Settings, name, brand id, type (class name), array flag (0/1), value (JSON).
 * Versions lines: Versions, name, version.
 */
public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * The column order differs from the order of the seed line; loadSeed binds to these
     * placeholders by position.
     */
    private static final String INSERT_SETTING = "insert into Settings (name, brand_id, value, type, is_array) values (?,?,?,?,?);";
    private static final String INSERT_VERSION = "insert into Versions (name, version) values (?,?);";

    private final Context context;
    private final String seedFile;

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        // A database named app.db reads databases/app.tsv; a name without .db, such as data, reads
        // databases/data.tsv.
        this.seedFile = "databases/" + (name.endsWith(".db") ? name.substring(0, name.length() - 3) : name) + ".tsv";
    }

    /**
     * Creates the tables that do not exist yet and loads the seed. Versions rows are only loaded
     * into an empty Versions table, since that table survives upgrades.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // if not exists makes a second call harmless for the table definitions, but every call
        // still inserts the Settings seed rows again.
        db.execSQL("create table if not exists Settings (_id integer primary key autoincrement, name text not null, "
                + "brand_id integer not null, type text, value text, is_array integer not null default 0);");
        db.execSQL("create table if not exists Versions (_id integer primary key autoincrement, name text not null, "
                + "version integer not null default 0);");
        // The count runs after the create statements, so the queried table always exists.
        loadSeed(db, isEmpty(db, "Versions"));
    }

    private static boolean isEmpty(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("select count(*) from " + table, null);
        try {
            // An empty result and a count of 0 both count as empty.
            return !cursor.moveToFirst() || cursor.getInt(0) == 0;
        } finally {
            // Closing in finally releases the cursor even when getInt throws.
            cursor.close();
        }
    }

    private void loadSeed(SQLiteDatabase db, boolean withVersions) {
        // Compiled once for all lines; clearBindings before each row resets the earlier row's
        // bound values.
        SQLiteStatement insertSetting = db.compileStatement(INSERT_SETTING);
        SQLiteStatement insertVersion = db.compileStatement(INSERT_VERSION);
        BufferedReader reader = null;
        try {
            // A missing asset throws IOException here; it is logged, so creation goes on with the
            // tables left empty.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(seedFile), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only a # in the first column marks a comment; one after leading spaces does not.
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // A limit of 6 keeps any tabs inside the sixth field, the JSON value, instead of
                // splitting it further.
                String[] parts = line.split("\t", 6);
                if (parts[0].equals("Settings") && parts.length == 6) {
                    insertSetting.clearBindings();
                    insertSetting.bindString(1, parts[1]);
                    // parseLong throws NumberFormatException on a non-numeric brand id or array
                    // flag; nothing here catches it.
                    insertSetting.bindLong(2, Long.parseLong(parts[2]));
                    // The seed order is name, brand, type, flag, value, but the statement's is
                    // name, brand_id, value, type, is_array, so parts 5 and 3 go to positions 3
                    // and 4.
                    insertSetting.bindString(3, parts[5]);
                    insertSetting.bindString(4, parts[3]);
                    insertSetting.bindLong(5, Long.parseLong(parts[4]));
                    insertSetting.executeInsert();
                } else if (parts[0].equals("Versions") && parts.length == 3 && withVersions) {
                    insertVersion.clearBindings();
                    insertVersion.bindString(1, parts[1]);
                    insertVersion.bindLong(2, Long.parseLong(parts[2]));
                    insertVersion.executeInsert();
                }
            }
        } catch (IOException e) {
            // Rows inserted before the error stay in the tables.
            Logger.logException(getClass().getSimpleName(), e);
        } finally {
            // Both statements and the reader are released on every path, including after an
            // IOException.
            insertSetting.close();
            insertVersion.close();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
