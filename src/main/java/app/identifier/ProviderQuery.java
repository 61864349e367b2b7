/*
 * Maps an identifier type to a content provider URI and reads one string column from the first row
 * that the provider returns. Types 1 and 2 append the caller's package name to their URI, while
 * types 0 and 4 use fixed URIs.
 */
package app.identifier;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;

public class ProviderQuery {

    public Context context;

    public ProviderQuery(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the cursor is null, has no rows, or the query throws an Exception; types
     * other than 0, 1, 2 and 4 leave uri null.
     */
    public String queryValue(int type, String pkg) {
        Cursor cursor = null;
        String value = null;
        Uri uri = null;
        switch (type) {
            case 0:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{33364, 55, 59, 58, 32, 49, 58, 32, 110, 123, 123, 55, 59, 57, 122, 34, 61, 34, 59, 122, 34, 57, 39, 122, 29, 48, 4, 38, 59, 34, 61, 48, 49, 38, 123, 29, 48, 49, 58, 32, 61, 50, 61, 49, 38, 29, 48, 123, 27, 21, 29, 16}));
                break;
            case 1:
                StringBuilder vaidBuilder = new StringBuilder();
                vaidBuilder.append(decrypt_string.decrypt(new int[]{4500, 247, 251, 250, 224, 241, 250, 224, 174, 187, 187, 247, 251, 249, 186, 226, 253, 226, 251, 186, 226, 249, 231, 186, 221, 240, 196, 230, 251, 226, 253, 240, 241, 230, 187, 221, 240, 241, 250, 224, 253, 242, 253, 241, 230, 221, 240, 187, 194, 213, 221, 208, 203}));
                // A null pkg is appended as the text "null", so the URI becomes the fixed prefix
                // followed by those four characters.
                vaidBuilder.append(pkg);
                uri = Uri.parse(vaidBuilder.toString());
                break;
            case 2:
                StringBuilder aaidBuilder = new StringBuilder();
                aaidBuilder.append(decrypt_string.decrypt(new int[]{2668, 15, 3, 2, 24, 9, 2, 24, 86, 67, 67, 15, 3, 1, 66, 26, 5, 26, 3, 66, 26, 1, 31, 66, 37, 8, 60, 30, 3, 26, 5, 8, 9, 30, 67, 37, 8, 9, 2, 24, 5, 10, 5, 9, 30, 37, 8, 67, 45, 45, 37, 40, 51}));
                aaidBuilder.append(pkg);
                uri = Uri.parse(aaidBuilder.toString());
                break;
            case 4:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{40628, 215, 219, 218, 192, 209, 218, 192, 142, 155, 155, 215, 219, 217, 154, 194, 221, 194, 219, 154, 194, 217, 199, 154, 253, 208, 228, 198, 219, 194, 221, 208, 209, 198, 155, 253, 208, 209, 218, 192, 221, 210, 221, 209, 198, 253, 208, 155, 251, 245, 253, 240, 231, 224, 245, 224, 225, 231}));
                break;
        }
        try {
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read, and its value is looked up by column name.
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{12461, 219, 204, 193, 216, 200})));
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return value;
    }
}
