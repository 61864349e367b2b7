/*
 * Stores and reads typed key/value pairs through a ContentResolver, so values live in a content
 * provider reached by URI rather than in this class. Each URI is the current authority, a decoded
 * base path, a per-type table segment, the key and an optional group suffix. Writes call update
 * with one value column, single reads call getType and parse the returned text, and removal and
 * listing use delete and query. Every public data method checks for a context first and swallows
 * any Throwable, so a failure becomes a no-op, the caller's default, or null from getAll.
 */
package com.bytedance.sdk.component.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.storage.AppContextHolder;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProviderHelper {

    public static boolean isContextAvailable() {
        return AppContextHolder.getContext() != null;
    }

    /**
     * Returns null when there is no context or getContentResolver throws; every caller still
     * null-checks, so the context is looked up twice per operation.
     */
    private static ContentResolver getResolver() {
        try {
            if (isContextAvailable()) {
                return AppContextHolder.getContext().getContentResolver();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    /**
     * Reads ProviderAuthority.authority on every call, so a refreshAuthority call takes effect on
     * the next operation; the same decoded fragment sits on both sides of a decoded path segment.
     */
    private static String buildBaseUri() {
        return ProviderAuthority.authority + decrypt_string.decrypt(new int[]{4736, 175}) + decrypt_string.decrypt(new int[]{31235, 119, 92, 112, 115}) + decrypt_string.decrypt(new int[]{4736, 175});
    }

    /**
     * A null or empty group name maps to one fixed decoded fragment; otherwise a decoded prefix is
     * followed by the group name as given, without escaping.
     */
    private static String buildKeyPath(String groupName) {
        return TextUtils.isEmpty(groupName) ? decrypt_string.decrypt(new int[]{488}) : decrypt_string.decrypt(new int[]{63945, 246, 186, 185, 150, 175, 160, 165, 172, 150, 167, 168, 164, 172, 244}) + groupName;
    }

    /**
     * Key and group are concatenated as given, so a null key appears as the text "null" in the
     * URI.
     */
    private static String buildUri(String tableName, String key, String groupName) {
        return buildBaseUri() + tableName + decrypt_string.decrypt(new int[]{51370, 133}) + key + buildKeyPath(groupName);
    }

    /**
     * The write methods are synchronized on the class, so writes from this process are issued one
     * at a time. The provider receives an update on the type-specific URI with the value under one
     * decoded column name; the affected-row count is ignored and exceptions are dropped, so a
     * caller cannot tell whether the write landed.
     */
    public static synchronized void putBoolean(String groupName, String key, Boolean value) {
        // Without a context the write is skipped, not queued for later.
        if (!isContextAvailable()) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{49103, 173, 160, 160, 163, 170, 174, 161}), key, groupName));
            ContentValues values = new ContentValues();
            // ContentValues.put accepts a null Boolean and stores it as a null column value.
            values.put(decrypt_string.decrypt(new int[]{35405, 59, 44, 33, 56, 40}), value);
            resolver.update(uri, values, null, null);
        } catch (Throwable ignored) {
        }
    }

    public static synchronized void putString(String groupName, String key, String value) {
        if (!isContextAvailable()) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{16912, 99, 100, 98, 121, 126, 119}), key, groupName));
            ContentValues values = new ContentValues();
            values.put(decrypt_string.decrypt(new int[]{48957, 75, 92, 81, 72, 88}), value);
            resolver.update(uri, values, null, null);
        } catch (Throwable ignored) {
        }
    }

    public static synchronized void putInt(String groupName, String key, Integer value) {
        if (!isContextAvailable()) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            // Same flow as putBoolean; only the table segment and the ContentValues overload
            // differ.
            Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{55983, 198, 193, 219}), key, groupName));
            ContentValues values = new ContentValues();
            values.put(decrypt_string.decrypt(new int[]{37454, 56, 47, 34, 59, 43}), value);
            resolver.update(uri, values, null, null);
        } catch (Throwable ignored) {
        }
    }

    public static synchronized void putLong(String groupName, String key, Long value) {
        if (!isContextAvailable()) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{10665, 197, 198, 199, 206}), key, groupName));
            ContentValues values = new ContentValues();
            values.put(decrypt_string.decrypt(new int[]{27020, 250, 237, 224, 249, 233}), value);
            resolver.update(uri, values, null, null);
        } catch (Throwable ignored) {
        }
    }

    public static synchronized void putFloat(String groupName, String key, Float value) {
        if (!isContextAvailable()) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{27367, 129, 139, 136, 134, 147}), key, groupName));
            ContentValues values = new ContentValues();
            values.put(decrypt_string.decrypt(new int[]{41541, 51, 36, 41, 48, 32}), value);
            resolver.update(uri, values, null, null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * ContentValues cannot hold a Set, so the set is flattened to text with HashSet.toString,
     * which puts square brackets around elements joined by a comma and a space.
     */
    public static synchronized void putStringSet(String groupName, String key, Set<String> value) {
        if (!isContextAvailable()) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{1905, 2, 5, 3, 24, 31, 22, 46, 2, 20, 5}), key, groupName));
            ContentValues values = new ContentValues();
            Set<String> tempSet = new HashSet<>();
            // A null set throws here and the catch drops the write.
            for (String item : value) {
                // Each element has a decoded two-character sequence replaced by a decoded
                // placeholder before flattening; the readers turn a decoded placeholder back into
                // their split separator after splitting. HashSet keeps no order, and a null
                // element throws, dropping the whole write.
                tempSet.add(item.replace(decrypt_string.decrypt(new int[]{10293, 25}), decrypt_string.decrypt(new int[]{30877, 194, 194, 222, 210, 208, 208, 220, 194, 194})));
            }
            values.put(decrypt_string.decrypt(new int[]{47268, 210, 197, 200, 209, 193}), tempSet.toString());
            resolver.update(uri, values, null, null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Single reads treat the string returned by getType on the typed URI as the stored value
     * itself. Null, a decoded sentinel text, or an empty string all produce defaultValue.
     */
    public static String getString(String groupName, String key, String defaultValue) {
        if (!isContextAvailable()) {
            return defaultValue;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return defaultValue;
            }
            String type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{38825, 218, 221, 219, 192, 199, 206}), key, groupName)));
            if (type == null) {
                return defaultValue;
            }
            // The sentinel comparison is case-sensitive, and a stored value equal to that sentinel
            // cannot be told apart from a missing one.
            if (!type.equals(decrypt_string.decrypt(new int[]{2636, 34, 57, 32, 32}))) {
                if (!TextUtils.isEmpty(type)) {
                    return type;
                }
            }
            return defaultValue;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static int getInt(String groupName, String key, int defaultValue) {
        if (!isContextAvailable()) {
            return defaultValue;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return defaultValue;
            }
            String type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{40517, 44, 43, 49}), key, groupName)));
            if (type == null) {
                return defaultValue;
            }
            if (!type.equals(decrypt_string.decrypt(new int[]{45901, 35, 56, 33, 33}))) {
                if (!TextUtils.isEmpty(type)) {
                    // parseInt throws on text such as "1.5" or an out-of-range "3000000000", and
                    // the catch turns that into defaultValue.
                    return Integer.parseInt(type);
                }
            }
            return defaultValue;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static float getFloat(String groupName, String key, float defaultValue) {
        if (!isContextAvailable()) {
            return defaultValue;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return defaultValue;
            }
            String type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{3531, 173, 167, 164, 170, 191}), key, groupName)));
            if (type == null) {
                return defaultValue;
            }
            if (!type.equals(decrypt_string.decrypt(new int[]{2381, 35, 56, 33, 33}))) {
                if (!TextUtils.isEmpty(type)) {
                    // parseFloat accepts forms such as "1e3" (giving 1000.0) and "NaN"; unparsable
                    // text reaches the catch and returns defaultValue.
                    return Float.parseFloat(type);
                }
            }
            return defaultValue;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String groupName, String key, boolean defaultValue) {
        if (!isContextAvailable()) {
            return defaultValue;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return defaultValue;
            }
            String type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{63702, 180, 185, 185, 186, 179, 183, 184}), key, groupName)));
            if (type == null) {
                return defaultValue;
            }
            if (!type.equals(decrypt_string.decrypt(new int[]{29591, 249, 226, 251, 251}))) {
                if (!TextUtils.isEmpty(type)) {
                    // parseBoolean never throws: only "true", ignoring case, gives true, so stored
                    // text like "1" or "yes" returns false, not defaultValue.
                    return Boolean.parseBoolean(type);
                }
            }
            return defaultValue;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static long getLong(String groupName, String key, long defaultValue) {
        if (!isContextAvailable()) {
            return defaultValue;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return defaultValue;
            }
            String type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{16023, 251, 248, 249, 240}), key, groupName)));
            if (type == null) {
                return defaultValue;
            }
            if (!type.equals(decrypt_string.decrypt(new int[]{48706, 44, 55, 46, 46}))) {
                if (!TextUtils.isEmpty(type)) {
                    // Same rule as getInt but with the long range, so "3000000000" parses here
                    // while "1.5" still falls back to defaultValue.
                    return Long.parseLong(type);
                }
            }
            return defaultValue;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static Set<String> getStringSet(String groupName, String key, Set<String> defaultReturnValue) {
        // Used as a regular expression by String.split and also as the text a placeholder is
        // turned back into inside each element.
        String splitTag = decrypt_string.decrypt(new int[]{54971, 151, 155});
        if (!isContextAvailable()) {
            return defaultReturnValue;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return defaultReturnValue;
            }
            String type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{63437, 190, 185, 191, 164, 163, 170, 146, 190, 168, 185}), key, groupName)));
            if (type == null) {
                return defaultReturnValue;
            }
            if (type.equals(decrypt_string.decrypt(new int[]{56234, 196, 223, 198, 198}))) {
                return defaultReturnValue;
            }
            if (TextUtils.isEmpty(type)) {
                return defaultReturnValue;
            }
            // Text that fails this decoded pattern returns the default rather than a partial set.
            if (!type.matches(decrypt_string.decrypt(new int[]{51757, 113, 118, 3, 7, 113, 112}))) {
                return defaultReturnValue;
            }
            // Dropping the first and last characters removes the brackets written by toString. If
            // "[]" from an empty set passes the pattern, it becomes "" and split returns one empty
            // element, so the result holds a single empty string rather than being empty.
            String[] tmpArray = type.substring(1, type.length() - 1).split(splitTag);
            Set<String> tempSet = new HashSet<>();
            for (String item : tmpArray) {
                tempSet.add(item.replace(decrypt_string.decrypt(new int[]{20771, 124, 124, 96, 108, 110, 110, 98, 124, 124}), splitTag));
            }
            return tempSet;
        } catch (Throwable ignored) {
            return defaultReturnValue;
        }
    }

    /**
     * Uses its own decoded table segment instead of one of the per-type segments the writers use;
     * the delete count is ignored.
     */
    public static void removeKey(String groupName, String key) {
        if (!isContextAvailable()) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            resolver.delete(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{52765, 113, 114, 115, 122}), key, groupName)), null, null);
        } catch (Throwable ignored) {
        }
    }

    public static void clearGroup(String groupName) {
        if (!isContextAvailable()) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            // A decoded segment replaces the table, separator and key, so the URI names the group
            // as a whole; a null or empty group name gets the same fragment used for ungrouped
            // keys.
            resolver.delete(Uri.parse(buildBaseUri() + decrypt_string.decrypt(new int[]{17590, 213, 218, 211, 215, 216}) + buildKeyPath(groupName)), null, null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike the single-value readers, this returns null rather than a default when no context or
     * resolver exists or anything throws, while a cursor with no rows yields an empty map.
     */
    public static Map<String, ?> getAll(String groupName) {
        String splitTag = decrypt_string.decrypt(new int[]{49274, 86, 90});
        String tempTag = decrypt_string.decrypt(new int[]{57968, 47, 47, 51, 63, 61, 61, 49, 47, 47});
        if (!isContextAvailable()) {
            return null;
        }
        // Declared outside the try so the finally block can close it on every path.
        Cursor cursor = null;
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return null;
            }
            Uri uri = Uri.parse(buildBaseUri() + decrypt_string.decrypt(new int[]{42071, 48, 50, 35, 8, 54, 59, 59}) + buildKeyPath(groupName));
            cursor = resolver.query(uri, null, null, null, null);
            HashMap<String, Object> result = new HashMap<>();
            if (cursor != null && cursor.moveToFirst()) {
                int keyIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{43120, 19, 5, 2, 3, 31, 2, 47, 30, 17, 29, 21}));
                int typeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{5251, 224, 246, 241, 240, 236, 241, 220, 247, 250, 243, 230}));
                int valueIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{26028, 207, 217, 222, 223, 195, 222, 243, 218, 205, 192, 217, 201}));
                do {
                    String key = cursor.getString(keyIndex);
                    // equalsIgnoreCase is called on the type text, so a row whose type column is
                    // null throws and the whole call returns null after the cursor is closed.
                    String type = cursor.getString(typeIndex);
                    Object value = null;
                    if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{19587, 240, 247, 241, 234, 237, 228}))) {
                        value = cursor.getString(valueIndex);
                        // A value under this first tag becomes a Set only when it contains tempTag
                        // and matches the decoded pattern; otherwise it stays the raw text from
                        // the column.
                        if (((String) value).contains(tempTag) && ((String) value).matches(decrypt_string.decrypt(new int[]{3495, 251, 252, 137, 141, 251, 250}))) {
                            String[] tmpArray = ((String) value).substring(1, ((String) value).length() - 1).split(splitTag);
                            Set<String> tempSet = new HashSet<>();
                            for (String item : tmpArray) {
                                tempSet.add(item.replace(tempTag, splitTag));
                            }
                            value = tempSet;
                        }
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{55786, 136, 133, 133, 134, 143, 139, 132}))) {
                        // Returned as the column's text, not parsed into another type.
                        value = cursor.getString(valueIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{5800, 193, 198, 220}))) {
                        value = cursor.getInt(valueIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{27591, 171, 168, 169, 160}))) {
                        value = cursor.getLong(valueIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{59691, 77, 71, 68, 74, 95}))) {
                        value = cursor.getFloat(valueIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{28025, 10, 13, 11, 16, 23, 30, 38, 10, 28, 13}))) {
                        value = cursor.getString(valueIndex);
                    }
                    // An unrecognised tag leaves value null but still adds the key; a key repeated
                    // across rows keeps only its last value.
                    result.put(key, value);
                } while (cursor.moveToNext());
            }
            return result;
        } catch (Throwable ignored) {
        } finally {
            // Runs after the return of result as well, so the caller never receives an open
            // cursor.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached only after an exception was swallowed inside the try.
        return null;

    }
}
