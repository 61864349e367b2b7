/*
 * Holds six reward settings (an id, a type, an enabled flag, an array of integer ids, a flag and a
 * key string) and converts them to and from JSON. The string constructor parses JSON text, and
 * toJson writes the six fields back into a new object. Builder assembles an instance in code and
 * takes key from the task view's JSON. The fields are package-private and exposed through getters
 * only.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.task.info;

import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogView;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardInfo {
    String id;
    int type;
    boolean enabled;
    /**
     * Null when the parsed JSON lacks the array or when the builder never received ids.
     */
    JSONArray ids;
    boolean flag;
    String key;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getKey() {
        return key;
    }

    /**
     * 将ID列表转为映射
     */
    public Map<Integer, Boolean> getIdMap() {
        // Each element becomes a key mapped to true, so duplicates collapse. A null array or a
        // non-Integer element throws, and the exception is caught, so the method returns the
        // entries gathered so far, possibly none.
        Map<Integer, Boolean> idsMap = new HashMap<>();
        try {
            for (int idx = 0; idx < ids.length(); idx++) {
                idsMap.put((Integer) ids.get(idx), true);
            }
        } catch (Exception e) {
        }

        return idsMap;
    }

    public RewardInfo(String json) {
        try {
            // Unparsable input leaves every field at its Java default: null strings, 0 and false.
            JSONObject jo = new JSONObject(json);

            try {
                // The opt getters fall back when a key is missing ("" for strings, 0, false, and
                // null for the array), so partial JSON still yields an object.
                this.id = jo.optString(decrypt_string.decrypt(new int[]{30190, 131, 139, 154, 143, 177, 131, 138, 219}));
                this.type = jo.optInt(decrypt_string.decrypt(new int[]{7131, 184, 180, 181, 168, 174, 182, 190, 132, 175, 178, 182, 190}));
                this.enabled = jo.optBoolean(decrypt_string.decrypt(new int[]{25639, 78, 84, 120, 81, 78, 67, 66, 72, 120, 68, 72, 74, 87, 75, 66, 83, 66, 67}));
                this.ids = jo.optJSONArray(decrypt_string.decrypt(new int[]{8149, 167, 176, 162, 180, 167, 177, 138, 163, 176, 167, 188, 179, 172, 138, 180, 167, 167, 180, 172}));
                this.flag = jo.optBoolean(decrypt_string.decrypt(new int[]{24788, 189, 167, 139, 185, 161, 160, 177}));
                this.key = jo.optString(decrypt_string.decrypt(new int[]{36662, 70, 90, 87, 79, 105, 87, 81, 87, 95, 88, 105, 69, 66, 68, 95, 88, 81}));
            } catch (Exception ignored) {
            }

        } catch (Exception ignored) {
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put drops the key when the value is null, so a null id or ids is simply
            // omitted. Any exception leaves the object partly filled.
            json.put(decrypt_string.decrypt(new int[]{11707, 214, 222, 207, 218, 228, 214, 223, 142}), this.id);
            json.put(decrypt_string.decrypt(new int[]{17137, 146, 158, 159, 130, 132, 156, 148, 174, 133, 152, 156, 148}), this.type);
            json.put(decrypt_string.decrypt(new int[]{14807, 190, 164, 136, 161, 190, 179, 178, 184, 136, 180, 184, 186, 167, 187, 178, 163, 178, 179}), this.enabled);
            json.put(decrypt_string.decrypt(new int[]{9261, 95, 72, 90, 76, 95, 73, 114, 91, 72, 95, 68, 75, 84, 114, 76, 95, 95, 76, 84}), this.ids);
            json.put(decrypt_string.decrypt(new int[]{43110, 15, 21, 57, 11, 19, 18, 3}), this.flag);
            json.put(decrypt_string.decrypt(new int[]{47859, 131, 159, 146, 138, 172, 146, 148, 146, 154, 157, 172, 128, 135, 129, 154, 157, 148}), this.key);
        } catch (Exception ignored) {
        }
        return json;
    }

    /**
     * task must be non-null; key is its state as JSON text.
     */
    private RewardInfo(String id, int type, boolean enabled, JSONArray ids, boolean flag, RewardDialogView task) {
        this.id = id;
        this.type = type;
        this.enabled = enabled;
        this.ids = ids;
        this.flag = flag;
        this.key = task.toJson();
    }


    /**
     * Each setter returns the builder for chaining. Fields that are never set reach the built
     * object as null, 0 or false.
     */
    public static class Builder {
        String id;
        int type;
        boolean enabled;
        JSONArray ids;
        boolean flag;
        RewardDialogView task;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }


        public Builder setIds(Set<Integer> ids) {
            // The set's elements are taken in its iteration order, and getIdMap later turns them
            // back into a lookup map.
            this.ids = new JSONArray(ids);
            return this;
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder setTask(RewardDialogView task) {
            this.task = task;
            return this;
        }

        public RewardInfo build() {
            return new RewardInfo(id, type, enabled, ids, flag, task);
        }
    }
}
