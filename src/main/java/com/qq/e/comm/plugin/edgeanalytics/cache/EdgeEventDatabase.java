/*
 * Stores cached report events and generic records in one SQLite database, using a version 2 schema
 * and a single shared helper instance. onCreate runs three schema statements for a new file, and
 * onUpgrade adds columns only when the old version is 1. The package-private write, query and
 * delete methods open the writable or readable handle as needed. Event rows are built from the
 * event, its callback and its ad record, and generic rows go in and come out as JSON through the
 * two private converters. Database failures inside these methods are caught, logged, and returned
 * as -1 or an empty JSON array.
 */
package com.qq.e.comm.plugin.edgeanalytics.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.database.CustomDatabaseContext;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.TimeUtil;
import com.qq.ads.comm.plugin.util.JsonBuilder;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor is private, so the only way to get a helper is through getInstance, and all
 * callers in the process share the same open handles.
 */
public class EdgeEventDatabase extends SQLiteOpenHelper {

    /**
     * The database file name is decoded once, when the class loads, and the constructor passes it
     * to SQLiteOpenHelper.
     */
    private static final String DATABASE_NAME =
            decrypt_string.decrypt(new int[]{52408, 221, 217, 231, 220, 217, 204, 217, 150, 220, 218});

    /**
     * The field is volatile so that the unlocked first check in getInstance never sees a helper
     * that is only partly constructed.
     */
    private static volatile EdgeEventDatabase instance;

    private EdgeEventDatabase(Context context) {
        // The context is wrapped in CustomDatabaseContext, so the helper finds its database file
        // through that wrapper. Schema version 2 means a new file goes through onCreate and a
        // version 1 file goes through onUpgrade.
        super(new CustomDatabaseContext(context), DATABASE_NAME, null, 2);
    }

