/*
 * Holds a label with a count and a sort order, read from JSON. compareTo orders items by ascending
 * sort order, so sorting by natural order puts the lowest value first.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class RankedItem implements Comparable<RankedItem>, Serializable {
    private int count;

    private int sortOrder;

    private String label;

    public RankedItem(JSONObject json) {
        this.count = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{62881, 213, 216, 209, 196}), json);
        this.sortOrder = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{52122, 246, 255, 236, 255, 246}), json);
        this.label = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{8842, 255, 248, 230}), json);
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public int getCount() {
        return this.count;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public String toString() {
        // The label is wrapped in single quotes, while the count and sort order are not.
        return decrypt_string.decrypt(new int[]{4485, 196, 225, 200, 234, 235, 236, 241, 234, 247, 208, 247, 233, 254, 241, 252, 245, 224, 184}) + this.count + decrypt_string.decrypt(new int[]{36170, 102, 106, 38, 47, 60, 47, 38, 119, 109}) + this.sortOrder + "'" + decrypt_string.decrypt(new int[]{25885, 49, 61, 104, 111, 113, 32, 58}) + this.label + "'}";
    }

    @Override
    public int compareTo(RankedItem other) {
        // The sign of the difference decides the order: 3 against 7 returns -4, which places the
        // item with 3 first. Equal sort orders return 0 whatever the counts or labels are.
        return getSortOrder() - other.getSortOrder();
    }
}
