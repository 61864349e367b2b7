/*
 * Writes and reads values through content providers whose URIs are picked by an integer type.
 * insertValues bulk-inserts rows for types 6 and 7 and reports whether any row was accepted.
 * queryValue reads one named column from the first row for types 0 to 5, and some of its URIs get
 * the caller's group string appended. Unknown types give false or null without touching the
 * resolver, and resolver exceptions are logged through LogHelper and turned into the same neutral
 * result.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;

public class ContentHelper {

    private Context context;

    /**
     * Package-private, so only classes in this package create it; the context is stored exactly as
     * passed.
     */
    ContentHelper(Context context) {
        this.context = context;
    }

    boolean insertValues(int type, String userGroup, ContentValues[] values) {
        String TAG = decrypt_string.decrypt(new int[]{59926,64,91,69,73,69,82,93,73,82,84});
        Uri uri = null;
        // Only types 6 and 7 map to a URI, and both append userGroup as plain text to a fixed
        // base. Any other type leaves uri null and returns false.
        switch (type) {
            case 6:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{16225,2,14,15,21,4,15,21,91,78,78,2,14,12,79,23,8,23,14,79,23,12,18,79,40,5,49,19,14,23,8,5,4,19,78,40,5,4,15,21,8,7,8,4,19,40,5,78,46,32,40,37,35,45,32,34,42,62}) + userGroup);
                break;
            case 7:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{47849,138,134,135,157,140,135,157,211,198,198,138,134,132,199,159,128,159,134,199,159,132,154,199,160,141,185,155,134,159,128,141,140,155,198,160,141,140,135,157,128,143,128,140,155,160,141,198,186,189,168,189,160,186,189,160,170,186,182}) + userGroup);
                break;
            default:
                break;
        }

        if (uri == null) {
            return false;
        } else {
            try {
                // The result is the row count the provider reports: for example, 3 gives true and
                // 0 gives false.
                int count = context.getContentResolver().bulkInsert(uri, values);
                LogHelper.info(TAG, decrypt_string.decrypt(new int[]{63406,199,192,221,203,220,218,148})+count);
                return count != 0;
            } catch (Exception e) {
                // Any exception from the resolver call is logged and reported as false rather than
                // rethrown.
                LogHelper.error(TAG, decrypt_string.decrypt(new int[]{31651,209,198,215,214,209,205,131,202,205,208,198,209,215,131,202,208,131,198,209,209,204,209}));
                return false;
            }
        }

    }


    String queryValue(int type, String groupId) {
        String TAG = decrypt_string.decrypt(new int[]{38620,138,145,143,131,143,152,151,131,152,158});
        String sp = null;
        Uri uri = null;
        // Types 1, 2 and 4 append groupId to their base URI, while types 0, 3 and 5 use a fixed
        // URI and ignore groupId.
        switch (type) {
            case 0:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{56276,183,187,186,160,177,186,160,238,251,251,183,187,185,250,162,189,162,187,250,162,185,167,250,157,176,132,166,187,162,189,176,177,166,251,157,176,177,186,160,189,178,189,177,166,157,176,251,155,149,157,144}));
                break;
            case 1:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{25060,135,139,138,144,129,138,144,222,203,203,135,139,137,202,146,141,146,139,202,146,137,151,202,173,128,180,150,139,146,141,128,129,150,203,173,128,129,138,144,141,130,141,129,150,173,128,203,178,165,173,160,187}) + groupId);
                break;
            case 2:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{30733,110,98,99,121,104,99,121,55,34,34,110,98,96,35,123,100,123,98,35,123,96,126,35,68,105,93,127,98,123,100,105,104,127,34,68,105,104,99,121,100,107,100,104,127,68,105,34,76,76,68,73,82}) + groupId);
                break;
            case 3:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{2733,206,194,195,217,200,195,217,151,130,130,206,194,192,131,219,196,219,194,131,219,192,222,131,228,201,253,223,194,219,196,201,200,223,130,228,201,200,195,217,196,203,196,200,223,228,201,130,248,233,228,233}));
                break;
            case 4:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{25426,49,61,60,38,55,60,38,104,125,125,49,61,63,124,36,59,36,61,124,36,63,33,124,27,54,2,32,61,36,59,54,55,32,125,27,54,55,60,38,59,52,59,55,32,27,54,125,29,19,27,22,1,6,19,6,7,1,13}) + groupId);
                break;
            case 5:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{18072,251,247,246,236,253,246,236,162,183,183,251,247,245,182,238,241,238,247,182,249,250,253,182,253,224,241,252,253,246,236,241,254,241,253,234,183,255,237,241,252}));
                break;
            default:
                break;
        }

        if (uri == null) {
            return sp;
        } else {
            Cursor c = null;
            try {
                // Full projection with no selection or sort order; only the first row is used.
                c = context.getContentResolver().query(uri, null, null, null, null);
                if (c != null) {
                    // On a fresh cursor moveToNext moves to the first row, so an empty result
                    // leaves sp null.
                    if (c.moveToNext()) {
                        sp = c.getString(c.getColumnIndex(decrypt_string.decrypt(new int[]{38445,91,76,65,88,72})));
                    }
                } else {
                    LogHelper.info(TAG, decrypt_string.decrypt(new int[]{34284,158,137,152,153,158,130,204,143,153,158,159,131,158,204,133,159,204,130,153,128,128,192,158,137,152,153,158,130}));
                }
                // The finally block still runs after this return, closing the cursor.
                return sp;
            } catch (Exception e) {
                // An exception here is logged only, and control falls through to the final return,
                // where sp is still null.
                LogHelper.error(TAG, decrypt_string.decrypt(new int[]{16386,112,103,118,119,112,108,34,97,119,112,113,109,112,34,107,113,34,103,112,112,109,112}));

            } finally {
                // Closing in finally releases the cursor on both the success and the exception
                // path.
                if (null != c) {
                    c.close();
                }
            }

            return sp;
        }


    }

}
