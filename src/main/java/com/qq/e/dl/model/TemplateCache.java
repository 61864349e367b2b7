package com.qq.e.dl.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parsed templates by key: a template's JSON is parsed once and its spec kept for the process. The
 * status of the last parse tells why it failed (see ComponentParser; 107 parsed).
 */
public class TemplateCache {
    private final Map<String, ComponentSpec> specs = new ConcurrentHashMap<>();
    private volatile int status;

    public ComponentSpec get(String key) {
        return key == null ? null : specs.get(key);
    }

    public ComponentSpec parse(String key, String content) {
        ComponentParser parser = new ComponentParser();
        ComponentData data = parser.parseTemplate(content);
        status = parser.status;
        if (data == null || key == null) {
            return null;
        }
        ComponentSpec spec = new ComponentSpec(key, data);
        specs.put(key, spec);
        return spec;
    }

    public int getStatus() {
        return status;
    }
}
