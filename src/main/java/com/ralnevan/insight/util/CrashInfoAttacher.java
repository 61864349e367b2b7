/*
 * Builds an identifier from a crash JSON's stored time, the configured ID and the crash type. It
 * writes that identifier into a header's JSON, or back into the crash JSON when no header is
 * given. attachFromEntity only unwraps an entity and hands its JSON to attachCrashInfo, which does
 * the work and returns quietly on any missing input.
 */
package com.ralnevan.insight.util;

import android.text.TextUtils;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashInfoAttacher {

    /**
     * A null entity is ignored; otherwise its JSON, the header and the type are passed on
     * unchanged.
     */
    public static void attachFromEntity(CrashEntity entity, Header attachment, CrashType type) {
        if (entity == null) {
            return;
        }
        CrashInfoAttacher.attachCrashInfo(entity.getJson(), attachment, type);
    }

    public static void attachCrashInfo(JSONObject json, Header attachment, CrashType type) {
        String divider = decrypt_string.decrypt(new int[]{24768, 159});
        if (json == null || type == null) return;
        long unique_time;
        String source_id;
        String boot_id;
        String exception_tag;
        unique_time = json.optLong(decrypt_string.decrypt(new int[]{37623, 148, 133, 150, 132, 159, 168, 131, 158, 154, 146}));
        source_id = ApmCore.getConfig().getId();
        // optLong gives 0 for an absent key, so a crash JSON without a stored time is left
        // untouched, as is one with a negative time.
        if (unique_time <= 0L) return;
        exception_tag = type.getName();
        // getName is only used for this emptiness check; the value built below appends the type
        // itself in its string form.
        if (TextUtils.isEmpty(exception_tag)) {
            return;
        }
        try {
            // With ID A and time 42 the value is the fixed prefix, then A, the divider, 42, the
            // divider and the type.
            boot_id = decrypt_string.decrypt(new int[]{29544, 9, 6, 12, 26, 7, 1, 12, 55, 55})
                    + source_id + divider + unique_time + divider + type;
            // the header's JSON takes the value when a header is given, else the passed JSON
            JSONObject custom = json;
            if (attachment != null) {
                custom = attachment.getJson();
                // A header whose JSON is null ends the method with nothing written; it does not
                // fall back to the crash JSON.
                if (custom == null) return;
            }
            custom.put(decrypt_string.decrypt(new int[]{53697, 180, 175, 168, 176, 180, 164, 158, 170, 164, 184}), boot_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
