/*
 * Parses a template's code, type and name from JSON. Only when type is 2 does it also read a
 * string array and convert each entry to an int colour with ColorUtils.parseColor, keeping the
 * array order. For any other type, or when the array is absent or empty, ids stays null until
 * setIds replaces it.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AdTemplate implements Serializable {

    private String name;
    private int type;
    private int code;
    private int[] ids;

    public AdTemplate(JSONObject jSONObject) {
        this.code = JsonParserUtil.getInt(
                decrypt_string.decrypt(new int[]{54433, 213, 216, 209, 196}), jSONObject);
        this.type = JsonParserUtil.getInt(decrypt_string.decrypt(
                new int[]{53936, 196, 209, 194, 215, 213, 196, 228, 201, 192, 213}), jSONObject);
        this.name = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{52090, 15, 8, 22}), jSONObject);
        if (this.type == 2) {
            List<String> list = JsonParserUtil.getStringArray(
                    decrypt_string.decrypt(new int[]{47408, 87, 66, 81, 84, 89, 85, 94, 68, 67}), jSONObject);
            if ((list != null) && (!list.isEmpty())) {
                // The array is sized exactly to the list. For example, two strings fill ids[0] and
                // ids[1] with their parsed colour values.
                this.ids = new int[list.size()];
                int i = 0;
                for (String id : list) {
                    ids[i] = ColorUtils.parseColor(id);
                    i++;
                }
            }
        }
    }

    /**
     * Returns the stored array, not a copy, and null when no ids were parsed.
     */
    public int[] getIds() {
        return this.ids;
    }

    public int getType() {
        return this.type;
    }


    public int getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public void setIds(int[] ids) {
        this.ids = ids;
    }
}
