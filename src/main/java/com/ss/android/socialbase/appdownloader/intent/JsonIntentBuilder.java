package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Builds an Intent from a JSON description, inserting this.path into the data URI template and,
 * optionally, into a named string extra.
 */
public class JsonIntentBuilder extends BaseIntent {
    private final JSONObject params;

    public JsonIntentBuilder(Context context, DownloadSettings downloadSettings, String str, JSONObject jSONObject) {
        super(context, downloadSettings, str);
        this.params = jSONObject;
    }

    @Override
    public Intent createIntent() {
        // All fields are read up front. A missing string key yields "", and a missing object key
        // yields null.
        JSONObject jSONObject = this.params;
        String strOptString = jSONObject.optString(decrypt_string.decrypt(new int[]{31555, 34, 32, 55, 42, 44, 45}));
        JSONObject jSONObject2 = this.params;
        String strOptString2 = jSONObject2.optString(decrypt_string.decrypt(new int[]{3385, 90, 88, 77, 92, 94, 86, 75, 64}));
        JSONObject jSONObject3 = this.params;
        // optInt falls back to this fixed flag value when the key is absent or not numeric.
        int iOptInt = jSONObject3.optInt(decrypt_string.decrypt(new int[]{6586, 220, 214, 219, 221, 201}), 1342210048);
        JSONObject jSONObject4 = this.params;
        String strOptString3 = jSONObject4.optString(decrypt_string.decrypt(new int[]{17368, 168, 185, 172, 176, 135, 189, 160, 172, 170, 185, 135, 179, 189, 161}));
        JSONObject jSONObject5 = this.params;
        String strOptString4 = jSONObject5.optString(decrypt_string.decrypt(new int[]{29282, 18, 3, 22, 10, 61, 6, 3, 22, 3, 61, 9, 7, 27}));
        JSONObject jSONObject6 = this.params;
        JSONObject jSONObjectOptJSONObject = jSONObject6.optJSONObject(decrypt_string.decrypt(new int[]{59275, 238, 243, 255, 249, 234}));
        JSONObject jSONObject7 = this.params;
        JSONObject jSONObjectOptJSONObject2 = jSONObject7.optJSONObject(decrypt_string.decrypt(new int[]{9792, 37, 56, 52, 50, 33, 31, 52, 57, 48, 37}));
        // An action is the one required field. Without it no Intent is built and callers receive
        // null.
        if (TextUtils.isEmpty(strOptString)) {
            return null;
        }
        Intent intent = new Intent(strOptString);
        if (!TextUtils.isEmpty(strOptString2)) {
            intent.addCategory(strOptString2);
        }
        if (!TextUtils.isEmpty(strOptString4)) {
            // The data template is passed to String.format with path as its only argument. A
            // format failure is swallowed, and the Intent is returned without data.
            try {
                intent.setData(Uri.parse(String.format(strOptString4, this.path)));
            } catch (Throwable unused) {
            }
        }
        // setFlags replaces any flags already set, so the JSON value, or the default, is the
        // complete flag set.
        intent.setFlags(iOptInt);
        if (!TextUtils.isEmpty(strOptString3)) {
            intent.putExtra(strOptString3, this.path);
        }
        putJsonExtras(intent, jSONObjectOptJSONObject, jSONObjectOptJSONObject2);
        return intent;
    }

    /**
     * Both objects must be present and hold the same number of keys, or no extras are added. Keys
     * come from the first object, which holds the values. The second object names each key's type,
     * and an unknown or missing type skips that key.
     */
    private static void putJsonExtras(Intent intent, JSONObject jSONObject, JSONObject jSONObject2) {
        if (jSONObject == null || jSONObject2 == null || jSONObject.length() != jSONObject2.length() || intent == null) {
            return;
        }
        Iterator<String> itKeys = jSONObject.keys();
        if (itKeys != null) {
            while (itKeys.hasNext()) {
                String next = itKeys.next();
                String strOptString = jSONObject2.optString(next);
                if (strOptString != null) {
                    putTypedExtra(jSONObject, next, strOptString, intent);
                }
            }
        }
    }

    // Puts the value stored under key as an extra, reading it with the getter selected by type.
    private static void putTypedExtra(JSONObject jSONObject, String key, String type, Intent intent) {
        int index = -1;
        // The hash only narrows the choice. equals confirms the match, because different strings
        // can share a hash. An unmatched type leaves index at -1 and adds nothing.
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
        switch (index) {
            case 0:
                // The opt getters never throw. A missing or unconvertible value becomes NaN for
                // double, 0 for int and long, false for boolean, and "" for string.
                intent.putExtra(key, jSONObject.optDouble(key));
                break;
            case 1:
                intent.putExtra(key, jSONObject.optString(key));
                break;
            case 2:
                intent.putExtra(key, jSONObject.optInt(key));
                break;
            case 3:
                intent.putExtra(key, jSONObject.optLong(key));
                break;
            case 4:
                intent.putExtra(key, jSONObject.optBoolean(key));
                break;
            default:
                break;
        }
    }
}
