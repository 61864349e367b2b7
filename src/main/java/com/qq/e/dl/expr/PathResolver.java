package com.qq.e.dl.expr;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

// Looks a path up below the objects the data holds, when the data itself lacks it
class PathResolver {

    static Object resolve(JSONObject data, List<PathSegment> segments) {
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            Object child = data.opt(keys.next());
            if (!(child instanceof JSONObject)) {
                continue;
            }
            Object current = child;
            for (int i = 0; i < segments.size() && current != null; i++) {
                current = segments.get(i).resolve(current);
            }
            if (current != null) {
                return current;
            }
        }
        return null;
    }
}
