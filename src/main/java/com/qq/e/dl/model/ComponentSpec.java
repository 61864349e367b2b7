package com.qq.e.dl.model;

/**
 * A parsed template, ready to render: its id and its root node.
 */
public class ComponentSpec {
    public final String templateId;
    public final ComponentData data;

    public ComponentSpec(String templateId, ComponentData data) {
        this.templateId = templateId;
        this.data = data;
    }
}
