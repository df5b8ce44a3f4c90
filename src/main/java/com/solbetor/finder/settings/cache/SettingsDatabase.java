/*
 * Stores settings and version numbers in two SQLite tables, Settings (name, brand_id, value, type,
 * is_array) and Versions (name, version), opened through SettingsDatabaseHelper. open() must
 * succeed first, since every method uses db directly. Setting writes use precompiled statements:
 * beginSettingBulk compiles the insert and opens a transaction, bind calls execute inside it, and
 * finishSettingBulk commits and ends it; insertSetting and updateSetting wrap one bind in that
 * sequence. beginVersionBulk compiles the version insert that insertVersion needs. Update
 * statements are compiled on first use and kept until close().
 */
package com.solbetor.finder.settings.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.reporting.crash.ErrorReporter;
import com.solbetor.finder.util.Logger;

/*
 * A database class for storing settings data.
 */
public class SettingsDatabase {
    private final SettingsDatabaseHelper helper;
    /**
     * Set by open(); null until then.
     */
    private SQLiteDatabase db;

    // compiled statements
    private SQLiteStatement insertSettingStmt;
    /**
     * Compiled lazily on first use and cleared in close() so the next use compiles against the
     * newly opened db.
     */
    private SQLiteStatement updateSettingStmt;
    private SQLiteStatement updateVersionStmt;
    private SQLiteStatement insertVersionStmt;

    public SettingsDatabase(Context context) {
        helper = new SettingsDatabaseHelper(this, context);
    }

    /**
     * Runs one insert in its own transaction. Returns false if the begin or finish step
     * throws, or if the bind inside bindInsertSetting fails.
     */
    public boolean insertSetting(String name, int type, String value, String typeName, boolean isArray) {
        boolean succeeded = true;
        try {
            beginSettingBulk();
            succeeded = bindInsertSetting(name, type, value, typeName, isArray);
            // Reached even when the bind failed, so the transaction is committed either way; the
            // failed statement itself wrote nothing.
            finishSettingBulk();
        } catch (Exception ex) {
            ex.printStackTrace();
            succeeded = false;
        }

        return succeeded;
    }

    /**
     * Same sequence as insertSetting for an update: its own transaction, committed by
     * finishSettingBulk, false if any step fails.
     */
    public boolean updateSetting(String name, int type, String value, String typeName) {
        boolean succeeded = true;
        try {
            beginSettingBulk();
            succeeded = bindUpdateSetting(name, type, value, typeName);
            finishSettingBulk();
        } catch (Exception ex) {
            ex.printStackTrace();
            succeeded = false;
        }

        return succeeded;
    }

    /**
     * The statement is compiled before the transaction starts; a second call replaces
     * insertSettingStmt and nests another transaction on db.
     */
    public void beginSettingBulk() {
        String sql = buildInsertSettingSql();
        insertSettingStmt = db.compileStatement(sql);
        db.beginTransaction();
    }

    /**
     * Builds: insert into Settings (name, brand_id, value, type, is_array) values (?,?,?,?,?); the
     * bind indexes in bindInsertSetting follow this order.
     */
    private String buildInsertSettingSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("insert into ")
                .append(SettingsDatabaseHelper.DATABASE_TABLE)
                .append(" (")
                .append(SettingsDatabaseHelper.KEY_NAME)
                .append(", ")
                .append(SettingsDatabaseHelper.KEY_CATEGORY)
                .append(", ")
                .append(SettingsDatabaseHelper.KEY_VALUE)
                .append(", ")
                .append(SettingsDatabaseHelper.KEY_TYPE)
                .append(", ")
                .append(SettingsDatabaseHelper.KEY_ISARRAY)
                .append(") ")
                .append("values (?,?,?,?,?);");

