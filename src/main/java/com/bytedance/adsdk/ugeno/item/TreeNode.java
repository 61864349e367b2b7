/*
 * Holds one node of a component tree: its BaseComponent, a depth level, its source JSON, and links
 * to the next node and to the parent. The parent link can be set but has no getter here. toString
 * prints the component, level and JSON but not the links, so printing a node never walks the
 * chain.
 */
package com.bytedance.adsdk.ugeno.item;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.common.decrypt_string;

import org.json.JSONObject;

public class TreeNode {
    private BaseComponent config;
    private int level;
    private JSONObject json;
    private TreeNode next;
    /**
     * Only a setter exists for this link, so nothing in this class reads it back.
     */
    private TreeNode parent;

    public BaseComponent getConfig() {
        return config;
    }

    public void setConfig(BaseComponent config) {
        this.config = config;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public TreeNode getNext() {
        return next;
    }

    public void setNext(TreeNode next) {
        this.next = next;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        // The links are left out, so printing one node prints neither its neighbours nor its
        // parent.
        return decrypt_string.decrypt(new int[]{7438,91,73,107,96,75,120,107,96,122,117,99,89,103,106,105,107,122,51}) + config + decrypt_string.decrypt(new int[]{8991,51,63,114,90,105,122,113,107,75,102,111,122,34}) + level + decrypt_string.decrypt(new int[]{3164,112,124,49,25,42,57,50,40,97}) + json + '}';
    }
}
