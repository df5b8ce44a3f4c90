/*
 * Caches typed settings in two layers: an in-memory LruCache keyed by name and category, over
 * SQLite rows that hold each value as Gson JSON with a class name and an array flag. getSetting
 * tries memory first, then queries the database, rebuilds the object through Class.forName or, for
 * lists, a TypeToken chosen by listTypeFor, and stores the result in memory. Writes record the
 * value's class, or a list's first element class, but never touch the memory cache, so a cached
 * value stays until evicted or cleared. After delete(), open() must run before any other method.
 * Bulk loads run beginBulkInsert, repeated bulkInsertSetting, then endBulkInsert.
 */
package com.solbetor.finder.settings.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.util.LruCache;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.slides.SlideStyleCacheVersion;
import com.solbetor.finder.entities.styledviewdata.Inset;
import com.solbetor.finder.entities.styledviewdata.Point;
import com.solbetor.finder.entities.styledviewdata.SFEnum;
import com.solbetor.finder.entities.styledviewdata.StyledButton;
import com.solbetor.finder.entities.styledviewdata.StyledDivider;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;
import com.solbetor.finder.entities.styledviewdata.StyledTextField;
import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.solbetor.finder.util.Logger;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;

/*
 * A memory and database backed cache for settings.
 */
public class SettingsCache {
    /**
     * Holds deserialized objects under cacheKey; only successful database reads in getSetting put
     * entries here.
     */
    private final LruCache<String, Object> memoryCache;
    private final Context context;
    private final Gson gson;
    /**
     * Set to null by delete() and recreated by ensureDatabaseOpen; the other public methods need
     * it non-null and open.
     */
    private SettingsDatabase database;

