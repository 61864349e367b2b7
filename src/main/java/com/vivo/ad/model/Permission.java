package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One permission the promoted app asks for: its title and what it allows, as the permission list
 * shows them.
 */
public class Permission implements Serializable {
    private final String title;
    private final String describe;

    public Permission(JSONObject json) {
        title = JsonParserUtil.getString("title", json);
        describe = JsonParserUtil.getString("describe", json);
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}
