package com.qq.e.dl.model;

import com.qq.e.dl.expr.DataSource;
import com.qq.e.dl.expr.JsonSource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One node of a parsed template: its type, its attributes (constants and data expressions), its
 * actions, animations and events, and its children.
 */
public class ComponentData {
    public final String type;
    // navigation type: the node's own, and the one it inherits from its parents
    public final int navType;
    public final int inheritedNavType;
    public final ComponentData[] children;
    public final ViewConfig[] actions;
    public final Animation2[] anims;
    public final EventConfig[] events;
    public final Map<String, DataSource> dataSources;
    public final Map<String, JsonSource> jsonSources;
    // the texts of the template's nodes, joined (set on the root only)
    public String language;
    // data the template is bound with before any other comes (none unless set on the root)
    public JSONObject data;

    private ComponentData(Builder builder) {
        type = builder.type;
        navType = builder.navType;
        inheritedNavType = builder.inheritedNavType;
        children = builder.children;
        actions = builder.actions;
        anims = builder.anims;
        events = builder.events;
        dataSources = builder.dataExpression;
        jsonSources = builder.jsonExpression;
    }

    public int getState() {
        return navType;
    }

    public int getVariant() {
        return inheritedNavType;
    }

    public static class Builder {
        public String type;
        public int navType;
        public int inheritedNavType;
        public ComponentData[] children;
        public ViewConfig[] actions;
        public Animation2[] anims;
        public EventConfig[] events;
        public final Map<String, DataSource> dataExpression = new HashMap<>();
        public final Map<String, JsonSource> jsonExpression = new HashMap<>();

        public ComponentData build() {
            return new ComponentData(this);
        }
    }
}
