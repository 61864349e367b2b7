/*
 * Parses a popup's title and content strings and an int flag from JSON. isEnabled treats the popup
 * as on only when the flag equals exactly 1. A missing flag therefore defaults to 0 and reads as
 * off, as does any other value such as 2.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdPopup implements Serializable {

    private String title;
    private String content;
    private int flag;

    public AdPopup(JSONObject jSONObject) {
        this.flag = JsonParserUtil.getInt(
                decrypt_string.decrypt(new int[]{59149, 100, 126, 66, 123, 104, 127, 107, 97, 98, 122}), jSONObject, 0);
        this.title = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{2404, 6, 3, 39, 11, 8, 11, 22}), jSONObject);
        this.content = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{3242, 223, 216, 198}), jSONObject);
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public boolean isEnabled() {
        return this.flag == 1;
    }
}
