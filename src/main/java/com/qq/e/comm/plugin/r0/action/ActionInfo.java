/*
 * Pairs an ActionType with its parameter object in final fields and is built through parse from a
 * raw action name. parse resolves the name with ActionType.fromName. When no type matches, it logs
 * the name and returns null, so every caller must check for null, as CommandAction does.
 */
package com.qq.e.comm.plugin.r0.action;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONObject;

public class ActionInfo {
    private final ActionType type;
    private final JSONObject params;

    public ActionInfo(ActionType type, JSONObject params) {
        this.type = type;
        this.params = params;
    }

    public static ActionInfo parse(String action, JSONObject params) {
        ActionType type = ActionType.fromName(action);
        if (type == null) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{46329, 172, 151, 146, 151, 150, 142, 151, 217, 184, 189, 188, 143,
                    156, 151, 141, 217, 173, 128, 137, 156, 195}) + action);
            return null;
        }
        return new ActionInfo(type, params);
    }

    public JSONObject getParams() {
        return params;
    }

    public ActionType getType() {
        return type;
    }

    @Override
    public String toString() {
        // The text form places the type and params between fixed fragments, and params prints as
        // its JSON text, or as null when absent.
        return decrypt_string.decrypt(new int[]{26400, 69, 86, 69, 78, 84, 28}) + type
                + decrypt_string.decrypt(new int[]{25404, 16}) + params + decrypt_string.decrypt(new int[]{59351, 233});
    }
}