    public SettingsCache(Context context) {
        this.context = context;
        gson = createGson();
        final int memClass = ((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass();
        // LruCache is not subclassed, so its default sizeOf counts each entry as 1 and this caps
        // entries, not bytes: a memory class of 96 gives 1024*1024*96/12 = 8,388,608 entries.
        final int cacheSize = (1024 * 1024 * memClass) / 12;
        memoryCache = new LruCache<String, Object>(cacheSize);
        // The open result is ignored here; open() reports it to callers.
        ensureDatabaseOpen();
    }

    public boolean open() {
        return ensureDatabaseOpen();
    }

    /**
     * Creates the wrapper if delete() cleared it, then opens it only when closed; returns true if
     * it was already open, else the result of open().
     */
    private boolean ensureDatabaseOpen() {
        if (database == null)
            database = new SettingsDatabase(context);
        return (!database.isOpen()) ? database.open() : true;
    }

    /**
     * Checks the database, not the memory cache.
     */
    public boolean isEmpty() {
        return database.isEmpty();
    }

    /**
     * The memory cache is not cleared, so getSetting can still return values cached before the
     * file was removed.
     */
    public boolean delete() {
        boolean deleted = database.deleteDatabase(context);
        database = null;
        return deleted;
    }

    /**
     * UPPER_CAMEL_CASE maps a Java field such as textColor to the JSON key TextColor, so stored
     * JSON must use those keys.
     */
    private Gson createGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();
    }

    private String serialize(Object value, Gson gson, Type type) {
        return gson.toJson(value, type);
    }

    private Object deserialize(String value, Gson gson, Type type) {
        return gson.fromJson(value, type);
    }

    public void endBulkInsert() {
        database.finishSettingBulk();
    }

    /**
     * value must be non-null, since getClass runs first. Runs as its own transaction; an ArrayList
     * is serialized whole and flagged as an array so getSetting can rebuild it with a list type.
     */
    public boolean insertSetting(String name, int category, Object value) {
        Class<Object> type = (Class<Object>) value.getClass();
        if (value instanceof ArrayList)
            return database.insertSetting(name, category, serialize(value, gson, type), elementTypeName(value), true);
        else
            return database.insertSetting(name, category, serialize(value, gson, type), type.getName(), false);
    }

    public boolean updateSetting(String name, int category, Object value) {
        Class<Object> type = (Class<Object>) value.getClass();
        // As in insertSetting, a list is stored under its first element's class name; its array
        // flag is unchanged.
        return database.updateSetting(name, category, serialize(value, gson, type), value instanceof ArrayList ? elementTypeName(value) : type.getName());
    }

    /**
     * Chooses insert or update by whether getSetting finds a value, which may come from the memory
     * cache; the write itself leaves that cache unchanged.
     */
    public boolean saveSetting(String name, int category, Object value) {
        // A negative category is written where getSetting reads it, under the brand id.
        if (category < 0) {
            category = GBApplication.getInstance().getFeatureConfig().getStyleVersion();
        }
        Object existing = getSetting(name, category);
        return existing == null ? insertSetting(name, category, value) : updateSetting(name, category, value);
    }

    /**
     * Returns null when there is no row, the query fails, the stored class can't be loaded or the
     * JSON can't be parsed.
     */
    public Object getSetting(String name, int category) {
        if (category < 0) {
            category = GBApplication.getInstance().getFeatureConfig().getStyleVersion();
        }

        Object cached;
        Object config = null;
        // A hit returns the same cached instance each time, so a caller that changes it changes
        // the cached value.
        if (isCached(name, category)) {
            cached = getCached(name, category);
            if (cached != null) {
                return cached;
            }
        }

        // single quotes are doubled for the SQL string literal
        Cursor cursor = database.querySetting(name.replaceAll("'", "''"), category);
        // querySetting returns null when its query throws.
        if (cursor == null) {
            config = null;
        } else {
            if (cursor.moveToFirst()) {
                try {
                    String value = cursor.getString(cursor.getColumnIndex(SettingsDatabaseHelper.KEY_VALUE));
                    String typeName = cursor.getString(cursor.getColumnIndex(SettingsDatabaseHelper.KEY_TYPE));
                    // is_array is written as 1 or 0; any nonzero value reads as a list.
                    boolean isArray = (cursor.getLong(cursor.getColumnIndex(SettingsDatabaseHelper.KEY_ISARRAY))) != 0;
                    // The three column values are already read, so the cursor can close before the
                    // slower class loading and parsing.
                    closeCursor(cursor);
                    // The class recorded at write time must still exist; an unknown name throws
                    // ClassNotFoundException, which ends as null below.
                    Class<Object> type = (Class<Object>) Class.forName(typeName);
                    // Example: a list of Integer is stored with type java.lang.Integer and
                    // is_array 1, so Gson gets ArrayList<Integer>; given Integer alone it could
                    // not read the JSON array.
                    Object deserialized = deserialize(value, gson, isArray ? listTypeFor(type) : type);
                    config = deserialized;
                    putCached(name, category, deserialized);
                } catch (Exception ex) {
                    // Any failure reading, loading or parsing yields null, and nothing is cached.
                    config = null;
                    closeCursor(cursor);
                }
            } else {
                // No matching row: config stays null.
                closeCursor(cursor);
            }
        }

        return config;
    }

    /**
     * Returns a String setting as is, a StyledLabel's text as a string, and null for any other
     * type, a missing setting or a label without text.
     */
    public String getString(String name, int category) {
        Object setting = getSetting(name, category);
        return setting == null ? null : setting instanceof String ? (String) setting : setting instanceof StyledLabel ? ((StyledLabel) setting).getText() != null ? ((StyledLabel) setting).getText().toString() : null : null;
    }

    private Type listTypeFor(Type gotType) {
        // Maps the element class from the type column to a matching ArrayList TypeToken. Any other
        // class, including Object recorded for an empty list, falls back to ArrayList<Object>, so
        // Gson builds the elements with its default types.
        return gotType.equals(Boolean.class) ? new BooleanListToken(this).getType() : gotType.equals(Integer.class) ? new IntegerListToken(this).getType() : gotType.equals(Float.class) ? new FloatListToken(this).getType() : gotType.equals(Double.class) ? new DoubleListToken(this).getType() : gotType.equals(Inset.class) ? new InsetListToken(this).getType() : gotType.equals(Point.class) ? new PointListToken(this).getType() : gotType.equals(SFEnum.class) ? new SFEnumListToken(this).getType() : gotType.equals(StyledLabel.class) ? new StyledLabelListToken(this).getType() : gotType.equals(StyledView.class) ? new StyledViewListToken(this).getType() : gotType.equals(StyledButton.class) ? new StyledButtonListToken(this).getType() : gotType.equals(StyledTextField.class) ? new StyledTextFieldListToken(this).getType() : gotType.equals(StyledDivider.class) ? new StyledDividerListToken(this).getType() : gotType.equals(String.class) ? new StringListToken(this).getType() : gotType.equals(SlideStyleCacheVersion.class) ? new SlideStyleCacheVersionListToken(this).getType() : new ObjectListToken(this).getType();
    }

    private boolean isCached(String name, int type) {
        return memoryCache.get(cacheKey(name, type)) != null;
    }

    private Object getCached(String name, int type) {
        return memoryCache.get(cacheKey(name, type));
    }

    private void putCached(String name, int type, Object value) {
        memoryCache.put(cacheKey(name, type), value);
    }

    /**
     * Joins name and category digits with no separator: name Color with category 3 gives the key
     * Color3.
     */
    private String cacheKey(String name, int type) {
        return name + Integer.toString(type);
    }

    /**
     * Empties memory only; database rows remain and are read again by the next getSetting.
     */
    public void clearCache() {
        memoryCache.evictAll();
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Starts a transaction with a freshly compiled insert statement; bulkInsertSetting calls run
     * inside it and are committed only by endBulkInsert.
     */
    public void beginBulkInsert() {
        database.beginSettingBulk();
    }

    /**
     * Same encoding as insertSetting but with no transaction of its own, so beginBulkInsert must
     * come first.
     */
    public boolean bulkInsertSetting(String name, int category, Object value) {
        Class<Object> type = (Class<Object>) value.getClass();
        if (value instanceof ArrayList)
            return database.bindInsertSetting(name, category, serialize(value, gson, type), elementTypeName(value), true);
        else
            return database.bindInsertSetting(name, category, serialize(value, gson, type), type.getName(), false);
    }

    /**
     * Records only the first element's class: [3, 4] gives java.lang.Integer, an empty list gives
     * java.lang.Object, and later elements of other classes are not reflected.
     */
    private String elementTypeName(Object value) {
        ArrayList<Object> list = (ArrayList<Object>) value;
        return list.isEmpty() ? Object.class.getName() : list.get(0).getClass().getName();
    }

    /**
     * Uses the update statement with no transaction of its own. A null value makes getClass throw
     * NullPointerException, which is logged and returned as false.
     */
    public boolean updateSettingChecked(String name, int category, Object value) {
        boolean succeeded;

        try {
            Class<Object> type = (Class<Object>) value.getClass();

            if (value instanceof ArrayList) {
                succeeded = database.bindUpdateSetting(name, category, serialize(value, gson, type), elementTypeName(value));
            } else {
                succeeded = database.bindUpdateSetting(name, category, serialize(value, gson, type), type.getName());
            }
        } catch (NullPointerException ex) {
            Logger.logError("Unrecognized Configuration Type", name);
            succeeded = false;
        }

        return succeeded;
    }

    public void beginVersionBulk() {
        database.beginVersionBulk();
    }

    /**
     * A missing row and a failed query both come back as 0.
     */
    public Integer getVersion(String name) {
        Integer version = database.getVersion(name);
        return version == null ? 0 : version;
    }

    /**
     * Needs beginVersionBulk first, which compiles the statement this uses.
     */
    public boolean insertVersion(String name, int value) {
        return database.insertVersion(name, value);
    }

    public boolean updateVersion(String name, int value) {
        return database.updateVersion(name, value);
    }

    /**
     * Read from category 0; the cast needs the stored value to be an Integer, and null comes back
     * when none is stored.
     */
    public Integer getDefaultBrandId() {
        return (Integer) getSetting("DefaultBrandId", 0);
    }

    /**
     * updateSetting only rewrites an existing DefaultBrandId row in category 0; it never inserts
     * one.
     */
    public boolean setDefaultBrandId(int value) {
        return updateSetting("DefaultBrandId", 0, value);
    }
}
