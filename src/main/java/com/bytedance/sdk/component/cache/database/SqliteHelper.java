/*
 * Creates the cache schema through SQLiteOpenHelper. Each of the five CREATE statements is built
 * by another class, four of them from table names that the CacheConfig supplies. The helper is
 * given version 1, and onCreate and onUpgrade both lead to createTables. onUpgrade drops every
 * listed table first only when the old version is higher than the new one. Both callbacks catch
 * any Throwable, so a failing statement stops the ones after it without reaching the caller.
 */
package com.bytedance.sdk.component.cache.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.cache.db.DbCacheSecondary;
import com.bytedance.sdk.component.cache.db.DbCacheStore2;
import com.bytedance.sdk.component.cache.db.DefaultCacheStore;
import com.bytedance.sdk.component.cache.db.RecordStore;
import com.bytedance.sdk.component.event.retry.SqliteStorage;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;

public class SqliteHelper extends SQLiteOpenHelper {
    /**
     * Source of the table names; DatabaseProvider passes itself here.
     */
    private CacheConfig config;
    final Context context;

    public SqliteHelper(Context context, CacheConfig config) {
        super(context, decrypt_string.decrypt(new int[]{19009,53,53,32,37,45,46,38,111,37,35}), null, 1);
        this.context = context;
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTables(db);
        } catch (Throwable ignored) {}
    }

    /**
     * The statements run in this fixed order. If one throws, the rest are skipped and the calling
     * callback drops the error. SqliteStorage builds its definition without a name from config.
     */
    private void createTables(SQLiteDatabase db) {
        Log.d(decrypt_string.decrypt(new int[]{63562,38,37,45,21,46,47,44,43,63,38,62}),
decrypt_string.decrypt(new int[]{9880,241,246,241,236,220,218,182,182,182,182,182,182,182,182}));
        db.execSQL(DbCacheStore2.composeMain(config.getStoreTableName()));
        db.execSQL(DefaultCacheStore.composeLong(config.getSelectTableName()));
        db.execSQL(RecordStore.buildDiagnostics(config.getRecordTableName()));
        db.execSQL(DbCacheSecondary.composeRecordMain(config.getSecondaryTableName()));
        db.execSQL(SqliteStorage.buildDefinition());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            Log.d(decrypt_string.decrypt(new int[]{48086,186,185,177,137,178,179,176,183,163,186,162}),
decrypt_string.decrypt(new int[]{55964,243,242,201,236,251,238,253,248,249,178,178,178,178,216,253,232,253,254,253,239,249,188,234,249,238,239,245,243,242,188,233,236,251,238,253,248,249,178,178,178,178,178,243,240,248,166}) + oldVersion + decrypt_string.decrypt(new int[]{19796,120,58,49,35,110}) + newVersion);
            // Example: old 1 and new 2 take this branch, which only reruns the create statements
            // over the existing tables. Old 3 and new 2 fall through to drop and recreate.
            if (oldVersion <= newVersion) {
                createTables(db);
                return;
            }
            dropAllTables(db);
            createTables(db);
            Log.d(decrypt_string.decrypt(new int[]{48086,186,185,177,137,178,179,176,183,163,186,162}),
decrypt_string.decrypt(new int[]{59671,120,121,66,103,112,101,118,115,114,57,57,57,69,114,97,114,101,100,114,55,126,121,100,99,118,123,123,118,99,126,120,121,55,83,118,99,118,117,118,100,114,55,101,114,100,114,99,55,58,55,116,101,114,118,99,114,55,99,118,117,123,114,57,57,57,57,57}));
        } catch (Throwable ignored) {}
    }

    private void dropAllTables(SQLiteDatabase db) {
        // An empty list, from a database with no tables or a failed query, leaves the database
        // untouched.
        ArrayList<String> tables = getTableNames(db);
        if (tables != null && tables.size() > 0) {
            Iterator<String> it = tables.iterator();
            while (it.hasNext()) {
                String tableName = it.next();
                // One statement is run per table name, built by String.format from the template.
                db.execSQL(String.format(decrypt_string.decrypt(new int[]{64661,209,199,218,197,181,193,212,215,217,208,181,220,211,181,208,205,220,198,193,198,181,176,230,181,174}), tableName));
            }
        }
    }

    private ArrayList<String> getTableNames(SQLiteDatabase db) {
        String c;
        ArrayList<String> names = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Names come from column 0 of each row; a null cursor yields an empty list.
            cursor = db.rawQuery(decrypt_string.decrypt(new int[]{1346,49,39,46,39,33,54,98,44,35,47,39,98,36,48,45,47,98,49,51,46,43,54,39,29,47,35,49,54,39,48,98,53,42,39,48,39,98,54,59,50,39,127,101,54,35,32,46,39,101,98,45,48,38,39,48,98,32,59,98,44,35,47,39}), null);
            if (cursor == null) {
                return names;
            }
            while (cursor.moveToNext()) {
                c = cursor.getString(0);
                // Two names are skipped here, so dropAllTables never drops them.
                if (!c.equals(decrypt_string.decrypt(new int[]{4791,214,217,211,197,216,222,211,232,218,210,195,214,211,214,195,214}))) {
                    if (!c.equals(decrypt_string.decrypt(new int[]{51172,151,149,136,141,144,129,187,151,129,149,145,129,138,135,129}))) {
                        names.add(c);
                    }
                }
            }
            cursor.close();
            return names;
        } catch (Exception e) {
        }
        // When an exception is thrown, the names read before it are returned.
        return names;
    }
}
