/*
 * Holds one event configuration built by the component parser, copied once from a mutable Builder
 * into final fields.
 */
package com.qq.e.dl.model;

import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

import com.qq.e.dl.expr.DataSource;

/**
 * 组件中解析出的事件配置
 */
public class EventConfig {
    public final int type;
    public final String name;
    public final String text;// 未解析的剩余字段
    // 表达式列表
    public final Map<String, DataSource> args;
    public final String url;
    public final JSONObject extra;
    public final JSONObject options;

    private EventConfig(Builder builder) {
        type = builder.type;
        name = builder.name;
        text = builder.text;
        // An empty or missing map becomes null, so readers need only a null check to know there
        // are no args.
        args = builder.args == null || builder.args.size() <= 0 ? null : builder.args;
        url = builder.url;
        extra = builder.extra;
        options = builder.options;
    }


    public static class Builder {
        public int type;
        /**
         * name starts from a fixed string from decrypt_string rather than null, so an event
         * without a name key still has a value.
         */
        public String name = decrypt_string.decrypt(new int[]{40339});
        public String text = null;// 未解析的剩余字段
        // 表达式列表
        public Map<String, DataSource> args;
        public String url;
        public JSONObject extra;
        public JSONObject options;

        public EventConfig build() {
            return new EventConfig(this);
        }
    }
}
