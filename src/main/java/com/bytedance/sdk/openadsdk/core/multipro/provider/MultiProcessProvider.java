/*
 * Serves another process's database requests through content-provider style entry points. Each
 * entry point checks the URI, splits its path on a decoded separator, and acts only when segment 2
 * equals a decoded action constant; segment 3 then names the table. Reads, inserts, deletes and
 * updates go straight to the SQLiteDatabase held by DBHelper. getType is reused as a command
 * channel that either runs SQL carried in a query parameter or steps a transaction. The context
 * comes from injectContext when it has been set, and from AppContext otherwise.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DBHelper;
import com.common.decrypt_string;

public class MultiProcessProvider implements ITTProvider {
    /**
     * Set only by injectContext and may stay null; getContext then falls back to the
     * application-wide context.
     */
    private Context context;

    @Override
    public void injectContext(Context context) {
        this.context = context;
    }

    /**
     * True for a null URI or one whose path is empty, and logs a decoded tag and message when so.
     * Every public entry point then returns its empty result, null or 0.
     */
    private boolean isInvalidUri(Uri url) {
        boolean result = url == null || TextUtils.isEmpty(url.getPath());
        if (result) {
            LogUtils.log(decrypt_string.decrypt(new int[]{9669, 129, 135, 136, 176, 169, 177, 172, 149, 183, 170, 179, 172, 161, 160, 183, 140, 168, 181, 169}),
                    decrypt_string.decrypt(new int[]{13044, 201, 201, 151, 156, 145, 151, 159, 212, 129, 134, 157, 212, 157, 135, 212, 154, 129, 152, 152, 201, 201}));
        }
        return result;
    }

    private Context getContext() {
        Context context = this.context;
        return context == null ? AppContext.getContext() : context;
    }

    @Override
    public void init() {

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isInvalidUri(uri)) {
            return null;
        }
        String uriPath = uri.getPath();
        // Segment 2 is the action and segment 3 the table, so a path that splits into fewer than
        // four segments falls through to null.
        String[] queryPathSegments = uriPath.split(decrypt_string.decrypt(new int[]{53778, 61}));
        if (queryPathSegments == null) {
            return null;
        }
        if (queryPathSegments.length >= 4) {
            String action = queryPathSegments[2];
            String tableName = queryPathSegments[3];

            // Projection, selection, arguments and sort order pass through unchanged, while
            // groupBy and having are given as null. The caller owns the returned cursor and must
            // close it.
            if (decrypt_string.decrypt(new int[]{41385, 221, 221, 198, 217, 204, 199, 218, 205, 194, 135, 205, 203}).equals(action)) {
                Cursor cursor = DBHelper.getInstance(getContext())
                        .getDatabase()
                        .query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                return cursor;
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        if (isInvalidUri(uri)) {
            return null;
        }
        String uriPath = uri.getPath();
        String[] queryPathSegments = uriPath.split(decrypt_string.decrypt(new int[]{11560, 7}));
        if (queryPathSegments == null) {
            return null;
        }
        // A fifth segment names the operation; with only four segments, nothing runs.
        if (queryPathSegments.length >= 5) {
            String action = queryPathSegments[2];
            String tableName = queryPathSegments[3];
            String operation = queryPathSegments[4];

            if (decrypt_string.decrypt(new int[]{22034, 102, 102, 125, 98, 119, 124, 97, 118, 121, 60, 118, 112}).equals(action)) {
                if (decrypt_string.decrypt(new int[]{59837, 216, 197, 216, 222, 238, 236, 241}).equals(operation)) {
                    // The SQL travels URI-encoded in a query parameter whose name is decoded here.
                    // An absent or empty value skips execution, and Uri.decode restores the text
                    // before execSQL runs it.
                    String sql = uri.getQueryParameter(decrypt_string.decrypt(new int[]{38766, 29, 31, 2}));
                    if (!TextUtils.isEmpty(sql)) {
                        sql = Uri.decode(sql);
                        DBHelper.getInstance(getContext())
                                .getDatabase()
                                .execSQL(sql);
                    }
                } else if (decrypt_string.decrypt(new int[]{50404, 144, 150, 133, 138, 151, 133, 135, 144, 141, 139, 138, 166, 129, 131, 141, 138}).equals(operation)) {
                    // Together these three branches let a remote caller bracket several writes as
                    // separate getType calls: begin, then mark successful, then end.
                    // SQLiteDatabase commits at endTransaction only if setTransactionSuccessful
                    // ran after the begin; otherwise it rolls back.
                    DBHelper.getInstance(getContext())
                            .getDatabase()
                            .beginTransaction();
                } else if (decrypt_string.decrypt(new int[]{5490, 6, 0, 19, 28, 1, 19, 17, 6, 27, 29, 28, 33, 23, 6, 33, 7, 17, 17, 23, 1, 1}).equals(operation)) {
                    DBHelper.getInstance(getContext())
                            .getDatabase()
                            .setTransactionSuccessful();
                } else if (decrypt_string.decrypt(new int[]{40120, 204, 202, 217, 214, 203, 217, 219, 204, 209, 215, 214, 253, 214, 220}).equals(operation)) {
                    DBHelper.getInstance(getContext())
                            .getDatabase()
                            .endTransaction();
                }
            }
        }
        // Returns null on every path, so callers cannot tell whether a command ran.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (isInvalidUri(uri)) {
            return null;
        }
        String uriPath = uri.getPath();
        String[] queryPathSegments = uriPath.split(decrypt_string.decrypt(new int[]{33444, 139}));
        if (queryPathSegments == null) {
            return null;
        }
        if (queryPathSegments.length >= 4) {
            String action = queryPathSegments[2];
            String tableName = queryPathSegments[3];
            if (decrypt_string.decrypt(new int[]{40754, 70, 70, 93, 66, 87, 92, 65, 86, 89, 28, 86, 80}).equals(action)) {
                // The row id from SQLiteDatabase.insert is dropped and null is returned. A failed
                // insert yields -1 inside that call rather than an exception.
                DBHelper.getInstance(getContext())
                        .getDatabase()
                        .insert(tableName, null, values);
            }
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isInvalidUri(uri)) {
            return 0;
        }
        String uriPath = uri.getPath();
        String[] queryPathSegments = uriPath.split(decrypt_string.decrypt(new int[]{11866, 117}));
        if (queryPathSegments == null) {
            return 0;
        }
        if (queryPathSegments.length >= 4) {
            String action = queryPathSegments[2];
            String tableName = queryPathSegments[3];
            if (decrypt_string.decrypt(new int[]{46430, 42, 42, 49, 46, 59, 48, 45, 58, 53, 112, 58, 60}).equals(action)) {
                // Returns the number of deleted rows; with a null selection, SQLiteDatabase
                // deletes every row in the table.
                int result = DBHelper.getInstance(getContext())
                        .getDatabase()
                        .delete(tableName, selection, selectionArgs);
                return result;
            }

        }

        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isInvalidUri(uri)) {
            return 0;
        }
        String uriPath = uri.getPath();
        String[] queryPathSegments = uriPath.split(decrypt_string.decrypt(new int[]{10354, 93}));
        if (queryPathSegments == null) {
            return 0;
        }
        if (queryPathSegments.length >= 4) {
            String action = queryPathSegments[2];
            String tableName = queryPathSegments[3];
            if (decrypt_string.decrypt(new int[]{22391, 3, 3, 24, 7, 18, 25, 4, 19, 28, 89, 19, 21}).equals(action)) {
                // Returns the count of changed rows. The result is 0 when nothing matched, and
                // also 0 when the path did not qualify.
                int result = DBHelper.getInstance(getContext())
                        .getDatabase()
                        .update(tableName, values, selection, selectionArgs);
                return result;
            }
        }

        return 0;
    }

    @Override
    public String getTableName() {
        // Returns a fixed decoded name, independent of any table named in a request URI.
        return decrypt_string.decrypt(new int[]{15531, 223, 244, 207, 201});
    }
}
