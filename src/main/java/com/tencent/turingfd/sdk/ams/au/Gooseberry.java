package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * The module's key/value store (private preferences). Its keys are the hidden ones Ginkgo reads
 * back; the file name is this project's.
 */
public class Gooseberry {
    public static final String FILE_NAME = "turingfd_store";
    public static final String KEY_ID = decrypt_string.decrypt(new int[]{5218, 83, 82, 83});
    public static final String KEY_EXPIRE = decrypt_string.decrypt(new int[]{17217, 112, 113, 115});
    public static final String KEY_TOKEN = decrypt_string.decrypt(new int[]{32843, 122, 123, 127});
    public static final String KEY_USER_TOKEN = decrypt_string.decrypt(new int[]{44756, 229, 228, 225});
    public static final String KEY_ANONYMOUS_TOKEN = decrypt_string.decrypt(new int[]{56755, 130, 131, 133});
    public static final String KEY_QID_TOKEN = decrypt_string.decrypt(new int[]{25268, 133, 133, 132});
    public static final String KEY_HISTORY = decrypt_string.decrypt(new int[]{46785, 245, 241, 243});
    public static final String HISTORY_SEPARATOR = decrypt_string.decrypt(new int[]{29094, 249});
    public static final String KEY_CHECK_TIME = decrypt_string.decrypt(new int[]{4669, 4, 13, 15});
    public static final String KEY_FAIL_COUNT = decrypt_string.decrypt(new int[]{16847, 251, 255, 254});
    public static final String KEY_UID_STATE = decrypt_string.decrypt(new int[]{30332, 73, 76, 78});

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // "" when the key holds nothing.
    public static String readValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveAll(Context context, HashMap<String, String> values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    // 0 when the value is missing or not a number.
    public long readLong(Context context, String key) {
        try {
            return Long.parseLong(readValue(context, key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // commit writes at once; otherwise the write is applied in the background.
    public void writeAll(Context context, HashMap<String, String> values, boolean commit) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void writeValue(Context context, String key, String value, boolean commit) {
        HashMap<String, String> values = new HashMap<>();
        values.put(key, value);
        writeAll(context, values, commit);
    }

    // Keeps a statistics line for the next request.
    public void record(Context context, String key, String value) {
        writeValue(context, key, value, false);
    }

    public void writeCheckTime(Context context, long time) {
        writeValue(context, KEY_CHECK_TIME, String.valueOf(time), true);
    }

    public void writeFailCount(Context context, long count) {
        writeValue(context, KEY_FAIL_COUNT, String.valueOf(count), true);
    }

    public void writeUidState(Context context, long state) {
        writeValue(context, KEY_UID_STATE, String.valueOf(state), true);
    }

    // The stored result; failure(1) while no id has been saved.
    public Dew loadResult(Context context) {
        String id = readValue(context, KEY_ID);
        if (TextUtils.isEmpty(id)) {
            return Dew.failure(1);
        }
        Dew.Builder builder = new Dew.Builder(0);
        builder.deviceId = id;
        builder.expireAt = readLong(context, KEY_EXPIRE);
        builder.token = readValue(context, KEY_TOKEN);
        builder.userToken = readValue(context, KEY_USER_TOKEN);
        builder.anonymousToken = readValue(context, KEY_ANONYMOUS_TOKEN);
        builder.qidToken = readValue(context, KEY_QID_TOKEN);
        return new Dew(builder);
    }

    // The saved request times, at most capacity of the newest; unreadable entries are skipped.
    public Gemini loadHistory(Context context, int capacity) {
        Gemini gemini = new Gemini(capacity);
        String saved = readValue(context, KEY_HISTORY);
        if (!TextUtils.isEmpty(saved)) {
            for (String time : saved.split(java.util.regex.Pattern.quote(HISTORY_SEPARATOR))) {
                try {
                    gemini.add(Long.parseLong(time));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return gemini;
    }
}