    /**
     * Only the first caller's context is used to build the helper. Contexts passed by later
     * callers are ignored once the instance exists.
     */
    public static EdgeEventDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (EdgeEventDatabase.class) {
                // This second check, made inside the lock, stops two threads that both passed the
                // first check from each building their own helper.
                if (instance == null) {
                    instance = new EdgeEventDatabase(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database gets its whole schema from these three statements, because migrateToV2 is
        // never called for a file that onCreate builds.
        db.execSQL(decrypt_string.decrypt(new int[]{64558, 77, 92, 75, 79, 90, 75, 14, 90, 79, 76, 66, 75, 14, 71, 72, 14, 64, 65, 90, 14, 75, 86, 71, 93, 90, 93, 14, 90, 113, 75, 88, 75, 64, 90, 93, 6, 71, 74, 14, 71, 64, 90, 75, 73, 75, 92, 14, 94, 92, 71, 67, 79, 92, 87, 14, 69, 75, 87, 14, 79, 91, 90, 65, 71, 64, 77, 92, 75, 67, 75, 64, 90, 2, 79, 71, 74, 14, 90, 75, 86, 90, 2, 79, 74, 90, 14, 71, 64, 90, 75, 73, 75, 92, 2, 94, 71, 74, 14, 90, 75, 86, 90, 2, 90, 71, 74, 14, 90, 75, 86, 90, 2, 75, 71, 74, 14, 71, 64, 90, 75, 73, 75, 92, 14, 64, 65, 90, 14, 64, 91, 66, 66, 2, 75, 92, 77, 14, 71, 64, 90, 75, 73, 75, 92, 2, 75, 64, 77, 14, 71, 64, 90, 75, 73, 75, 92, 2, 94, 90, 14, 71, 64, 90, 75, 73, 75, 92, 2, 92, 90, 14, 71, 64, 90, 75, 73, 75, 92, 2, 77, 90, 14, 71, 64, 90, 75, 73, 75, 92, 2, 90, 75, 71, 74, 14, 90, 75, 86, 90, 2, 90, 93, 14, 71, 64, 90, 75, 73, 75, 92, 14, 64, 65, 90, 14, 64, 91, 66, 66, 2, 64, 90, 14, 71, 64, 90, 75, 73, 75, 92, 14, 64, 65, 90, 14, 64, 91, 66, 66, 2, 94, 92, 71, 74, 14, 90, 75, 86, 90, 2, 79, 74, 75, 86, 90, 14, 90, 75, 86, 90, 2, 88, 74, 14, 71, 64, 90, 75, 73, 75, 92, 14, 64, 65, 90, 14, 64, 91, 66, 66, 14, 74, 75, 72, 79, 91, 66, 90, 14, 30, 2, 75, 86, 90, 92, 79, 14, 90, 75, 86, 90, 7}));
        db.execSQL(decrypt_string.decrypt(new int[]{57451, 8, 25, 14, 10, 31, 14, 75, 31, 10, 9, 7, 14, 75, 2, 13, 75, 5, 4, 31, 75, 14, 19, 2, 24, 31, 24, 75, 31, 52, 10, 12, 12, 67, 2, 15, 75, 2, 5, 31, 14, 12, 14, 25, 75, 27, 25, 2, 6, 10, 25, 18, 75, 0, 14, 18, 75, 10, 30, 31, 4, 2, 5, 8, 25, 14, 6, 14, 5, 31, 71, 10, 15, 31, 75, 2, 5, 31, 14, 12, 14, 25, 71, 27, 2, 15, 75, 31, 14, 19, 31, 71, 14, 2, 15, 75, 2, 5, 31, 14, 12, 14, 25, 75, 5, 4, 31, 75, 5, 30, 7, 7, 71, 14, 25, 8, 75, 2, 5, 31, 14, 12, 14, 25, 71, 14, 5, 8, 75, 2, 5, 31, 14, 12, 14, 25, 71, 27, 31, 75, 2, 5, 31, 14, 12, 14, 25, 71, 25, 31, 75, 2, 5, 31, 14, 12, 14, 25, 71, 8, 31, 75, 2, 5, 31, 14, 12, 14, 25, 71, 31, 14, 2, 15, 75, 31, 14, 19, 31, 71, 31, 24, 75, 2, 5, 31, 14, 12, 14, 25, 75, 5, 4, 31, 75, 5, 30, 7, 7, 71, 29, 10, 90, 75, 2, 5, 31, 14, 12, 14, 25, 75, 5, 4, 31, 75, 5, 30, 7, 7, 75, 15, 14, 13, 10, 30, 7, 31, 75, 91, 71, 29, 10, 89, 75, 2, 5, 31, 14, 12, 14, 25, 75, 5, 4, 31, 75, 5, 30, 7, 7, 75, 15, 14, 13, 10, 30, 7, 31, 75, 91, 71, 5, 31, 75, 2, 5, 31, 14, 12, 14, 25, 75, 5, 4, 31, 75, 5, 30, 7, 7, 71, 27, 25, 2, 15, 75, 31, 14, 19, 31, 71, 10, 15, 14, 19, 31, 75, 31, 14, 19, 31, 71, 29, 15, 75, 2, 5, 31, 14, 12, 14, 25, 75, 5, 4, 31, 75, 5, 30, 7, 7, 75, 15, 14, 13, 10, 30, 7, 31, 75, 91, 71, 14, 19, 31, 25, 10, 75, 31, 14, 19, 31, 66}));
        db.execSQL(decrypt_string.decrypt(new int[]{35836, 159, 142, 153, 157, 136, 153, 220, 136, 157, 158, 144, 153, 220, 149, 154, 220, 146, 147, 136, 220, 153, 132, 149, 143, 136, 143, 220, 136, 163, 142, 153, 143, 137, 144, 136, 143, 212, 149, 152, 220, 149, 146, 136, 153, 155, 153, 142, 220, 140, 142, 149, 145, 157, 142, 133, 220, 151, 153, 133, 220, 157, 137, 136, 147, 149, 146, 159, 142, 153, 145, 153, 146, 136, 208, 151, 220, 136, 153, 132, 136, 208, 138, 220, 136, 153, 132, 136, 208, 140, 148, 220, 136, 153, 132, 136, 208, 136, 143, 220, 149, 146, 136, 153, 155, 153, 142, 220, 146, 147, 136, 220, 146, 137, 144, 144, 208, 153, 132, 136, 142, 157, 220, 136, 153, 132, 136, 213}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The only upgrade handled is from version 1. Any other old version reaches version 2 with
        // no schema change.
        if (oldVersion == 1) {
            migrateToV2(db);
        }
    }

    /**
     * Runs five ALTER statements inside one transaction. If any of them throws, the catch logs the
     * error, setTransactionSuccessful is never reached, and endTransaction rolls back all five.
     */
    private void migrateToV2(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL(decrypt_string.decrypt(new int[]{13358, 79, 66, 90, 75, 92, 14, 90, 79, 76, 66, 75, 14, 90, 113, 75, 88, 75, 64, 90, 93, 14, 79, 74, 74, 14, 77, 65, 66, 91, 67, 64, 14, 94, 92, 71, 74, 14, 90, 75, 86, 90}));
            db.execSQL(decrypt_string.decrypt(new int[]{39220, 85, 88, 64, 81, 70, 20, 64, 85, 86, 88, 81, 20, 64, 107, 81, 66, 81, 90, 64, 71, 20, 85, 80, 80, 20, 87, 91, 88, 65, 89, 90, 20, 66, 80, 20, 93, 90, 64, 81, 83, 81, 70, 20, 90, 91, 64, 20, 90, 65, 88, 88, 20, 80, 81, 82, 85, 65, 88, 64, 20, 4}));
            db.execSQL(decrypt_string.decrypt(new int[]{43301, 68, 73, 81, 64, 87, 5, 81, 68, 71, 73, 64, 5, 81, 122, 64, 83, 64, 75, 81, 86, 5, 68, 65, 65, 5, 70, 74, 73, 80, 72, 75, 5, 68, 65, 64, 93, 81, 5, 81, 64, 93, 81}));
            db.execSQL(decrypt_string.decrypt(new int[]{20861, 28, 17, 9, 24, 15, 93, 9, 28, 31, 17, 24, 93, 9, 34, 28, 26, 26, 93, 28, 25, 25, 93, 30, 18, 17, 8, 16, 19, 93, 13, 15, 20, 25, 93, 9, 24, 5, 9}));
            db.execSQL(decrypt_string.decrypt(new int[]{2725, 196, 201, 209, 192, 215, 133, 209, 196, 199, 201, 192, 133, 209, 250, 196, 194, 194, 133, 196, 193, 193, 133, 198, 202, 201, 208, 200, 203, 133, 211, 193, 133, 204, 203, 209, 192, 194, 192, 215, 133, 203, 202, 209, 133, 203, 208, 201, 201, 133, 193, 192, 195, 196, 208, 201, 209, 133, 149}));
            db.execSQL(decrypt_string.decrypt(new int[]{58433, 32, 45, 53, 36, 51, 97, 53, 32, 35, 45, 36, 97, 53, 30, 32, 38, 38, 97, 32, 37, 37, 97, 34, 46, 45, 52, 44, 47, 97, 32, 37, 36, 57, 53, 97, 53, 36, 57, 53}));
            // The transaction is marked successful only after all five statements have run. This
            // marking is what allows endTransaction to commit.
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            Logger2.logError(
                    decrypt_string.decrypt(new int[]{10703, 136, 139, 155, 138, 142, 130, 144, 139, 141}),
                    t.getMessage(), t);
        } finally {
            // This runs on both paths, so the transaction is always closed. It commits only if the
            // success mark was set.
            db.endTransaction();
        }
    }

    // ===================== 事件写入 =====================

    int insertEvent(ReportEvent event) {
        // The result is the new row id cast to int, or -1. SQLiteDatabase.insert returns -1 when
        // the row fails, and the catch also returns -1 for anything thrown, including errors
        // raised while building the values.
        try {
            SQLiteDatabase db = getWritableDatabase();
            return (int) db.insert(
                    decrypt_string.decrypt(new int[]{47121, 101, 78, 116, 103, 116, 127, 101, 98}),
                    null, buildEventValues(event));
        } catch (Throwable t) {
            Logger2.logError(
                    decrypt_string.decrypt(new int[]{41413, 130, 129, 145, 128, 132, 136, 154, 129, 135}),
                    t.getMessage(), t);
            return -1;
        }
    }

    /**
     * Columns from the event itself are always set. Callback columns are added only when a
     * callback exists, and ad record columns only when the callback also has a record. Any column
     * left out gets the table's default or NULL.
     */
    private ContentValues buildEventValues(ReportEvent event) {
        ContentValues cv = new ContentValues();
        cv.put(decrypt_string.decrypt(new int[]{64640, 229, 233, 228}), event.getId());
        cv.put(decrypt_string.decrypt(new int[]{50151, 130, 149, 132}), event.getEventType());
        cv.put(decrypt_string.decrypt(new int[]{396, 233, 226, 239}), event.getEventCode());
        // This stores the wall-clock time of the write in milliseconds, not a time taken from the
        // event.
        cv.put(decrypt_string.decrypt(new int[]{42926, 218, 221}), System.currentTimeMillis());

        ReportCallback callback = event.getReportCallback();
        if (callback != null) {
            cv.put(decrypt_string.decrypt(new int[]{54676, 228, 224}), callback.getSceneType());
            cv.put(decrypt_string.decrypt(new int[]{48324, 182, 176}), callback.getRenderType());
            cv.put(decrypt_string.decrypt(new int[]{21210, 185, 174}), callback.getType());
            cv.put(decrypt_string.decrypt(new int[]{26813, 220, 212, 217}), callback.getPosId());
            cv.put(decrypt_string.decrypt(new int[]{25557, 180, 177, 161}), callback.getAppType());
            cv.put(decrypt_string.decrypt(new int[]{45417, 25, 0, 13}), callback.getTraceId());
            cv.put(decrypt_string.decrypt(new int[]{53966, 186, 167, 170}), callback.getRequestId());
            cv.put(decrypt_string.decrypt(new int[]{47254, 226, 243, 255, 242}), callback.getExtra());

            AdRecord adRecord = callback.getAdRecord();
            if (adRecord != null) {
                cv.put(decrypt_string.decrypt(new int[]{36942, 62, 60, 39, 42}), adRecord.getClickId());
                cv.put(decrypt_string.decrypt(new int[]{2014, 168, 186}), adRecord.getProductType());
                cv.put(decrypt_string.decrypt(new int[]{2788, 133, 128, 129, 156, 144}), adRecord.getAdInfo());
            }
        }

        // The descriptor id is looked up through the plugin manager for every event. Because this
        // runs inside insertEvent's try, a failure anywhere in the chain makes that insert return
        // -1.
        cv.put(decrypt_string.decrypt(new int[]{42995, 157, 135}),
                PluginManager.getInstance().getNetworkHelper().getAdDescriptor().getId());

        ReportParams params = event.getParams();
        // Params are stored only in their toString form. When there are no params, the column is
        // omitted.
        if (params != null) {
            cv.put(decrypt_string.decrypt(new int[]{11704, 221, 192, 204, 202, 217}),
                    params.toString());
        }

        return cv;
    }

    // ===================== 本地表写入 =====================

    int insertRecord(String key, String category, String value, long timestamp) {
        // Unlike event inserts, the timestamp here comes from the caller. The new row id is logged
        // before it is returned as an int, and the result is -1 on failure.
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(decrypt_string.decrypt(new int[]{12361, 34}), key);
            values.put(decrypt_string.decrypt(new int[]{53610, 28}), category);
            values.put(decrypt_string.decrypt(new int[]{21146, 234, 242}), value);
            values.put(decrypt_string.decrypt(new int[]{37025, 213, 210}), timestamp);
            long rowId = db.insert(
                    decrypt_string.decrypt(new int[]{4538, 206, 229, 200, 223, 201, 207, 214, 206, 201}),
                    null, values);
            Logger2.logMessage(decrypt_string.decrypt(new int[]{11631, 40, 43, 59, 42, 46, 34, 48, 43, 45}),
                    decrypt_string.decrypt(new int[]{25879, 126, 121, 100, 114, 101, 99, 55, 101, 114, 100, 98, 123, 99, 55, 126, 115, 55, 42}) + rowId);
            return (int) rowId;
        } catch (Throwable t) {
            Logger2.logError(
                    decrypt_string.decrypt(new int[]{11631, 40, 43, 59, 42, 46, 34, 48, 43, 45}),
                    t.getMessage(), t);
            return -1;
        }
    }

    /**
     * An empty array returns -1 before the database is opened. Otherwise all rows go in within one
     * transaction, and the result is the id of the last insert attempted. For example, with
     * elements [obj, null, obj], the result is the row id of the third element.
     */
    int insertJsonRows(String tableName, JSONArray array) {
        int total = array.length();
        if (total <= 0) {
            return -1;
        }
        // The value stays -1 when no element is a non-empty JSON object.
        int rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            String tag = decrypt_string.decrypt(new int[]{37836, 139, 136, 152, 137, 141, 129, 147, 136, 142});
            Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{44669, 20, 19, 14, 24, 15, 9, 93, 9, 28, 31, 17, 24, 93}) + tableName);
            for (int i = 0; i < total; i++) {
                JSONObject json = array.optJSONObject(i);
                // optJSONObject returns null for elements that are not objects. Those elements and
                // empty objects are skipped, not inserted as blank rows.
                if (json != null && json.length() > 0) {
                    rowId = (int) db.insert(tableName, null, jsonToContentValues(json));
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            Logger2.logError(
                    decrypt_string.decrypt(new int[]{37836, 139, 136, 152, 137, 141, 129, 147, 136, 142}),
                    t.getMessage(), t);
            // The finally block still runs after this return. It ends the transaction without a
            // success mark, so rows inserted earlier in the loop are rolled back.
            return -1;
        } finally {
            if (db != null) {
                // The null check covers the case where getWritableDatabase throws before any
                // transaction has started.
                db.endTransaction();
            }
        }
        return rowId;
    }

    // ===================== 查询 =====================

    JSONArray queryToJsonArray(String sql) {
        // A null or empty SQL string returns an empty array without opening the database.
        if (TextUtils.isEmpty(sql)) {
            return new JSONArray();
        }
        try {
            SQLiteDatabase db = getReadableDatabase();
            // The caller's SQL runs exactly as given, with no bind arguments. cursorToJsonArray
            // takes over the cursor and closes it.
            return cursorToJsonArray(db.rawQuery(sql, null));
        } catch (Throwable t) {
            Logger2.logError(
                    decrypt_string.decrypt(new int[]{47179, 12, 15, 31, 14, 10, 6, 20, 15, 9}),
                    t.getMessage(), t);
            return new JSONArray();
        }
    }

    // ===================== 删除 =====================

    int deleteRows(String tableName, String condition) {
        // The value stays -1 if delete throws. Otherwise it is the number of rows removed, and a
        // null condition removes every row in the table.
        int deleted = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            deleted = db.delete(tableName, condition, null);
            Logger2.logMessage(
                    decrypt_string.decrypt(new int[]{23418, 61, 62, 46, 63, 59, 55, 37, 62, 56}),
                    decrypt_string.decrypt(new int[]{64517, 97, 96, 105, 96, 113, 96, 37, 103, 124, 37, 113, 100, 103, 105, 96, 37}) + tableName + decrypt_string.decrypt(new int[]{58405, 5}) + deleted);
        } catch (Throwable t) {
            Logger2.logError(
                    decrypt_string.decrypt(new int[]{23418, 61, 62, 46, 63, 59, 55, 37, 62, 56}),
                    t.getMessage(), t);
        }
        return deleted;
    }

