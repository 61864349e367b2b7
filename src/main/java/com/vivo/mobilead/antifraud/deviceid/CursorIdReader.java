/*
 * Queries a content provider URI with a single selection argument and reads one string column from
 * the first row of the returned cursor. Any throw while building the URI, running the query or
 * reading the row returns the default decoded at the start. A null cursor also returns that
 * default. Like the other readers, it is run through TimedIdFetcher.fetchIdWithTimeout.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;

public final class CursorIdReader extends TimedIdFetcher {

    private Context context;

    CursorIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String result = decrypt_string.decrypt(new int[]{52728});
        Uri uri;
        ContentResolver contentResolver;
        try {
            uri = Uri.parse(decrypt_string.decrypt(new int[]{9803, 40, 36, 37, 63, 46, 37, 63, 113, 100, 100, 40, 36, 38, 101, 38, 46, 34, 49, 62, 101, 45, 39, 50, 38, 46, 101, 36, 59, 46, 37, 34, 47, 56, 47, 32, 100}));
            contentResolver = context.getContentResolver();
        } catch (Throwable ignored) {
            //ignore
            return result;
        }
        Cursor cursor;
        try {
            // Projection, selection and sort order are all null; only the selectionArgs array
            // carries a value.
            cursor = contentResolver.query(uri, null, null, new String[]{decrypt_string.decrypt(new int[]{21625, 22, 24, 16, 29})}, null);
            if (cursor != null) {
                // The boolean from moveToFirst is not checked, so an empty cursor depends on the
                // catch below to keep the default.
                cursor.moveToFirst();
            } else {
                return result;
            }
        } catch (Throwable ignored) {
            //ignore
            return result;
        }

        try {
            String columnName = decrypt_string.decrypt(new int[]{48412, 106, 125, 112, 105, 121});
            int columnIndex = cursor.getColumnIndex(columnName);
            // A missing column (-1) is not read, so result keeps its default.
            String value = columnIndex >= 0 ? cursor.getString(columnIndex) : result;
            // The cursor is closed before result is assigned; if the read throws, the catch closes
            // it instead.
            cursor.close();
            result = value;
        } catch (Throwable ignored) {
            //ignore
            cursor.close();
        }
        return result;
    }
}
