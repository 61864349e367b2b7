/*
 * Queries a content provider at a fixed URI, reads a string id from the first row and passes it,
 * possibly null, to the callback. readIdFromCursor does the row parsing, while fetchId owns the
 * cursor and closes it in a finally block. Any error during the query or the parse is swallowed,
 * and then the callback is not called at all.
 */
package app.env;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;

public class ContentProviderIdReader {
    private final Context context;

    public ContentProviderIdReader(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a null or closed cursor and when the id column is absent; two further
     * columns are read, but their values are discarded.
     */
    private String readIdFromCursor(Cursor cursor) {
        String id = null;
        if (cursor == null) {
            return null;
        }
        if (cursor.isClosed()) {
            return null;
        }
        // The result of moveToFirst is not checked; on an empty cursor getString throws, fetchId
        // catches it, and no callback is made.
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        if (columnIndex >= 0) {
            id = cursor.getString(columnIndex);
        }
        int columnIndex2 = cursor.getColumnIndex((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        // Only an index above 0 triggers this read, unlike the id check above, which also accepts
        // 0.
        if (columnIndex2 > 0) {
            cursor.getInt(columnIndex2);
        }
        int columnIndex3 = cursor.getColumnIndex((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        if (columnIndex3 > 0) {
            cursor.getLong(columnIndex3);
        }
        return id;
    }

    public void fetchId(OaidManager.IdCallback idCallback) {
        // The result of this lookup is not used; a missing package does not stop the query below
        try {
            this.context.getPackageManager().getPackageInfo((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), 0);
        } catch (Exception e) {
        }
        Uri uri = Uri.parse((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            // A null projection asks for all columns; one selection argument is passed with a null
            // selection string.
            cursor = contentResolver.query(uri, null, null, new String[]{(String) ServiceDispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})}, null);
            // The id is passed even when null, for example when the provider returns no cursor.
            String id = readIdFromCursor(cursor);
            if (idCallback != null) {
                idCallback.onResult(id);
            }
        } catch (Throwable ignored) {
        } finally {
            // Runs whether the read succeeded or threw, so the cursor is never left open.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
