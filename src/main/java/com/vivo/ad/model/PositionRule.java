/*
 * Checks whether a rectangle matches a configured one. The constructor reads a start point, two
 * end values and a tolerance. isInside converts the given edges into a position plus a size, then
 * accepts either an exact match or one where every value lies within the tolerance.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public class PositionRule implements Serializable {
    private int startX;

    private int startY;

    private int endX;

    private int endY;

    private int tolerance;

    public PositionRule(JSONObject json) {
        this.startX = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{34160, 3, 4, 17, 2, 4, 40}), json);
        this.startY = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{56814, 157, 154, 143, 156, 154, 183}), json);
        this.endX = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{53730, 149, 139, 134, 150, 138}), json);
        this.endY = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{14467, 235, 230, 234, 228, 235, 247}), json);
        this.tolerance = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{42778, 110, 114, 104, 127, 105, 114, 117, 118, 126}), json);
    }

    /**
     * endX and endY are compared against the width and height, not against the right and bottom
     * edges.
     */
    private boolean matchesExactly(int x, int y, int width, int height) {
        return (Objects.equals(Integer.valueOf(this.startX), Integer.valueOf(x)) &&
                Objects.equals(Integer.valueOf(this.startY), Integer.valueOf(y)) &&
                Objects.equals(Integer.valueOf(this.endX), Integer.valueOf(width)) &&
                Objects.equals(Integer.valueOf(this.endY), Integer.valueOf(height)));
    }

    // every value may differ from the configured one by at most the tolerance
    private boolean withinTolerance(int x, int y, int width, int height) {
        return (Math.abs(this.startX - x) <= this.tolerance &&
                Math.abs(this.startY - y) <= this.tolerance &&
                Math.abs(this.endX - width) <= this.tolerance &&
                Math.abs(this.endY - height) <= this.tolerance);
    }

    public boolean isInside(int left, int top, int right, int bottom) {
        // Inverted rectangles are refused before any comparison is made.
        if (right < left || bottom < top)
            return false;
        int width = Math.abs(right - left);
        int height = Math.abs(bottom - top);
        // For example, a rule of 10, 20, 100, 50 with tolerance 3, checked against edges 12, 20,
        // 111, 69, gives width 99 and height 49. The differences 2, 0, 1 and 1 all stay within 3,
        // so the result is true. With a negative tolerance, withinTolerance is always false and
        // only an exact match can succeed.
        return (matchesExactly(left, top, width, height) || withinTolerance(left, top, width, height));
    }
}
