package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a host's ad slot into JSON and back, so a slot saved for a request key can be rebuilt
 * after the process restarts. The text is only read back by {@link #parse}.
 */
public final class MaterialSerializer {
    private static final String KEY = "key";
    private static final String CODE_ID = "code_id";
    private static final String SLOT_TYPE = "slot_type";
    private static final String USER_ID = "user_id";
    private static final String CONTENT = "content";
    private static final String EXPRESS_WIDTH = "express_width";
    private static final String EXPRESS_HEIGHT = "express_height";
    private static final String AUTO_PLAY = "auto_play";

    private MaterialSerializer() {
    }

    /** The slot as JSON, with the key it is saved under. */
    public static JSONObject toJson(AdSlotConfig slot, String key) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY, key);
        json.put(CODE_ID, slot.getCodeId());
        json.put(SLOT_TYPE, slot.getSlotType());
        json.put(USER_ID, slot.getUserId());
        json.put(CONTENT, slot.getContent());
        json.put(EXPRESS_WIDTH, (double) slot.getExpressWidth());
        json.put(EXPRESS_HEIGHT, (double) slot.getExpressHeight());
        json.put(AUTO_PLAY, slot.isAutoPlay());
        return json;
    }

    /** The slot written by {@link #toJson}; null for empty text. Throws on text that isn't JSON. */
    public static AdSlotConfig parse(String text) throws JSONException {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        JSONObject json = new JSONObject(text);
        return new AdSlotConfig.Builder()
                .setCodeId(json.optString(CODE_ID, null))
                .setSlotType(json.optInt(SLOT_TYPE))
                .setUserId(json.optString(USER_ID, null))
                .setContent(json.optString(CONTENT, null))
                .setExpressViewSize((float) json.optDouble(EXPRESS_WIDTH, 0), (float) json.optDouble(EXPRESS_HEIGHT, 0))
                .setAutoPlay(json.optBoolean(AUTO_PLAY, true))
                .build();
    }
}
