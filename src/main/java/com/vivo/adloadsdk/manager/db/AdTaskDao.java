/*
 * Persists ad download tasks and id/pair references in SQLite through one writable database opened
 * when the DAO is built. toContentValues flattens an AdTask into columns, and insertTask writes
 * them with replace-on-conflict. queryTasks reads every row back, rebuilding the list, config and
 * material fields with the same converters that serialized them, and returns the tasks keyed by
 * versionCode. A second table holds ItemRef id/pairId rows that can be inserted, listed, deleted
 * singly or cleared. Every table and column name comes from decrypt_string at runtime, so the
 * writer and reader of each column must pass identical encoded arrays.
 */
package com.vivo.adloadsdk.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.decrypt_string;
import com.vivo.adloadsdk.manager.entity.AdConfigConverter;
import com.vivo.adloadsdk.manager.entity.AdTask;
import com.vivo.adloadsdk.manager.entity.IntListConverter;
import com.vivo.adloadsdk.manager.entity.ItemRef;
import com.vivo.adloadsdk.manager.entity.MaterialConverter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class AdTaskDao {
    /**
     * Builds the database in the constructor and is kept alongside the handle it opened.
     */
    private CacheDbHelper helper;
    /**
     * One writable handle shared by every method; nothing in this class closes it, so it stays
     * open for the DAO's lifetime.
     */
    private SQLiteDatabase database;
    /**
     * Each converter works in both directions: toContentValues turns a field into text and
     * queryTasks parses that text back, so a format change on one side must be matched on the
     * other.
     */
    private final IntListConverter listConverter = new IntListConverter();
    private final AdConfigConverter jsonConverter = new AdConfigConverter();
    private final MaterialConverter materialConverter = new MaterialConverter();
    /**
     * Tags get their own MaterialConverter instance, separate from materials but of the same type,
     * so both columns use one text format.
     */
    private final MaterialConverter tagConverter = new MaterialConverter();
    public AdTaskDao(Context context) {
      helper = new CacheDbHelper(context);
      // getWritableDatabase opens the database and may create or upgrade the schema through the
      // helper, so constructing the DAO can fail if the file cannot be opened.
      database = helper.getWritableDatabase();
    }
    /**
     * Returns the new row id, or -1 if SQLite reports an error. With CONFLICT_REPLACE, a row that
     * clashes on a unique or primary key is removed and replaced, so saving the same task again
     * overwrites it instead of failing.
     */
    public long insertTask(AdTask t) throws JSONException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        ContentValues cv = new ContentValues();
        toContentValues(t, cv);
        return database.insertWithOnConflict(decrypt_string.decrypt(new int[]{52320,16,12,21,7,9,14}), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * An empty table leaves moveToFirst false and yields an empty map. When rows share a
     * versionCode, the later row overwrites the earlier one: rows with codes 5, 7, 5 give two
     * entries, and key 5 holds the third row.
     */
    public ConcurrentHashMap<Integer, AdTask> queryTasks() {
        ConcurrentHashMap<Integer, AdTask> map = new ConcurrentHashMap<>();
        Cursor c = null;
        try {
            c = database.query(decrypt_string.decrypt(new int[]{31489,113,109,116,102,104,111}), null, null, null, null, null, null);
            if (c.moveToFirst()) {
                // Column indexes are resolved once, before the loop. getColumnIndexOrThrow throws
                // IllegalArgumentException for a missing column, which aborts the whole read.
                int idxVC = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{14914,50,46,55,37,43,44,17,52}));
                int idxName = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{10794,90,70,95,77,67,68,121,92,100}));
                int idxPriority = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{43551,111,115,106,120,118,113,94,111,118,73,122,109,108,118,112,113}));
                int idxCodes = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{804,69,84,84,72,93,106,65,80,112,93,84,65}));
                int idxConfig = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{43398,228,231,245,227,214,234,243,225,239,232}));
                int idxStatus = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{43443,195,198,192,219,231,202,195,214}));
                int idxFN = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{21245,141,136,142,149,180,153}));
                int idxEC = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{52602,9,14,27,14,15,9}));
                int idxTS = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{50958,96,107,118,122,92,107,127,123,107,125,122,90,103,99,107}));
                int idxDU = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{39883,170,187,160,141,162,167,174,155,170,191,163}));
                int idxPN = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{38920,107,100,105,123,123,88,105,124,96,123}));
                int idxFP = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{25464,13,10,20}));
                int idxEN = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{35829,155,144,144,145,165,135,144,185,154,148,145}));
                int idxTitle = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{51774,83,90,11}));
                int idxMats = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{11665,240,242,229,248,231,248,229,232,216,255,247,254,226}));
                int idxTags = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{60058,232,255,249,255,243,236,255,232,211,244,252,245,233}));
                int idxDownloaded = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{47273,204,209,221,219,200,202,221,250,198}));
                do {
                    AdTask t = new AdTask();
                    t.versionCode = c.getInt(idxVC);
                    t.appName = c.getString(idxName);
                    t.priority = c.getInt(idxPriority);
                    t.codes = listConverter.parseIntList(c.getString(idxCodes));
                    t.config = jsonConverter.parse(c.getString(idxConfig));
                    t.status = c.getInt(idxStatus);
                    t.fileName = c.getString(idxFN);
                    t.errorCode = c.getInt(idxEC);
                    t.timestamp = c.getInt(idxTS);
                    t.downloadUrl = c.getString(idxDU);
                    t.packageName = c.getString(idxPN);
                    t.filePath = c.getString(idxFP);
                    // Flags are stored as 1 or 0, so any stored value other than 1 reads back as
                    // false.
                    t.enabled = c.getInt(idxEN) == 1;
                    t.title = c.getString(idxTitle);
                    t.materials = materialConverter.parse(c.getString(idxMats));
                    t.tags = tagConverter.parse(c.getString(idxTags));
                    t.downloaded = c.getInt(idxDownloaded) == 1;
                    map.put(t.versionCode, t);
                } while (c.moveToNext());
            }
        } finally {
            // Runs even when index lookup or parsing throws, so the cursor is always released; c
            // is still null only if the query itself failed.
            if (c != null) c.close();
        }
        return map;
    }

    /**
     * Matches on versionCode, the same key queryTasks uses, passed as the single string selection
     * argument. Deleting a task that is not stored removes nothing and raises no error.
     */
    public void deleteTask(AdTask adTask) {
        database.delete(decrypt_string.decrypt(new int[]{6097,161,189,164,182,184,191}), decrypt_string.decrypt(new int[]{41898,218,198,223,205,195,196,249,220,138,151,138,149}), new String[]{String.valueOf(adTask.versionCode)});
    }

    /**
     * Rows come back in cursor order with duplicates kept. An empty table gives an empty list.
     */
    public List<ItemRef> queryIdPairs() {
        List<ItemRef> list = new ArrayList<>();
        Cursor c = null;
        try {
            c = database.query(decrypt_string.decrypt(new int[]{40508,76,80,73,91,85,82,99,78,89,93,88,69}), null, null, null, null, null, null);
            if (c.moveToFirst()) {
                int idxId = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{3369,89,69,92,78,64,71,122,95}));
                int idxPairId = c.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{2902,38,36,51,6,58,35,49,63,56,5,32}));
                do {
                    ItemRef ref = new ItemRef();
                    ref.id = c.getInt(idxId);
                    ref.pairId = c.getInt(idxPairId);
                    list.add(ref);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    /**
     * Removes the rows whose stored id equals getId(), passed as the single string selection
     * argument.
     */
    public void deleteIdPair(ItemRef adIdPair) {
        database.delete(decrypt_string.decrypt(new int[]{44120,40,52,45,63,49,54,7,42,61,57,60,33}), decrypt_string.decrypt(new int[]{5947,75,87,78,92,82,85,104,77,27,6,27,4}), new String[]{String.valueOf(adIdPair.getId())});
    }

    public void clearIdPairs() {
        // A null where clause makes SQLite delete every row in the table.
        database.delete(decrypt_string.decrypt(new int[]{40597,229,249,224,242,252,251,202,231,240,244,241,236}), null, null);
    }

    /**
     * id and pairId are the only columns written. Replace-on-conflict gives the same overwrite
     * behaviour as insertTask.
     */
    public long insertIdPair(ItemRef idPair) throws JSONException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        ContentValues cv = new ContentValues();
        cv.put(decrypt_string.decrypt(new int[]{9022,78,82,75,89,87,80,109,72}), idPair.id);
        cv.put(decrypt_string.decrypt(new int[]{38579,195,193,214,227,223,198,212,218,221,224,197}), idPair.pairId);
        return database.insertWithOnConflict(decrypt_string.decrypt(new int[]{57594,138,150,143,157,147,148,165,136,159,155,158,131}), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes every AdTask field that queryTasks reads back. Lists, config and materials are stored
     * as converter text, and booleans are stored as 1 or 0 to match the == 1 checks on read.
     */
    private void toContentValues(AdTask t, ContentValues cv) {
        cv.put(decrypt_string.decrypt(new int[]{42963,163,191,166,180,186,189,128,165}), t.versionCode);
        cv.put(decrypt_string.decrypt(new int[]{57400,72,84,77,95,81,86,107,78,118}), t.appName);
        cv.put(decrypt_string.decrypt(new int[]{15506,226,254,231,245,251,252,211,226,251,196,247,224,225,251,253,252}), t.priority);
        cv.put(decrypt_string.decrypt(new int[]{54608,49,32,32,60,41,30,53,36,4,41,32,53}), listConverter.toJson(t.codes));
        cv.put(decrypt_string.decrypt(new int[]{41684,182,181,167,177,132,184,161,179,189,186}), jsonConverter.toJson(t.config));
        cv.put(decrypt_string.decrypt(new int[]{50040,8,13,11,16,44,1,8,29}), t.status);
        cv.put(decrypt_string.decrypt(new int[]{8802,18,23,17,10,43,6}), t.fileName);
        cv.put(decrypt_string.decrypt(new int[]{247,132,131,150,131,130,132}), t.errorCode);
        // Reads through getTimestamp() here, while queryTasks assigns the timestamp field
        // directly, so a round trip preserves the value only while the getter returns that field.
        cv.put(decrypt_string.decrypt(new int[]{51176,134,141,144,156,186,141,153,157,141,155,156,188,129,133,141}), t.getTimestamp());
        cv.put(decrypt_string.decrypt(new int[]{61277,60,45,54,27,52,49,56,13,60,41,53}), t.downloadUrl);
        cv.put(decrypt_string.decrypt(new int[]{37230,13,2,15,29,29,62,15,26,6,29}), t.packageName);
        cv.put(decrypt_string.decrypt(new int[]{19706,143,136,150}), t.filePath);
        cv.put(decrypt_string.decrypt(new int[]{31774,112,123,123,122,78,108,123,82,113,127,122}), t.enabled ? 1 : 0);
        cv.put(decrypt_string.decrypt(new int[]{34941,16,25,72}), t.title);
        cv.put(decrypt_string.decrypt(new int[]{55073,64,66,85,72,87,72,85,88,104,79,71,78,82}), materialConverter.toJsonList(t.materials));
        cv.put(decrypt_string.decrypt(new int[]{17414,116,99,101,99,111,112,99,116,79,104,96,105,117}), tagConverter.toJsonList(t.tags));
        // Uses isDownloaded() on write, while queryTasks sets the downloaded field directly; as
        // with the timestamp, the stored flag follows whatever the getter returns.
        cv.put(decrypt_string.decrypt(new int[]{57726,27,6,10,12,31,29,10,45,17}), t.isDownloaded() ? 1 : 0);
    }
}