    /**
     * Each entry in expireDays applies to the table at the same position in the array. A null or
     * empty array clears all three tables, and an entry of zero or less leaves its table alone.
     * The result is 0 on commit and -1 on failure.
     */
    int clearExpired(int[] expireDays) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            String[] tables = new String[]{
                decrypt_string.decrypt(new int[]{35583, 139, 160, 154, 137, 154, 145, 139, 140}),
                decrypt_string.decrypt(new int[]{40335, 251, 208, 238, 232, 232}),
                decrypt_string.decrypt(new int[]{22160, 228, 207, 226, 245, 227, 229, 252, 228, 227})
            };
            // 未指定天数时清空全部三张表
            if (expireDays == null || expireDays.length <= 0) {
                for (int i = 0; i < 3; i++) {
                    db.delete(tables[i], null, null);
                }
            } else {
                // Entries beyond the third are ignored, which keeps the index inside tables. For
                // example, an array of length 5 gives count 3.
                int count = Math.min(expireDays.length, 3);
                for (int i = 0; i < count; i++) {
                    if (expireDays[i] > 0) {
                        // The condition is the decoded prefix followed by
                        // TimeUtil.getDayStartMillis(1 - days). For example, expireDays[i] = 7
                        // passes -6.
                        db.delete(tables[i],
                                decrypt_string.decrypt(new int[]{43639, 3, 4, 75}) + TimeUtil.getDayStartMillis(1 - expireDays[i]),
                                null);
                    }
                }
            }
            db.setTransactionSuccessful();
            // Result is set to 0 only after the success mark, so any exception earlier in the
            // method leaves it at -1.
            result = 0;
        } catch (Throwable t) {
            Logger2.logError(
                    decrypt_string.decrypt(new int[]{63381, 210, 209, 193, 208, 212, 216, 202, 209, 215}),
                    t.getMessage(), t);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return result;
    }

    // ===================== 通用 =====================

    /**
     * 执行原始 SQL
     */
    public int execute(String sql) {
        // The SQL runs through execSQL, so no rows come back. The statement is logged on success,
        // and the result is 0 on success or -1 after an error is logged.
        String tag = decrypt_string.decrypt(new int[]{44965, 226, 225, 241, 224, 228, 232, 250, 225, 231});
        try {
            getWritableDatabase().execSQL(sql);
            Logger2.logFormat(tag,
                    decrypt_string.decrypt(new int[]{49558, 243, 238, 243, 197, 199, 218, 182, 179, 229, 171}),
                    new Object[]{sql});
            return 0;
        } catch (Throwable t) {
            Logger2.logError(tag, t.getMessage(), t);
            return -1;
        }
    }

    // ===================== 工具方法 =====================

    private JSONArray cursorToJsonArray(Cursor cursor) {
        // Builds one JSON object per row, keyed by column name. INTEGER columns become long, FLOAT
        // becomes double and STRING stays a string, while NULL and BLOB columns are left out. For
        // example, a row with id=5 and name NULL becomes {"id":5}.
        JSONArray array = new JSONArray();
        // A null cursor gives an empty array, and there is nothing to close.
        if (cursor == null) {
            return array;
        }
        // moveToFirst returns false when there are no rows. The cursor is closed here because the
        // close at the end of the method is never reached on this path.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return array;
        }
        do {
            JsonBuilder builder = new JsonBuilder();
            int colCount = cursor.getColumnCount();
            for (int i = 0; i < colCount; i++) {
                String colName = cursor.getColumnName(i);
                int colType = cursor.getType(i);
                switch (colType) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        builder.put(colName, cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        builder.put(colName, cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        builder.put(colName, cursor.getString(i));
                        break;
                    default:
                        break;
                }
            }
            // A row whose columns are all NULL or BLOB still adds an empty object, so the array
            // keeps one entry per result row.
            array.put(builder.getJson());
        } while (cursor.moveToNext());
        // The cursor is closed only after the last row has been read, which releases it on the
        // path with results.
        cursor.close();
        return array;
    }

    /**
     * Only Integer, Long, String, Float and Double values are copied. Booleans, nested objects,
     * arrays and JSONObject.NULL are dropped without notice. For example, {"a":1,"b":true} yields
     * just a=1.
     */
    private ContentValues jsonToContentValues(JSONObject json) {
        ContentValues cv = new ContentValues();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object val = json.opt(key);
            if (val instanceof Integer) {
                cv.put(key, (Integer) val);
            } else if (val instanceof Long) {
                cv.put(key, (Long) val);
            } else if (val instanceof String) {
                cv.put(key, (String) val);
            } else if (val instanceof Float) {
                cv.put(key, (Float) val);
            } else if (val instanceof Double) {
                cv.put(key, (Double) val);
            }
        }
        return cv;
    }
}
