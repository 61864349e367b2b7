package app.env;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;

/**
 * Reads the advertising id from the system id provider; null when the provider gives no row.
 */
public class SystemIdReader {
    private final Context context;

    public SystemIdReader(Context context) {
        this.context = context;
    }

    public String getId() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
                return column >= 0 ? cursor.getString(column) : null;
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
