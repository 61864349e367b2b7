package com.bytedance.sdk.component.adexpress.model;

/** The meta record of a cached template: its id, type and md5. */
public class KeyValueEntry {
    private final String templateId;
    private final String type;
    private final String md5;

    public KeyValueEntry(String templateId, String type, String md5) {
        this.templateId = templateId;
        this.type = type;
        this.md5 = md5;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getType() {
        return type;
    }

    public String getMd5() {
        return md5;
    }
}
