package com.bytedance.sdk.component.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.component.storage.AppContextHolder;
import com.common.decrypt_string;

import java.util.Map;

/**
 * The preferences table of the SDK's cross-process provider, the other end of ProviderHelper: an
 * update stores the one value ProviderHelper sends in the SharedPreferences file of the URI's
 * group, getType answers the stored value as text (null when there is none), a delete removes the
 * key (or the whole group when the URI names no key) and a query lists the group in the columns
 * ProviderHelper.getAll reads. The URI is taken apart with the same parts ProviderHelper builds it
 * from: the table between two separators, then the value type, the key separator and the key, then
 * the group marker and the group.
 */
public class PrefsProvider implements ITTProvider {
    private static final String SEPARATOR = decrypt_string.decrypt(new int[]{4736, 175});
    public static final String TABLE = decrypt_string.decrypt(new int[]{31235, 119, 92, 112, 115});
    private static final String KEY_SEPARATOR = decrypt_string.decrypt(new int[]{51370, 133});
    private static final String GROUP_MARKER = decrypt_string.decrypt(new int[]{63945, 246, 186, 185, 150, 175, 160, 165, 172, 150, 167, 168, 164, 172, 244});
    private static final String NO_GROUP = decrypt_string.decrypt(new int[]{488});
    /** The file of the values written without a group. */
    private static final String DEFAULT_GROUP = "multi_process_prefs";

    private Context context;

    @Override
    public void injectContext(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        if (context == null) {
            context = AppContextHolder.getContext();
        }
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    /** {key (null for a whole group), group}, or null for a URI ProviderHelper did not build. */
    private static String[] parse(Uri uri) {
        String text = uri == null ? null : uri.toString();
        String base = SEPARATOR + TABLE + SEPARATOR;
        int start = text == null ? -1 : text.indexOf(base);
        if (start < 0) {
            return null;
        }
        String rest = text.substring(start + base.length());
        String group = null;
        int marker = rest.indexOf(GROUP_MARKER);
        if (marker >= 0) {
            group = rest.substring(marker + GROUP_MARKER.length());
            rest = rest.substring(0, marker);
        } else if (rest.endsWith(NO_GROUP)) {
            rest = rest.substring(0, rest.length() - NO_GROUP.length());
        }
        int separator = rest.indexOf(KEY_SEPARATOR);
        String key = separator < 0 ? null : rest.substring(separator + KEY_SEPARATOR.length());
        return new String[]{key, group};
    }

    private SharedPreferences prefs(String group) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, Context.MODE_PRIVATE);
    }

    @Override
    public String getType(Uri uri) {
        String[] parts = parse(uri);
        SharedPreferences prefs = parts == null || parts[0] == null ? null : prefs(parts[1]);
        Object value = prefs == null ? null : prefs.getAll().get(parts[0]);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] parts = parse(uri);
        SharedPreferences prefs = parts == null || parts[0] == null ? null : prefs(parts[1]);
        if (prefs == null || values == null || values.size() != 1) {
            return 0;
        }
        Object value = values.valueSet().iterator().next().getValue();
        SharedPreferences.Editor editor = prefs.edit();
        String key = parts[0];
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value != null) {
            editor.putString(key, String.valueOf(value));
        } else {
            editor.remove(key);
        }
        editor.apply();
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return update(uri, values, null, null) > 0 ? uri : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] parts = parse(uri);
        SharedPreferences prefs = parts == null ? null : prefs(parts[1]);
        if (prefs == null) {
            return 0;
        }
        if (parts[0] == null) {
            prefs.edit().clear().apply();
        } else {
            prefs.edit().remove(parts[0]).apply();
        }
        return 1;
    }

    /** Key, type name and value of each entry, under the names ProviderHelper.getAll reads. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] parts = parse(uri);
        SharedPreferences prefs = parts == null ? null : prefs(parts[1]);
        if (prefs == null) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{
                decrypt_string.decrypt(new int[]{43120, 19, 5, 2, 3, 31, 2, 47, 30, 17, 29, 21}),
                decrypt_string.decrypt(new int[]{5251, 224, 246, 241, 240, 236, 241, 220, 247, 250, 243, 230}),
                decrypt_string.decrypt(new int[]{26028, 207, 217, 222, 223, 195, 222, 243, 218, 205, 192, 217, 201})});
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Object value = entry.getValue();
            String type;
            if (value instanceof Boolean) {
                type = decrypt_string.decrypt(new int[]{55786, 136, 133, 133, 134, 143, 139, 132});
            } else if (value instanceof Integer) {
                type = decrypt_string.decrypt(new int[]{5800, 193, 198, 220});
            } else if (value instanceof Long) {
                type = decrypt_string.decrypt(new int[]{27591, 171, 168, 169, 160});
            } else if (value instanceof Float) {
                type = decrypt_string.decrypt(new int[]{59691, 77, 71, 68, 74, 95});
            } else {
                type = decrypt_string.decrypt(new int[]{19587, 240, 247, 241, 234, 237, 228});
            }
            cursor.addRow(new Object[]{entry.getKey(), type, value});
        }
        return cursor;
    }
}
