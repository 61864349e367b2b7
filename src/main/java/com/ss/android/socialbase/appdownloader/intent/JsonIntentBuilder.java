/*
 * Builds an Android Intent from a JSON description, filling in a file path supplied through the
 * BaseIntent constructor. createIntent reads each setting from the JSON under a decrypted key:
 * action, category, flags, a data URI template, a path extra name, and two parallel objects of
 * extra values and their type names. Extras are added only when both of those objects are present
 * and have the same key count; putTypedExtra then picks the typed getter for each key.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonIntentBuilder extends BaseIntent {
    /**
     * JSON settings read again on each createIntent call; every lookup uses opt*, so absent keys
     * yield empty strings, null objects or the given default.
     */
    private final JSONObject params;

    public JsonIntentBuilder(Context context, DownloadSettings downloadSettings, String path, JSONObject params) {
        super(context, downloadSettings, path);
        this.params = params;
    }

    @Override
    public Intent createIntent() {
        String action = this.params.optString(decrypt_string.decrypt(new int[]{31555, 34, 32, 55, 42, 44, 45}));
        String category = this.params.optString(decrypt_string.decrypt(new int[]{3385, 90, 88, 77, 92, 94, 86, 75, 64}));
        // When the flags key is absent, the new activity gets no history, a new task and a cleared
        // task.
        int flags = this.params.optInt(decrypt_string.decrypt(new int[]{6586, 220, 214, 219, 221, 201}), Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String pathExtraName = this.params.optString(decrypt_string.decrypt(new int[]{17368, 168, 185, 172, 176, 135, 189, 160, 172, 170, 185, 135, 179, 189, 161}));
        String dataTemplate = this.params.optString(decrypt_string.decrypt(new int[]{29282, 18, 3, 22, 10, 61, 6, 3, 22, 3, 61, 9, 7, 27}));
        JSONObject extras = this.params.optJSONObject(decrypt_string.decrypt(new int[]{59275, 238, 243, 255, 249, 234}));
        JSONObject extraTypes = this.params.optJSONObject(decrypt_string.decrypt(new int[]{9792, 37, 56, 52, 50, 33, 31, 52, 57, 48, 37}));
        // The action is the only required setting; with it empty the builder returns null and the
        // caller gets no intent.
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }
        if (!TextUtils.isEmpty(dataTemplate)) {
            try {
                intent.setData(Uri.parse(String.format(dataTemplate, this.path)));
            } catch (Throwable unused) {
            }
        }
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(flags);
        if (!TextUtils.isEmpty(pathExtraName)) {
            intent.putExtra(pathExtraName, this.path);
        }
        // Runs last, so a JSON extra whose key matches the path extra name overwrites the path
        // value.
        putJsonExtras(intent, extras, extraTypes);
        return intent;
    }

    private static void putJsonExtras(Intent intent, JSONObject extras, JSONObject extraTypes) {
        // Both objects must exist and hold the same number of keys, e.g. 3 values against 2 types
        // skips all extras, not just the untyped one.
        if (extras == null || extraTypes == null || extras.length() != extraTypes.length() || intent == null) {
            return;
        }
        Iterator<String> itKeys = extras.keys();
        if (itKeys != null) {
            while (itKeys.hasNext()) {
                String key = itKeys.next();
                // A key missing from the types object yields an empty type, which matches no
                // branch in putTypedExtra and is dropped.
                String type = extraTypes.optString(key);
                if (type != null) {
                    putTypedExtra(extras, key, type, intent);
                }
            }
        }
    }

    // Puts the value stored under key as an extra, reading it with the getter selected by type.
    private static void putTypedExtra(JSONObject extras, String key, String type, Intent intent) {
        int index = -1;
        // First switches on the hash of type, then confirms with equals, so a colliding string
        // still lands on the default; index 0 to 4 selects double, string, int, long or boolean.
        switch (type.hashCode()) {
            case -1325958191:
                if (type.equals(decrypt_string.decrypt(new int[]{6929, 117, 126, 100, 115, 125, 116}))) {
                    index = 0;
                }
                break;
            case -891985903:
                if (type.equals(decrypt_string.decrypt(new int[]{52305, 34, 37, 35, 56, 63, 54}))) {
                    index = 1;
                }
                break;
            case 104431:
                if (type.equals(decrypt_string.decrypt(new int[]{5282, 203, 204, 214}))) {
                    index = 2;
                }
                break;
            case 3327612:
                if (type.equals(decrypt_string.decrypt(new int[]{2975, 243, 240, 241, 248}))) {
                    index = 3;
                }
                break;
            case 64711720:
                if (type.equals(decrypt_string.decrypt(new int[]{53349, 7, 10, 10, 9, 0, 4, 11}))) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        // Values are read with opt getters, so a value of the wrong kind becomes that getter's
        // fallback (e.g. 0 or false) instead of throwing.
        switch (index) {
            case 0:
                intent.putExtra(key, extras.optDouble(key));
                break;
            case 1:
                intent.putExtra(key, extras.optString(key));
                break;
            case 2:
                intent.putExtra(key, extras.optInt(key));
                break;
            case 3:
                intent.putExtra(key, extras.optLong(key));
                break;
            case 4:
                intent.putExtra(key, extras.optBoolean(key));
                break;
            default:
                break;
        }
    }
}
