/*
 * Sends insert, delete, update, query and raw-SQL calls to the operator from
 * DatabaseManager.getInstance(ctx), passing the RequestContext through for logging. Each method
 * checks its inputs, then makes one operator call. On any caught Throwable it logs an encoded
 * message and returns a neutral value: nothing, 0, null or an encoded status string.
 */
package com.bytedance.sdk.component.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.common.decrypt_string;

import java.util.List;

/**
 * Static wrappers over the DatabaseManager operator. The uri is used directly as the table name, and
 * every Throwable is caught and logged, so failures look like empty results.
 */
public class ProviderUtils {

    public static void insert(Context ctx, String uri, ContentValues contentValues,RequestContext logHandler) {
        // A null values object or a null or empty uri returns at once, before the database is
        // touched.
        if (contentValues == null || TextUtils.isEmpty(uri)) return;
        String table = uri;
        try {
            DatabaseManager.getInstance(ctx).getOperator().insert(logHandler,table, null, contentValues);
        } catch (Throwable ex) {
            CacheLog.d(decrypt_string.decrypt(new int[]{8841,224,231,250,236,251,253,169,224,238,231,230,251,236}),logHandler);
        }
    }

    /**
     * The list overload hands the whole CacheItem batch to the operator in a single call, so one
     * failure in it is logged once and the rest of the batch is not retried here.
     */
    public static void insert(Context ctx, String uri, List<CacheItem> contentValues,RequestContext logHandler) {
        if (contentValues == null || TextUtils.isEmpty(uri)) return;
        String table = uri;
        try {
            DatabaseManager.getInstance(ctx).getOperator().insert(logHandler,table, null, contentValues);
        } catch (Throwable ex) {
            CacheLog.d(decrypt_string.decrypt(new int[]{57392,89,94,67,85,66,68,16,89,87,94,95,66,85}),logHandler);
        }
    }


    public static int delete(Context ctx, String uri, String selection, String[] selectionArgs,RequestContext logHandler) {
        if (TextUtils.isEmpty(uri)) return 0;
        String table = uri;
        String str = decrypt_string.decrypt(new int[]{38641,181,179,188,132,157,133,152,164,133,152,157,130,209,209,149,148,157,148,133,148,209,130,133,144,131,133});
        try {
            // The message is logged before the delete runs, so it appears even when the delete
            // then throws.
            CacheLog.d(str,logHandler);
            // Returns the operator's row count. Both an empty uri and a failure give 0, so callers
            // cannot tell an error from a delete that matched nothing.
            return DatabaseManager.getInstance(ctx).getOperator().delete(logHandler,table, selection, selectionArgs);
        } catch (Throwable ex) {
            CacheLog.d(decrypt_string.decrypt(new int[]{8587,239,238,231,238,255,238,171,226,236,229,228,249,238}),logHandler);
            return 0;
        }
    }

    public static int update(Context ctx, String uri, ContentValues contentValues, String selection, String[] selectionArgs,RequestContext logHandler) {
        // An update with null values or an empty uri returns 0 without calling the operator, the
        // same value a failed update returns.
        if (contentValues == null || TextUtils.isEmpty(uri)) return 0;
        String table = uri;
        try {
            return DatabaseManager.getInstance(ctx).getOperator().update(logHandler,table, contentValues, selection, selectionArgs);
        } catch (Throwable ex) {
            CacheLog.d(decrypt_string.decrypt(new int[]{23026,135,130,150,147,134,151,210,155,149,156,157,128,151}),logHandler);
            return 0;
        }
    }


    public static Cursor query(Context ctx, String uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder, String having, String limit,RequestContext logHandler) {
        if (TextUtils.isEmpty(uri)) return null;
        String table = uri;
        try {
            // The returned Cursor is open and owned by the caller, who has to close it. Null comes
            // back both for an empty uri and for any failure.
            return DatabaseManager.getInstance(ctx).getOperator().query(logHandler,table, projection, selection, selectionArgs, null, null, limit);

        } catch (Throwable ex) {
            CacheLog.d(decrypt_string.decrypt(new int[]{38372,149,145,129,150,157,196,141,131,138,139,150,129}),logHandler);
        }
        return null;
    }


    /**
     * Here the uri is not a table name. It is percent-decoded and executed as one raw SQL
     * statement. The result is one of three encoded status strings, and the failure string has the
     * exception message appended.
     */
    public static String deleteByUri(Context ctx, String uri,RequestContext logHandler) {
        if (TextUtils.isEmpty(uri)) {
            return decrypt_string.decrypt(new int[]{7038,13,15,18,94,23,13,94,16,11,18,18});
        }
        try {
            // Uri.decode turns escapes back into characters before execution, e.g. "%20" becomes a
            // space.
            DatabaseManager.getInstance(ctx).getOperator().execSql(logHandler,Uri.decode(uri));
            return decrypt_string.decrypt(new int[]{60695,114,111,114,116,68,102,123,55,120,124});
        } catch (Throwable e) {
            CacheLog.d(decrypt_string.decrypt(new int[]{24353,68,89,68,66,114,112,109,1,72,70,79,78,83,68}),logHandler);
            return decrypt_string.decrypt(new int[]{43161,252,225,252,250,185,234,232,245,185,252,225,250,252,233,237,240,246,247,163}) + e.getMessage();
        }
    }

}
