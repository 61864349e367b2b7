/*
 * Carries a snapshot of boolean flags and long values between processes as JSON. toJson writes
 * eight fields into a new JSONObject, and fromJson rebuilds an instance by reading eight fields
 * back through the setters. All of those setters except setEnabled return the instance, so calls
 * can be chained. StateSource lets a holder hand out its current snapshot and report whether it is
 * active.
 */
package com.bytedance.sdk.openadsdk.core.multipro.state;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ProcessState {

    /**
     * Returns null for null input. A missing key yields false for a boolean and 0 for a long, so
     * an empty object gives a state in which every read field is false or 0.
     */
    public static ProcessState fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        final ProcessState state = new ProcessState();
        state.setPlaying(json.optBoolean(decrypt_string.decrypt(new int[]{39763, 58, 32, 16, 60, 62, 35, 63, 54, 39, 54, 55})));
        state.setMuted(json.optBoolean(decrypt_string.decrypt(new int[]{440, 209, 203, 254, 202, 215, 213, 238, 209, 220, 221, 215, 252, 221, 204, 217, 209, 212, 232, 217, 223, 221})));
        state.setReady(json.optBoolean(decrypt_string.decrypt(new int[]{27569, 216, 194, 247, 195, 222, 220, 245, 212, 197, 208, 216, 221, 225, 208, 214, 212})));

        state.setDuration(json.optLong(decrypt_string.decrypt(new int[]{16641, 101, 116, 115, 96, 117, 104, 110, 111})));

        state.setPosition(json.optLong(decrypt_string.decrypt(new int[]{48103, 147, 136, 147, 134, 139, 183, 139, 134, 158, 163, 146, 149, 134, 147, 142, 136, 137})));

        state.setTimestamp(json.optLong(decrypt_string.decrypt(new int[]{47138, 65, 87, 80, 80, 71, 76, 86, 114, 78, 67, 91, 114, 77, 81, 75, 86, 75, 77, 76})));

        state.setVisible(json.optBoolean(decrypt_string.decrypt(new int[]{57286, 175, 181, 135, 179, 178, 169, 150, 170, 167, 191})));

        state.setEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{24846, 103, 125, 67, 123, 122, 107})));

        return state;
    }

    /**
     * Unlike the other setters, this one returns void, so it cannot sit inside a chain of setter
     * calls.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public interface StateSource {
        ProcessState getState();

        boolean isActive();
    }

    /**
     * All fields are public and mutable, so code may bypass the setters. toJson and fromJson cover
     * the eight fields from visible through enabled.
     */
    public boolean visible;
    public boolean playing;
    public boolean muted;
    public boolean ready;
    public long duration;
    public long position;
    public long timestamp;
    public boolean enabled;
    /** The player's measured network speed, whether the play reached its end, and the speed's category flag. */
    public long networkSpeed;
    public boolean playComplete;
    public boolean netSpeedCategory;

    public ProcessState setVisible(boolean show) {
        this.visible = show;
        return this;
    }

    public ProcessState setPlaying(boolean playing) {
        this.playing = playing;
        return this;
    }

    public ProcessState setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    public ProcessState setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    /**
     * Stores the value exactly as given with no range check, so a negative value is kept.
     */
    public ProcessState setDuration(long mSafeReceivedDuration) {
        this.duration = mSafeReceivedDuration;
        return this;
    }

    public ProcessState setPosition(long position) {
        this.position = position;
        return this;
    }

    public ProcessState setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Builds a fresh object on each call, holding the current field values; long fields are stored
     * as JSON numbers.
     */
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();

        // the first failing put stops serialization
        try {
            json.put(decrypt_string.decrypt(new int[]{62958, 135, 157, 173, 129, 131, 158, 130, 139, 154, 139, 138}), playing);

            json.put(decrypt_string.decrypt(new int[]{12682, 227, 249, 204, 248, 229, 231, 220, 227, 238, 239, 229, 206, 239, 254, 235, 227, 230, 218, 235, 237, 239}), muted);

            json.put(decrypt_string.decrypt(new int[]{27484, 53, 47, 26, 46, 51, 49, 24, 57, 40, 61, 53, 48, 12, 61, 59, 57}), ready);

            json.put(decrypt_string.decrypt(new int[]{23263, 187, 170, 173, 190, 171, 182, 176, 177}), duration);

            json.put(decrypt_string.decrypt(new int[]{6803, 231, 252, 231, 242, 255, 195, 255, 242, 234, 215, 230, 225, 242, 231, 250, 252, 253}), position);

            json.put(decrypt_string.decrypt(new int[]{57936, 51, 37, 34, 34, 53, 62, 36, 0, 60, 49, 41, 0, 63, 35, 57, 36, 57, 63, 62}), timestamp);

            json.put(decrypt_string.decrypt(new int[]{25631, 118, 108, 94, 106, 107, 112, 79, 115, 126, 102}), visible);

            json.put(decrypt_string.decrypt(new int[]{62962, 155, 129, 191, 135, 134, 151}), enabled);
        } catch (Exception ignored) { }

        // Never returns null, even when a put failed.
        return json;
    }

}
