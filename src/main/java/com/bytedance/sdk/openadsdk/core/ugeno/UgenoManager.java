package com.bytedance.sdk.openadsdk.core.ugeno;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UGeno templates fetched in this process, by template id, each with the md5 it was fetched
 * for; a template is served only for the same md5.
 */
public class UgenoManager {
    private static volatile UgenoManager instance;

    private final Map<String, String[]> templates = new ConcurrentHashMap<>();

    public static UgenoManager getInstance() {
        if (instance == null) {
            synchronized (UgenoManager.class) {
                if (instance == null) {
                    instance = new UgenoManager();
                }
            }
        }
        return instance;
    }

    /** An empty id or body is not stored. */
    public void saveTemplate(String id, String md5, String body) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(body)) {
            return;
        }
        templates.put(id, new String[]{md5, body});
    }

    /** Null when nothing is held for the id, the md5 differs, or the held text is not JSON. */
    public JSONObject getTemplate(String id, String md5) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String[] entry = templates.get(id);
        if (entry == null || !TextUtils.equals(entry[0], md5)) {
            return null;
        }
        try {
            return new JSONObject(entry[1]);
        } catch (JSONException e) {
            return null;
        }
    }
}
