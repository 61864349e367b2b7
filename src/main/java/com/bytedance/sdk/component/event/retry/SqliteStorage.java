/*
 * Persists retry records through a provider-backed table reached via ProviderUtils, passing the
 * stored context and request config on every call. queryAll turns each cursor row into a
 * StorageRecord. insert and update flatten a record into the same four columns, and update and
 * delete pick the target row by the record id. The flag column holds 1 or 0 from isFlush and is
 * read back as true for any positive value, so a record written and then queried keeps its flag.
 * buildDefinition is static and assembles a single string without touching any instance state.
 */
package com.bytedance.sdk.component.event.retry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.database.ProviderUtils;
import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;

public class SqliteStorage implements Storage {

    private Context context;
    private RequestContext config;

    /**
     * config must be non-null, since getContext is called on it at once; the context and config
     * are kept for every later provider call.
     */
    public SqliteStorage(RequestContext config) {
        this.context = config.getContext();
        this.config = config;
    }

    @Override
    public List<StorageRecord> queryAll() {
        // A LinkedList is returned even when nothing is found, so callers get an empty list rather
        // than null when the query yields no cursor.
        List<StorageRecord> result = new LinkedList<>();
        Cursor cursor = ProviderUtils.query(context, decrypt_string.decrypt(new int[]{29881, 205, 203, 216, 218, 210, 204, 203, 213}), null, null, null, null, null, null, config);
        if (cursor != null) {
            try {
                // Column names are decrypted and resolved again on every row. If a name is absent,
                // getColumnIndex gives -1, the read throws, and the catch below ends the loop,
                // returning the records gathered so far.
                while (cursor.moveToNext()) {
                    String idKey = decrypt_string.decrypt(new int[]{18170, 147, 158});
                    String id = cursor.getString(cursor.getColumnIndex(idKey));
                    String dataKey = decrypt_string.decrypt(new int[]{23562, 127, 120, 102});
                    String data = cursor.getString(cursor.getColumnIndex(dataKey));
                    String flagKey = decrypt_string.decrypt(new int[]{1477, 183, 160, 181, 169, 164, 166, 160, 173, 170, 169, 161, 160, 183});
                    // Any positive stored value counts as flagged, matching the 1 or 0 that insert
                    // and update write.
                    boolean flagged = cursor.getInt(cursor.getColumnIndex(flagKey)) > 0;
                    String countKey = decrypt_string.decrypt(new int[]{45859, 81, 70, 87, 81, 90});
                    int count = cursor.getInt(cursor.getColumnIndex(countKey));
                    StorageRecord record = new StorageRecord(id, data, flagged, count);
                    result.add(record);
                }
            } catch (Throwable e) {
            } finally {
                // The cursor is closed on every path, including after a failed read, so it never
                // outlives this call; the null check repeats the one above.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    @Override
    public void insert(StorageRecord record) {
        // Copies id, url, flush flag and retry count into the columns that queryAll reads, so a
        // record survives a round trip unchanged; the url goes under the key held in dataKey.
        ContentValues contentValues = new ContentValues();
        String idKey = decrypt_string.decrypt(new int[]{41538, 43, 38});
        String id = record.getId();
        contentValues.put(idKey, id);
        String dataKey = decrypt_string.decrypt(new int[]{11632, 5, 2, 28});
        String data = record.getUrl();
        contentValues.put(dataKey, data);
        String flagKey = decrypt_string.decrypt(new int[]{10444, 190, 169, 188, 160, 173, 175, 169, 164, 163, 160, 168, 169, 190});
        // The boolean is stored as the integer 1 or 0.
        Integer flagged = record.isFlush() ? 1 : 0;
        contentValues.put(flagKey, flagged);
        String countKey = decrypt_string.decrypt(new int[]{39096, 202, 221, 204, 202, 193});
        Integer count = record.getRetryCount();
        contentValues.put(countKey, count);
        // Whatever ProviderUtils.insert returns is ignored, so the caller gets no result from the
        // insert.
        ProviderUtils.insert(context, decrypt_string.decrypt(new int[]{48757, 1, 7, 20, 22, 30, 0, 7, 25}), contentValues, config);
    }

    @Override
    public void update(StorageRecord record) {
        // All four columns are written, the id included, so the stored row mirrors the whole
        // record rather than only the fields that changed.
        ContentValues contentValues = new ContentValues();
        String idKey = decrypt_string.decrypt(new int[]{60691, 122, 119});
        String id = record.getId();
        contentValues.put(idKey, id);
        String dataKey = decrypt_string.decrypt(new int[]{37705, 60, 59, 37});
        String data = record.getUrl();
        contentValues.put(dataKey, data);
        String flagKey = decrypt_string.decrypt(new int[]{49616, 162, 181, 160, 188, 177, 179, 181, 184, 191, 188, 180, 181, 162});
        Integer flagged = record.isFlush() ? 1 : 0;
        contentValues.put(flagKey, flagged);
        String countKey = decrypt_string.decrypt(new int[]{55291, 137, 158, 143, 137, 130});
        Integer count = record.getRetryCount();
        contentValues.put(countKey, count);
        // The selection arguments hold only record.getId(), so the row matched is chosen by id
        // alone; this method never falls back to insert when no row matches.
        ProviderUtils.update(context, decrypt_string.decrypt(new int[]{36460, 24, 30, 13, 15, 7, 25, 30, 0}), contentValues, decrypt_string.decrypt(new int[]{4226, 235, 230, 191, 189}), new String[]{record.getId()}, config);
    }

    @Override
    public void delete(StorageRecord record) {
        // Removes by id alone, using the same selection form as update; the other fields of the
        // record are not consulted.
        ProviderUtils.delete(context, decrypt_string.decrypt(new int[]{32414, 234, 236, 255, 253, 245, 235, 236, 242}), decrypt_string.decrypt(new int[]{10118, 239, 226, 187, 185}), new String[]{record.getId()}, config);
    }

    /**
     * Static, so it can be called before any storage instance exists. It joins twelve fragments in
     * order into one string, and reordering them changes the result.
     */
    public static String buildDefinition() {
        return decrypt_string.decrypt(new int[]{4556, 143, 158, 137, 141, 152, 137, 236, 152, 141, 142, 128, 137, 236, 133, 138, 236, 130, 131, 152, 236, 137, 148, 133, 159, 152, 159, 236})
                + decrypt_string.decrypt(new int[]{3251, 199, 193, 210, 208, 216, 198, 193, 223})
                + decrypt_string.decrypt(new int[]{15585, 193, 201, 190, 136, 133, 193, 168, 175, 181, 164, 166, 164, 179, 193, 177, 179, 168, 172, 160, 179, 184, 193, 170, 164, 184, 193, 160, 180, 181, 174, 168, 175, 162, 179, 164, 172, 164, 175, 181, 205})
                + decrypt_string.decrypt(new int[]{10483, 154, 151})
                + decrypt_string.decrypt(new int[]{37758, 94, 42, 59, 38, 42, 94, 43, 48, 55, 47, 43, 59, 82})
                + decrypt_string.decrypt(new int[]{61025, 20, 19, 13})
                + decrypt_string.decrypt(new int[]{16838, 230, 146, 131, 158, 146, 230, 234})
                + decrypt_string.decrypt(new int[]{1667, 241, 230, 243, 239, 226, 224, 230, 235, 236, 239, 231, 230, 241})
                + decrypt_string.decrypt(new int[]{4178, 114, 27, 28, 6, 23, 21, 23, 0, 114, 54, 55, 52, 51, 39, 62, 38, 114, 98, 126, 114})
                + decrypt_string.decrypt(new int[]{30849, 243, 228, 245, 243, 248})
                + decrypt_string.decrypt(new int[]{21498, 218, 179, 180, 174, 191, 189, 191, 168, 218, 158, 159, 156, 155, 143, 150, 142, 218, 202})
                + decrypt_string.decrypt(new int[]{2169, 80});
    }
}
