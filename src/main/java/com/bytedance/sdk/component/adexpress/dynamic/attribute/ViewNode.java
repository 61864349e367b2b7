/*
 * Represents one node of a layout tree. Each ViewNode carries position and size values, an
 * ElementInfo whose style TemplateConfig supplies spacing and text data, a parent link, child
 * nodes and a grouping of nodes into lines. Spacing, total size, the text check, the style string
 * and size validity all read element.getStyle(), so the element and its style must be set before
 * those methods are called. Extra attributes and indexed texts are mutable maps owned by the node
 * and returned directly by their getters.
 */
package com.bytedance.sdk.component.adexpress.dynamic.attribute;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewNode {
    /**
     * 节点名称
     */
    private String name;
    /**
     * 命名空间
     */
    private String namespace;
    /**
     * 元素的top位置
     */
    private float top;
    /**
     * 元素的left位置
     */
    private float left;
    /**
     * 元素的宽度
     */
    private float width;
    /**
     * 元素的高度
     */
    private float height;
    /**
     * 元素的内边距
     */
    private float padding;
    /**
     * 元素的右侧位置
     */
    private float right;
    /**
     * 元素的底部位置
     */
    private float bottom;
    /**
     * 节点对应的元素数据
     */
    private ElementInfo element;
    /**
     * 父节点
     */
    private ViewNode parent;
    /**
     * 子节点
     */
    private List<ViewNode> children;
    /**
     * Nested lists of nodes, one inner list per line. removeEmptyLines prunes inner lists that are
     * null or empty.
     */
    private List<List<ViewNode>> lines;
    /**
     * False until setVisible is called.
     */
    private boolean visible;
    /**
     * 节点的扩展属性
     */
    private Map<String, String> extraAttributes = new HashMap<>();
    /**
     * Filled by parseIndexedTexts and keyed by the integer read from each entry. The getter
     * returns this same map, so changes made by callers affect the node.
     */
    private Map<Integer, String> indexedTexts = new HashMap<>();

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public Map<Integer, String> getIndexedTexts() {
        return indexedTexts;
    }

    /**
     * Adds one entry per array element. Entries accumulate across calls, and a repeated index
     * overwrites the earlier text. optInt gives 0 for a missing index, and optString gives an
     * empty string for missing text.
     */
    public void parseIndexedTexts(JSONArray indexedTextsArray) {
        try {
            if (indexedTextsArray == null || indexedTextsArray.length() == 0) {
                return;
            }
            // A non-object element makes optJSONObject return null, so the next call throws. The
            // catch then stops parsing, and entries already added are kept.
            for (int i = 0; i < indexedTextsArray.length(); i++) {
                JSONObject indexedText = indexedTextsArray.optJSONObject(i);
                indexedTexts.put(indexedText.optInt(decrypt_string.decrypt(new int[]{36165, 44, 33})), indexedText.optString(decrypt_string.decrypt(new int[]{57135, 89, 78, 67, 90, 74})));
            }
        } catch (Throwable ignored) {
            // 解析出错时停止解析
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getPadding() {
        return padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public ElementInfo getElementInfo() {
        return element;
    }

    public void setElementInfo(ElementInfo element) {
        this.element = element;
    }

    public List<ViewNode> getChildren() {
        return children;
    }

    public void setChildren(List<ViewNode> children) {
        this.children = children;
    }

    public void setParent(ViewNode parent) {
        this.parent = parent;
    }

    public ViewNode getParent() {
        return parent;
    }

    /**
     * Sums two int values from the style, so the result is an int. getTotalWidth builds on this
     * value.
     */
    public int getHorizontalSpacing() {
        TemplateConfig config = element.getStyle();
        return config.getColumn() + config.getSequence();
    }

    public int getVerticalSpacing() {
        TemplateConfig config = element.getStyle();
        return config.getExtent() + config.getRevision();
    }

    /**
     * The style width is counted twice. Example: column 2 and sequence 3 give a spacing of 5; with
     * scaleY 4, margin 1 and width 1, the total is 5 + 4 + 1 + 2 = 12.
     */
    public float getTotalWidth() {
        TemplateConfig config = element.getStyle();
        return getHorizontalSpacing() + config.getScaleY() + config.getMargin() + (config.getWidth() * 2.0F);
    }

    /**
     * Mirrors getTotalWidth on the vertical axis: vertical spacing plus padding, ratio and twice
     * the style width.
     */
    public float getTotalHeight() {
        TemplateConfig config = element.getStyle();
        return getVerticalSpacing() + config.getPadding() + config.getRatio() + (config.getWidth() * 2.0F);
    }

    public void setLines(List<List<ViewNode>> lines) {
        this.lines = lines;
    }

    public List<List<ViewNode>> getLines() {
        return lines;
    }

    /**
     * A node whose children list is null or empty counts as a leaf.
     */
    public boolean isLeaf() {
        return children == null || children.size() <= 0;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Map<String, String> getExtraAttributes() {
        return extraAttributes;
    }

    /**
     * 记录节点的扩展属性
     *
     * @param key   设置的属性名
     * @param value 设置的属性值
     */
    public void putExtraAttribute(String key, String value) {
        extraAttributes.put(key, value);
    }

    /**
     * 删除空的数组
     */
    public void removeEmptyLines() {
        // Leaves lines untouched when it is null or empty. Otherwise it builds a new list that
        // keeps the non-empty rows in their order and swaps it in, so any other holder of the old
        // list does not see the change.
        if (lines == null || lines.size() <= 0) {
            return;
        }
        List<List<ViewNode>> tmpLines = new ArrayList<>();
        for (List<ViewNode> items : lines) {
            if (items != null && items.size() > 0) {
                tmpLines.add(items);
            }
        }
        lines = tmpLines;
    }

    /**
     * TextUtils.equals accepts null, so a missing footer simply gives false.
     */
    public boolean isTextElement() {
        return TextUtils.equals(element.getStyle().getFooter(), decrypt_string.decrypt(new int[]{5987, 5, 15, 6, 27}));
    }

    public String getStyleString() {
        return element.getStyle().getCategory();
    }

    /**
     * Writes into the element's style object, so anything else holding that TemplateConfig sees
     * the new category.
     */
    public void setStyleString(String styleString) {
        element.getStyle().setCategory(styleString);
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{21197, 137, 180, 163, 172, 160, 164, 174, 129, 172, 180, 162, 184, 185, 152, 163, 164, 185, 182, 164, 169, 240, 234})
                + name + '\'' +
                decrypt_string.decrypt(new int[]{28844, 128, 140, 212, 145}) + width +
                decrypt_string.decrypt(new int[]{688, 156, 144, 201, 141}) + left +
                decrypt_string.decrypt(new int[]{40112, 156, 144, 199, 217, 212, 196, 216, 141}) + height +
                decrypt_string.decrypt(new int[]{16582, 234, 230, 174, 163, 175, 161, 174, 178, 251}) + padding +
                decrypt_string.decrypt(new int[]{15717, 73, 69, 23, 0, 8, 4, 12, 11, 50, 12, 1, 17, 13, 88}) + bottom +
                decrypt_string.decrypt(new int[]{60001, 77, 65, 19, 14, 14, 21, 35, 19, 8, 2, 10, 92}) + element +
                decrypt_string.decrypt(new int[]{27526, 170, 166, 229, 238, 239, 234, 226, 244, 227, 232, 196, 244, 239, 229, 237, 211, 232, 239, 242, 245, 187})
                + children +
                '}';
    }

    /**
     * True when any one of the four style values is negative. Zero counts as valid.
     */
    public boolean hasInvalidSize() {
        TemplateConfig ts = element.getStyle();
        return ts.getCount() < 0 || ts.getRowCount() < 0
                || ts.getOffset() < 0 || ts.getIndex() < 0;
    }

    /**
     * Joins the element type, the node name, the style's maximum when a style exists, and the
     * index, with the same separator before each part after the first. Because getTypeCode can
     * rewrite the element's type, the key built for a node may differ before and after that call.
     */
    public String buildKey(int index) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(element.getType()).append(decrypt_string.decrypt(new int[]{46243, 153})).append(name);
        if (element.getStyle() != null) {
            buffer.append(decrypt_string.decrypt(new int[]{46243, 153})).append(element.getStyle().getMaximum());
        }
        return buffer.append(decrypt_string.decrypt(new int[]{46243, 153})).append(index).toString();
    }
}
