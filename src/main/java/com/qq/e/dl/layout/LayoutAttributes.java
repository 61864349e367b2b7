/*
 * Collects a view's layout attributes by name: six NodeValue-backed values (offset, scale, border,
 * margin, shadow, padding), a gravity mask decoded through StyleParser.parseFlags, a weight and
 * four plain integer paddings. Node values are resolved lazily against the width and height last
 * passed to updateSize. The resolved flag becomes true once any node is dynamic and stays true.
 * changed records that some recognised attribute was set since clearChanged.
 */
package com.qq.e.dl.layout;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.NodeValue;
import com.qq.e.dl.expr.StyleParser;

import org.json.JSONObject;

public class LayoutAttributes {

    private NodeValue paddingNode;
    private NodeValue marginNode;
    private NodeValue offsetNode;
    private NodeValue borderNode;
    private NodeValue shadowNode;
    private NodeValue scaleNode;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * Stays -1 until a gravity attribute is set, which keeps an unset gravity apart from a
     * parseFlags result of 0.
     */
    private int gravity = -1;
    private boolean resolved;
    private float weight;

    /**
     * Both are zero until updateSize is called, and every node getter resolves against them.
     */
    private int width, height;

    // Negative constants -1 and -2 are size modes and are passed through unchanged
    private int resolveNode(NodeValue node) {
        if (node == null) {
            return 0;
        }
        // Other negative constants read as 0, and a negative resolved result is clamped to 0.
        // Example: constant -2 returns -2 without resolving, constant -5 returns 0, and a node
        // that resolves to -3 also returns 0.
        int constant = (int) node.getNumber();
        if (constant < 0) {
            return (constant == -1 || constant == -2) ? constant : 0;
        }
        int resolved = node.resolve(width, height);
        return resolved < 0 ? 0 : resolved;
    }


    private boolean changed;

    public final boolean updateSize(int width, int height) {
        boolean retval = resolved;
        this.height = height;
        this.width = width;
        return retval;
    }

    public boolean setAttribute(String name, ActionData value) {
        if (name.equals(decrypt_string.decrypt(new int[]{38059, 152}))) {
            offsetNode = value.getNodeValue();
            resolved = resolved || offsetNode.isDynamic();
        } else if (name.equals(decrypt_string.decrypt(new int[]{54161, 165}))) {
            scaleNode = value.getNodeValue();
            resolved = resolved || scaleNode.isDynamic();
        } else if (name.equals(decrypt_string.decrypt(new int[]{8586, 189}))) {
            borderNode = value.getNodeValue();
            resolved = resolved || borderNode.isDynamic();
        } else if (name.equals(decrypt_string.decrypt(new int[]{2930, 68}))) {
            marginNode = value.getNodeValue();
            resolved = resolved || marginNode.isDynamic();
        } else if (name.equals(decrypt_string.decrypt(new int[]{7952, 40}))) {
            shadowNode = value.getNodeValue();
            resolved = resolved || shadowNode.isDynamic();
        } else if (name.equals(decrypt_string.decrypt(new int[]{17352, 253}))) {
            paddingNode = value.getNodeValue();
            resolved = resolved || paddingNode.isDynamic();
        } else if (name.equals(decrypt_string.decrypt(new int[]{33086, 15, 13}))) {
            // Gravity is decoded once here, so later size changes do not affect it.
            gravity = StyleParser.parseFlags(value);
        } else if (name.equals(decrypt_string.decrypt(new int[]{55605, 1, 3}))) {
            // Weight and the four single-side paddings are stored as plain numbers, so they never
            // change resolved and ignore the stored size.
            weight = value.asFloat();
        } else if (name.equals(decrypt_string.decrypt(new int[]{62141, 138, 139}))) {
            paddingLeft = value.asInt();
        } else if (name.equals(decrypt_string.decrypt(new int[]{37547, 156, 156}))) {
            paddingTop = value.asInt();
        } else if (name.equals(decrypt_string.decrypt(new int[]{19990, 33, 46}))) {
            paddingRight = value.asInt();
        } else if (name.equals(decrypt_string.decrypt(new int[]{18038, 65, 79}))) {
            paddingBottom = value.asInt();
        } else {
            return false;
        }
        changed = true;
        return true;
    }

    public final float getWeight() {
        return weight;
    }

    public final int getGravity() {
        return gravity;
    }

    /**
     * Only scale and offset go through resolveNode; shadow, padding, margin and border return
     * node.resolve unclamped, so they can be negative.
     */
    public final int getScale() {
        return resolveNode(scaleNode);
    }

    public final int getShadowValue() {
        return shadowNode == null ? 0 : shadowNode.resolve(width, height);
    }

    public final int getPaddingValue() {
        return paddingNode == null ? 0 : paddingNode.resolve(width, height);
    }

    public final int getMarginValue() {
        return marginNode == null ? 0 : marginNode.resolve(width, height);
    }

    public final int getBorderValue() {
        return borderNode == null ? 0 : borderNode.resolve(width, height);
    }

    public final int getPaddingBottom() {
        return paddingBottom;
    }

    public final int getPaddingTop() {
        return paddingTop;
    }

    public final int getPaddingRight() {
        return paddingRight;
    }

    public final int getPaddingLeft() {
        return paddingLeft;
    }

    public int getViewHeight() {
        return height;
    }

    public int getViewWidth() {
        return width;
    }

    public final int getOffsetValue() {
        return resolveNode(offsetNode);
    }

    public final void clearChanged() {
        changed = false;
    }

    public final boolean isChanged() {
        return changed;
    }
}
