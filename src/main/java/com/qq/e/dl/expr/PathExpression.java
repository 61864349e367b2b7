/*
 * Resolves a ${...} data path against a JSONObject. The constructor splits the path once into
 * PathSegment steps. evaluate first walks them directly and, if that walk yields null, hands the
 * same segments to PathResolver.
 */
package com.qq.e.dl.expr;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// DataSource to extract value from ${path}
class PathExpression extends DataSource {
    /**
     * Null when the path could not be split into valid segments, which makes evaluate always
     * return null.
     */
    private final List<PathSegment> segments;

    PathExpression(String path) {
        super(path);
        segments = parseSegments(path);
    }

    private List<PathSegment> parseSegments(String path) {
        String separator = decrypt_string.decrypt(new int[]{0x5138, 0x64, 0x16, 0x44, 0x64, 0x63});
        // String.split treats the separator as a regular expression and drops trailing empty
        // strings, so only leading or inner empty names reach the isEmpty check.
        String[] names = path.split(separator);
        if (names != null && names.length > 0) {
            List<PathSegment> segments = new ArrayList<PathSegment>(names.length);
            for (String name : names) {
                if (TextUtils.isEmpty(name)) {
                    return null;
                }
                if (name.endsWith(decrypt_string.decrypt(new int[]{0xBFD0, 0x8D}))) {
                    try {
                        // Drops the final character and reads the rest as an index; a non-numeric
                        // remainder invalidates the whole path.
                        int index = Integer.parseInt(name.substring(0, name.length() - 1));
                        segments.add(new PathSegment(index));
                    } catch (NumberFormatException ignored) {
                        // Not an index
                        return null;
                    }
                } else {
                    segments.add(new PathSegment(name));
                }
            }
            return segments;
        }
        return null;
    }

    private Object walkSegments(JSONObject datas) {
        Object current = datas;
        int index = 0;
        // The first segment is always resolved; the walk stops early once a step gives null, and
        // that null is returned.
        do {
            PathSegment segment = segments.get(index++);
            current = segment.resolve(current);
        } while (index < segments.size() && current != null);

        return current;
    }

    @Override
    public ActionData getExpression() {
        return this;
    }

    @Override
    Object evaluate(JSONObject datas) {
        if (datas == null || datas.length() <= 0 || segments == null || segments.size() <= 0) {
            return null;
        }

        Object fastRes = walkSegments(datas);
        if (fastRes != null) {
            return fastRes;
        }

        Object res = PathResolver.resolve(datas, segments);
        return res;
    }

}
