package com.bytedance.sdk.component.adexpress.dynamic.attribute;

import java.util.List;

/**
 * One placed box of the layout tree: its position and size, the node it places and, per line, the
 * boxes of the node's children.
 */
public class LayoutItem {
    public float left;
    public float top;
    public float width;
    public float height;
    public float size;
    public float remainingSpace;
    public String tag;
    public ViewNode node;
    public LayoutItem parent;
    public List<ViewNode> siblings;
    public List<List<LayoutItem>> rows;
}
