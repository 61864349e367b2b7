/*
 * Holds a fixed set of view settings made through the nested Builder: callers fill the Builder's
 * public fields, then build copies them into final fields.
 */
package com.qq.e.dl.model;

import com.common.decrypt_string;
import com.qq.e.dl.expr.DataSource;

import java.util.Map;

import org.json.JSONObject;

public class ViewConfig {

    public final int type;
    public final String name;
    public final String text;
    public final String value;
    public final Map<String, DataSource> components;
    public final String title;
    public final JSONObject data;
    public final JSONObject extra;
    public final boolean enabled;
    public final String link;
    public final String label;

    private ViewConfig(Builder builder) {
        type = builder.type;
        name = builder.name;
        text = builder.text;
        value = builder.value;
        // An empty or missing components map becomes null, so readers need only a null check.
        components = builder.components == null || builder.components.size() <= 0 ? null : builder.components;
        title = builder.title;
        data = builder.data;
        extra = builder.extra;
        enabled = builder.enabled;
        link = builder.link;
        label = builder.label;
    }

    /**
     * Fields left unset keep Java defaults: type 0, enabled false and object fields null, except
     * the three strings set in the initializer.
     */
    public static class Builder {
        public String name;
        public String text;
        public Map<String, DataSource> components;
        public String title;
        public JSONObject data;
        public JSONObject extra;
        public int type;
        public String value;
        public boolean enabled;
        public String link;
        public String label;

        {
            // The instance initializer runs before any field assignment by the caller, so name,
            // text and value all start as the same non-null string.
            name = text = value = decrypt_string.decrypt(new int[]{4602});
        }

        public ViewConfig build() {
            return new ViewConfig(this);
        }
    }
}
