/*
 * Reads a device ID from a content provider: it parses a URI built at runtime, queries it through
 * the context's ContentResolver and reads one named column from the cursor. When the resolver or
 * the cursor is null, it returns the default string instead.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;

public final class ContentProviderIdProvider extends TimedIdFetcher {

    private Context context;
    ContentProviderIdProvider(Context context) {
        this.context = context;
    }

    //ContentProvider方式获取ID
    @Override
    public final String fetchId() {
        String uriString = decrypt_string.decrypt(new int[]{42898, 241, 253, 252, 230, 247, 252, 230, 168, 189, 189, 241, 253, 255, 188, 228, 251, 228, 253, 188, 228, 255, 225, 188, 219, 246, 194, 224, 253, 228, 251, 246, 247, 224, 189, 219, 246, 247, 252, 230, 251, 244, 251, 247, 224, 219, 246, 189, 221, 211, 219, 214});
        Uri uri = Uri.parse(uriString);
        ContentResolver resolver = context.getContentResolver();
        // This default is what the method returns if the resolver is null or the query gives no
        // cursor.
        String caid = decrypt_string.decrypt(new int[]{18560});
        if (resolver != null) {
            Cursor query = resolver.query(uri, null, null, null, null);
            if (query != null) {
                try {
                    query.moveToNext();
                    // Only the row the cursor reaches after one move is read; the column name is
                    // also built at runtime.
                    caid = query.getString(query.getColumnIndex(decrypt_string.decrypt(new int[]{2804, 130, 149, 152, 129, 145})));
                } finally {
                    // The finally block closes the cursor even when the read throws, but the
                    // exception still reaches the caller.
                    query.close();
                }
            }
        }
        return caid;
    }
}
