package com.bytedance.sdk.component.adexpress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/** The dynamic renderer's component templates, by template id; null for an unknown id. */
public class TemplateStore {
    private static final Map<String, JSONObject> TEMPLATES = new ConcurrentHashMap<>();

    public static JSONObject getTemplate(String templateId) {
        return templateId == null ? null : TEMPLATES.get(templateId);
    }
}
