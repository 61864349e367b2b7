/*
 * Parses template descriptions from JSON: parseList walks an array and calls parse on each object,
 * and parse builds a TemplateInfo holding a title, a list of ids and a list of names. getNameFor
 * treats ids and names as parallel lists, returning the name at the index where the id sits.
 */
package com.qq.e.comm.plugin.adinfo;

import android.graphics.Point;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateInfo {
    private String title;
    private List<Integer> ids;
    private List<String> names;

    /**
     * Returns null only for a null object; otherwise it always returns an instance whose lists
     * come from ListParser.
     */
    public static TemplateInfo parse(final JSONObject jsonObject) {
        TemplateInfo parseSingle = null;
        if (jsonObject != null) {
            parseSingle = new TemplateInfo();
            parseSingle.setTitle(jsonObject.optString(decrypt_string.decrypt(new int[]{12469, 209, 212, 193, 208})));
            parseSingle.setIds(ListParser.parseIntList(jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{64045, 68, 67, 73, 72, 85}))));
            final JSONArray optJSONArray = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{40236, 73, 74, 74, 73, 79, 88, 69, 90, 73, 88, 69, 65, 73}));
            final List<Point> list = new ArrayList<>();
            if (optJSONArray != null && optJSONArray.length() > 0) {
                // Entries that are not objects are skipped, and a missing coordinate key reads as
                // 0.
                for (int i = 0; i < optJSONArray.length(); ++i) {
                    final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        final Point point = new Point();
                        point.x = optJSONObject.optInt(decrypt_string.decrypt(new int[]{23866, 73, 78, 91, 72, 78}));
                        point.y = optJSONObject.optInt(decrypt_string.decrypt(new int[]{20647, 194, 201, 195}));
                        list.add(point);
                    }
                }
            }
            parseSingle.setPoints(list);
            parseSingle.setNames(ListParser.parseStringList(jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{47805, 206, 216, 207, 203, 216, 207, 226, 217, 220, 201, 220}))));
        }
        return parseSingle;
    }

    /**
     * Never returns null: a null array gives an empty list. Entries that are not JSON objects are
     * logged and skipped, so the result can be shorter than the input.
     */
    public static List<TemplateInfo> parseList(final JSONArray jsonArray) {
        final List<TemplateInfo> list = new ArrayList<TemplateInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                final Object opt = jsonArray.opt(i);
                if (opt instanceof JSONObject) {
                    final TemplateInfo parse = parse((JSONObject) opt);
                    if (parse != null) {
                        list.add(parse);
                    }
                } else {
                    Logger2.logInfo(decrypt_string.decrypt(new int[]{26636, 95, 96, 99, 120, 34, 124, 109, 126, 127, 105, 64, 101, 127, 120, 44, 105, 126, 126, 99, 126, 44, 45}));
                }
            }
        }
        return list;
    }

    public String getTitle() {
        return this.title;
    }

    // Falls back to the first name when the id has no matching entry.
    public String getNameFor(final Integer n) {
        int n2 = 0;
        final List<Integer> ids = this.getIds();
        final List<String> names = this.getNames();
        // With ids [5, 7] and names ["a", "b"], an argument of 7 gives index 1 and so "b". An
        // argument of 9 gives -1 and falls back to "a". With names ["a"] only, 7 gives index 1,
        // which is past the end, and also falls back to "a".
        if (ids != null && names != null) {
            // indexOf compares with equals, so a null argument matches a null entry in ids.
            n2 = ids.indexOf(n);
            if (n2 < 0 || n2 >= names.size()) {
                if (names.size() <= 0) {
                    return null;
                }
                n2 = 0;
            }
        } else if (names == null || names.size() <= 0) {
            return null;
        }
        return names.get(n2);
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setPoints(final List<Point> list) {
    }

    public List<Integer> getIds() {
        return this.ids;
    }

    public void setIds(final List<Integer> ids) {
        this.ids = ids;
    }

    public List<String> getNames() {
        return this.names;
    }

    public void setNames(final List<String> names) {
        this.names = names;
    }
}
