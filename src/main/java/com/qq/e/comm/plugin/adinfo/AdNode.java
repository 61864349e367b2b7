/*
 * Turns JSON into AdNode objects. parseNode reads one object, and parseNodes walks an array and
 * keeps each object entry that parses. Both text and a timestamp are read, but setTimestamp stores
 * nothing, so a node carries only its text.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdNode {
    private String text;

    /**
     * The constructor is private, so instances come only from parseNode.
     */
    private AdNode() {
    }

    public static AdNode parseNode(JSONObject node) {
        if (node != null) {
            AdNode adNode = new AdNode();
            adNode.setText(node.optString(decrypt_string.decrypt(new int[]{7123, 166, 161, 191})));
            adNode.setTimestamp(node.optLong(decrypt_string.decrypt(new int[]{62885, 215, 192, 213, 202, 215, 209, 209, 204, 200, 192})));
            return adNode;
        }
        // A null input gives null rather than an empty node, which is why parseNodes checks the
        // result.
        return null;
    }

    public static List<AdNode> parseNodes(JSONArray nodes) {
        // The returned list is never null: a null array gives an empty list.
        List<AdNode> list = new ArrayList<>();
        if (nodes != null) {
            for (int i = 0; i < nodes.length(); i++) {
                Object object = nodes.opt(i);
                // An entry that is not a JSONObject is logged and skipped, so the list can be
                // shorter than the array. For example, [{...}, "x", {...}] gives two nodes and one
                // log line.
                if (object instanceof JSONObject) {
                    AdNode adNode = parseNode((JSONObject) object);
                    if (adNode != null) {
                        list.add(adNode);
                    }
                } else {
                    Logger2.logArgs(decrypt_string.decrypt(new int[]{29503, 108, 83, 80, 75, 17, 79, 94, 77, 76, 90, 115, 86, 76, 75, 31, 90, 77, 77, 80, 77, 31, 30}));
                }
            }
        }
        return list;
    }

    /**
     * This method has an empty body, so the timestamp that parseNode reads is dropped.
     */
    public void setTimestamp(long nextLong) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
