/*
 * Represents an axis-aligned rectangle as a corner point plus a size, with helpers for point hit
 * tests, overlap area, bounding union and JSON conversion. The JSON form holds two two-element
 * arrays, one for the corner and one for the size. The geometry methods treat (x, y) as the low
 * corner and (x + width, y + height) as the high corner.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rect2 {
    public double x;
    public double y;
    public double width;
    public double height;

    public Rect2(double x, double y, double w, double h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;

    }

    //判断一个点point 是否在矩形内部
    public boolean contains(double pX, double pY) {
        // A rectangle with a zero or negative side contains no point.
        if (width <= 0 || height <= 0) {
            return false;
        }
        // The bounds are strict, so a point on an edge is outside. For (0,0,10,10), the point
        // (5,5) is inside, but (0,5) and (10,5) are not.
        return (pX > x
                && pX < x + width
                && pY > y
                && pY < y + height);
    }

    public static Rect2 fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray point = json.optJSONArray(decrypt_string.decrypt(new int[]{63119, 255, 224, 230, 225, 251}));
        JSONArray size = json.optJSONArray(decrypt_string.decrypt(new int[]{38097, 162, 184, 171, 180}));
        // Both arrays must have exactly two entries. Anything else, including a missing key, gives
        // null rather than a partial rectangle.
        if (point == null || point.length() != 2) {
            return null;
        }
        if (size == null || size.length() != 2) {
            return null;
        }

        // Through the opt* defaults, a non-numeric point entry becomes NaN and a non-numeric size
        // entry becomes 0.
        return new Rect2(point.optDouble(0), point.optDouble(1), size.optInt(0), size.optInt(1));
    }

    public static JSONObject toJson(Rect2 rect2) {
        if (rect2 == null) {
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject();
            JSONArray point = new JSONArray();
            // JSONArray.put throws for NaN or infinite doubles, and the catch turns that into a
            // logged error and a null result.
            point.put(0, rect2.x);
            point.put(1, rect2.y);
            json.put(decrypt_string.decrypt(new int[]{29838, 254, 225, 231, 224, 250}), point);
            JSONArray size = new JSONArray();
            size.put(0, rect2.width);
            size.put(1, rect2.height);
            json.put(decrypt_string.decrypt(new int[]{48072, 187, 161, 178, 173}), size);
            return json;
        } catch (Exception e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{45330, 106, 119, 115, 97, 107}), decrypt_string.decrypt(new int[]{14005, 223, 198, 218, 219, 143}) + e.getMessage());
           return null;
        }
    }

    // 计算两个矩形的交集面积
    public static double intersectionArea(Rect2 r1, Rect2 r2) {
        if (r1 == null || r2 == null) {
            return 0;
        }

        double r1x1 = r1.x;
        double r1y1 = r1.y;
        double r1x2 = r1.x + r1.width;
        double r1y2 = r1.y + r1.height;

        double r2x1 = r2.x;
        double r2y1 = r2.y;
        double r2x2 = r2.x + r2.width;
        double r2y2 = r2.y + r2.height;

        double xx1 = Math.max(r1x1, r2x1);
        double yy1 = Math.max(r1y1, r2y1);
        double xx2 = Math.min(r1x2, r2x2);
        double yy2 = Math.min(r1y2, r2y2);


        // The product is computed first and then zeroed when the rectangles do not overlap.
        // Without this test, two disjoint rectangles would give a positive area from two negative
        // factors. Example: (0,0,10,10) and (5,5,10,10) give (10-5)*(10-5)=25, while (0,0,2,2) and
        // (5,5,2,2) give (2-5)*(2-5)=9 before it is set to 0. Rectangles that only touch at an
        // edge also give 0.
        double area = (xx2 - xx1) * (yy2 - yy1);
        if (r1y1 >= r2y2 || r1x2 <= r2x1 || r1y2 <= r2y1 || r1x1 >= r2x2) {
            area = 0;
        }

        return area;
    }


    // Bounding rectangle of both; a null first argument yields the second, a null second yields null.
    public static Rect2 union(Rect2 r1, Rect2 r2) {

        if (r1 == null) {
            return r2;
        }

        if (r2 == null) {
            return null;
        }

        double r1x1 = r1.x;
        double r1y1 = r1.y;
        double r1x2 = r1.x + r1.width;
        double r1y2 = r1.y + r1.height;

        double r2x1 = r2.x;
        double r2y1 = r2.y;
        double r2x2 = r2.x + r2.width;
        double r2y2 = r2.y + r2.height;


        // Example: (0,0,2,2) and (5,5,2,2) give a minimum of (0,0), a maximum of (7,7), and a 7 by
        // 7 result.
        double minX = Math.min(r1x1, r2x1);
        double minY = Math.min(r1y1, r2y1);
        double maxX = Math.max(r1x2, r2x2);
        double maxY = Math.max(r1y2, r2y2);

        LogUtils.debug(decrypt_string.decrypt(new int[]{52501, 109, 112, 116, 102, 108}), decrypt_string.decrypt(new int[]{34111, 71, 14, 5}) + minX + decrypt_string.decrypt(new int[]{6683, 59, 98, 42, 33}) + minY + decrypt_string.decrypt(new int[]{18018, 66, 26, 80, 88}) + maxX + decrypt_string.decrypt(new int[]{31358, 94, 7, 76, 68}) + maxY);

        // Math.abs changes nothing for non-negative sizes, because maxX and maxY are then never
        // below minX and minY.
        return new Rect2(minX, minY, Math.abs(maxX - minX), Math.abs(maxY - minY));
    }

}
