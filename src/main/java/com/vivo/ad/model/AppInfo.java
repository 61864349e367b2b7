/*
 * Reads an app's name, icon link, description and package name from one JSON object, each under a
 * key from decrypt_string, and exposes them through plain getters. No default is passed for any of
 * these fields.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AppInfo implements Serializable {
    private String name;

    private String iconUrl;

    private String description;

    private String packageName;

    /**
     * Each field is assigned only here, because the class has no setters.
     */
    public AppInfo(JSONObject json) {
        this.name = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{27120, 153, 148}), json);
        this.iconUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{43602, 60, 51, 63, 55}), json);
        this.description = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{37155, 71, 70, 80, 64}), json);
        this.packageName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{37435, 82, 88, 84, 85}), json);
    }

    public String getDescription() {
        return this.description;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getName() {
        return this.name;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }
}
