/*
 * Holds four edge values, each a NodeValue picked by attribute name in setAttribute, and resolves
 * them on demand against the last size given to updateSize; an edge never set reads as 0. The
 * resolved flag turns true once any assigned node is dynamic and never turns back, and updateSize
 * returns it. changed marks any accepted attribute since the last clearChanged.
 */
package com.qq.e.dl.layout;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.NodeValue;

public class EdgeAttributes {

    private NodeValue topNode;
    private NodeValue rightNode;
    private NodeValue bottomNode;
    private NodeValue leftNode;
    private boolean resolved;

    private int viewWidth, viewHeight;

    private boolean changed;

    public void clearChanged() {
        changed = false;
    }

    /**
     * Returns the flag before storing the new size; getters called earlier still use the old size,
     * so call this before reading edges for a new size.
     */
    public final boolean updateSize(int width, int height) {
        boolean retval = resolved;
        this.viewHeight = height;
        this.viewWidth = width;
        return retval;
    }

    /**
     * Unknown names return false and leave changed untouched; a known name sets changed even if
     * the same value is assigned again.
     */
    public boolean setAttribute(String name, ActionData value) {
        if (name.equals(decrypt_string.decrypt(new int[]{19815, 94}))) {
            topNode = value.getNodeValue();
            resolved = resolved || topNode.isDynamic();
        } else if (name.equals(decrypt_string.decrypt(new int[]{59956, 5, 6}))) {
            leftNode = value.getNodeValue();
            resolved = resolved || leftNode.isDynamic();
        } else if (name.equals(decrypt_string.decrypt(new int[]{44894, 111, 110}))) {
            rightNode = value.getNodeValue();
            resolved = resolved || rightNode.isDynamic();
        } else if (name.equals(decrypt_string.decrypt(new int[]{11395, 178, 178}))) {
            bottomNode = value.getNodeValue();
            resolved = resolved || bottomNode.isDynamic();
        } else {
            return false;
        }
        changed = true;
        return true;
    }

    public int getLeft() {
        // Edges resolve with width first, then height.
        return leftNode == null ? 0 : leftNode.resolve(viewWidth, viewHeight);
    }

    public int getTop() {
        return topNode == null ? 0 : topNode.resolve(viewWidth, viewHeight);
    }

    public int getRight() {
        return rightNode == null ? 0 : rightNode.resolve(viewWidth, viewHeight);
    }

    public int getBottom() {
        return bottomNode == null ? 0 : bottomNode.resolve(viewWidth, viewHeight);
    }

    public boolean isChanged() {
        return changed;
    }
}