        return builder.toString();
    }

    /**
     * Needs beginSettingBulk first; a null insertSettingStmt throws NullPointerException, caught
     * as false. clearBindings drops the previous row's values before binding.
     */
    public boolean bindInsertSetting(String name, int type, String value, String typeName, boolean isArray) {
        boolean succeeded = true;
        try {
            insertSettingStmt.clearBindings();
            insertSettingStmt.bindString(1, name);
            insertSettingStmt.bindDouble(2, type);
            insertSettingStmt.bindString(3, value);
            insertSettingStmt.bindString(4, typeName);
            // is_array becomes 1 or 0; getSetting reads any nonzero value as true.
            insertSettingStmt.bindLong(5, (isArray) ? 1 : 0);
            insertSettingStmt.execute();
        } catch (Exception e) {
            e.printStackTrace();
            succeeded = false;
        }
        return succeeded;
    }

    /**
     * Marks the open transaction successful, logging an IllegalStateException if that fails, and
     * ends it in finally; without the mark, endTransaction rolls the work back.
     */
    public void finishSettingBulk() {
        try {
            db.setTransactionSuccessful();

        } catch (IllegalStateException e) {
            Logger.logError("FinishBulkInsertions Exception", e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces value and type for the row matching name and category; is_array keeps its old
     * value.
     */
    public boolean bindUpdateSetting(String name, int type, String value, String typeName) {
        boolean succeeded = true;
        try {
            if (updateSettingStmt == null) {
                String sql = buildUpdateSettingSql();
                updateSettingStmt = db.compileStatement(sql);
            }
            updateSettingStmt.clearBindings();
            // Bind indexes follow the update SQL: value, type, then name and brand_id in the where
            // clause.
            updateSettingStmt.bindString(1, value);
            updateSettingStmt.bindString(2, typeName);
            updateSettingStmt.bindString(3, name);
            updateSettingStmt.bindLong(4, type);
            updateSettingStmt.execute();
        } catch (Exception e) {
            e.printStackTrace();
            succeeded = false;
        }
        return succeeded;
    }

    /**
     * Returns an open cursor the caller must close, or null when the query throws SQLException or
     * NullPointerException, as it does before open().
     */
    public Cursor querySetting(String name, int type) {
        Cursor cursor = null; // the cursor to return
        try {
            // name goes into the where clause as a literal, so the caller must double single
            // quotes first, as SettingsCache.getSetting does.
            String query = buildSettingWhere(name, type); // query string
            String[] column_names = {SettingsDatabaseHelper.KEY_ROWID, SettingsDatabaseHelper.KEY_NAME, SettingsDatabaseHelper.KEY_CATEGORY, SettingsDatabaseHelper.KEY_VALUE, SettingsDatabaseHelper.KEY_TYPE, SettingsDatabaseHelper.KEY_ISARRAY};

            // run the query
            cursor = db.query(SettingsDatabaseHelper.DATABASE_TABLE, column_names,
                    query, null, null, null, null, null);

        } catch (SQLException ex) {
            Logger.logError("DB ERROR (SQL)", ex.toString());
        } catch (NullPointerException ex) {
            Logger.logError("DB ERROR (NPE)", ex.toString());
        }

        return cursor;
    }

    /**
     * Builds: update Settings set value=? , type=? where name=? and brand_id=?
     */
    private String buildUpdateSettingSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("update ")
                .append(SettingsDatabaseHelper.DATABASE_TABLE)
                .append(" set ")
                .append(SettingsDatabaseHelper.KEY_VALUE)
                .append("=? , ")
                .append(SettingsDatabaseHelper.KEY_TYPE)
                .append("=? where ")
                .append(SettingsDatabaseHelper.KEY_NAME)
                .append("=")
                .append("?")
                .append(" and ")
                .append(SettingsDatabaseHelper.KEY_CATEGORY)
                .append("=")
                .append('?');

        return builder.toString();
    }

    /**
     * Example: name Color and type 3 give name='Color' and brand_id=3. A name Shop's arrives from
     * getSetting as Shop''s, which SQLite reads back as Shop's.
     */
    private String buildSettingWhere(String name, int type) {
        StringBuilder builder = new StringBuilder();
        builder.append(SettingsDatabaseHelper.KEY_NAME)
                .append("=")
                .append("'")
                .append(name)
                .append("'")
                .append(" and ")
                .append(SettingsDatabaseHelper.KEY_CATEGORY)
                .append("=")
                .append(type);

        return builder.toString();
    }

    /**
     * Must run before insertVersion, which uses the statement compiled here; it also starts a
     * transaction on db that stays open until endTransaction runs.
     */
    public void beginVersionBulk() {
        String sql = buildInsertVersionSql();
        insertVersionStmt = db.compileStatement(sql);
        db.beginTransaction();
    }

    /**
     * Without beginVersionBulk the statement is null; the NullPointerException is caught and false
     * returned.
     */
    public boolean insertVersion(String name, int version) {
        boolean succeeded = true;
        try {
            insertVersionStmt.clearBindings();
            insertVersionStmt.bindString(1, name);
            insertVersionStmt.bindLong(2, version);
            insertVersionStmt.execute();
        } catch (Exception e) {
            e.printStackTrace();
            succeeded = false;
        }
        return succeeded;
    }

    /**
     * Builds: insert into Versions (name, version) values (?,?);
     */
    private String buildInsertVersionSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("insert into ")
                .append(SettingsDatabaseHelper.VERSION_DATABASE_TABLE)
                .append(" (")
                .append(SettingsDatabaseHelper.VERSION_KEY_NAME)
                .append(", ")
                .append(SettingsDatabaseHelper.VERSION_KEY_VALUE)
                .append(") ")
                .append("values (?,?);");

        return builder.toString();
    }

    /**
     * Compiled on first use; binds follow the SQL, version at 1 and name at 2. Runs with no
     * transaction of its own.
     */
    public boolean updateVersion(String name, int version) {
        boolean succeeded = true;
        try {
            if (updateVersionStmt == null) {
                String sql = buildUpdateVersionSql();
                updateVersionStmt = db.compileStatement(sql);
            }
            updateVersionStmt.clearBindings();
            updateVersionStmt.bindLong(1, version);
            updateVersionStmt.bindString(2, name);
            updateVersionStmt.execute();
        } catch (Exception e) {
            Logger.logError("updateVersion exception", e.toString());
            e.printStackTrace();
            succeeded = false;
        }
        return succeeded;
    }

    private String buildUpdateVersionSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("update ")
                .append(SettingsDatabaseHelper.VERSION_DATABASE_TABLE)
                .append(" set ")
                .append(SettingsDatabaseHelper.VERSION_KEY_VALUE)
                .append("=? where ")
                .append(SettingsDatabaseHelper.VERSION_KEY_NAME)
                .append("=")
                .append("?");

        return builder.toString();
    }

    /**
     * Returns the stored version, null when no row matches, or 0 when the query throws
     * SQLException or IllegalStateException; the cursor is closed on each of these paths.
     */
    public Integer getVersion(String name) {
        Integer version = 0; // the version to return
        Cursor cursor = null; // cursor to store the results
        try {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append(SettingsDatabaseHelper.VERSION_KEY_NAME)
                    .append("=")
                    .append("?");

            String query = queryBuilder.toString(); // query string
            String[] column_names = {SettingsDatabaseHelper.KEY_ROWID, SettingsDatabaseHelper.VERSION_KEY_NAME, SettingsDatabaseHelper.VERSION_KEY_VALUE};
            // The name is passed as an argument, so no quoting is needed; String.valueOf turns a
            // null name into the text null.
            String[] query_args = {String.valueOf(name)};

            // run the query
            cursor = db.query(SettingsDatabaseHelper.VERSION_DATABASE_TABLE, column_names,
                    query, query_args, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                version = cursor.getInt(cursor.getColumnIndex(SettingsDatabaseHelper.VERSION_KEY_VALUE));
            } else {
                // null marks a missing row, which SettingsCache.getVersion turns into 0.
                version = null;
            }
        } catch (SQLException ex) {
            ErrorReporter.logException(ex);
            version = 0;
        } catch (IllegalStateException e) {
            ErrorReporter.logException(e);
            version = 0;
        }
        closeCursor(cursor);

        return version;
    }

    /**
     * getWritableDatabase creates or upgrades the file through the helper; any exception is
     * printed and returned as false, leaving db unchanged.
     */
    public boolean open() {
        boolean opened = true;
        try {
            db = helper.getWritableDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
            opened = false;
        }

        return opened;
    }

    public boolean isOpen() {
        boolean open;
        if (db != null)
            open = db.isOpen();
        else
            open = false;

        return open;
    }

    /**
     * Only the lazily compiled update statements are cleared; each begin call recompiles its
     * insert statement anyway.
     */
    public void close() {
        updateSettingStmt = null;
        updateVersionStmt = null;
        if (db != null && db.isOpen())
            db.close();
    }

    public boolean isEmpty() {
        // limit 1 keeps the count at 0 or 1; the table name matches DATABASE_TABLE.
        Cursor cursor = db.rawQuery("select * from Settings limit 1", null);
        if (cursor != null) {
            int count = cursor.getCount();
            closeCursor(cursor);
            return count <= 0;
        }

        return true;
    }

    public boolean deleteDatabase(Context context) {
        close();
        // Must match the helper's DATABASE_NAME; close() runs first so the open file is released.
        return context.deleteDatabase("openstoreDb.db");
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }
}
