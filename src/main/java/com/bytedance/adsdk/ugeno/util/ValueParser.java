/*
 * Converts style strings into Android values: colour strings into ARGB ints, gradient descriptions
 * into a GradientInfo holding an orientation, colours and stop positions, and angle text into
 * GradientDrawable orientations. parseGradient splits its input into an orientation part and one
 * segment per '%' sign, then passes each colour to parseColor and each angle to parseOrientation.
 * Separators and keywords are decoded at runtime by decrypt_string before each comparison.
 */
package com.bytedance.adsdk.ugeno.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.common.decrypt_string;

public class ValueParser {
    /**
     * 解析颜色值
     * @param value 颜色值
     * @return int
     */
    public static int parseColor(String value) {
        // Falls back to opaque black, 0xFF000000.
        return parseColorOr(value, 0xFF000000);
    }

    /**
     * 解析颜色值 或默认颜色
     * @param value 颜色值
     * @param or 默认颜色
     * @return int
     */
    public static int parseColorOr(String value, int or) {
        if (TextUtils.isEmpty(value)) {
            return or;
        }
        // A match with this decoded keyword gives 0, fully transparent, before any '#' checks run.
        if (value.equals(decrypt_string.decrypt(new int[]{31527,83,85,70,73,84,87,70,85,66,73,83}))) {
            return 0x00000000;
        }

        // Short form with three digits: each digit is appended twice after a decoded prefix, so
        // "#f0a" appends "ff", "00" and "aa".
        if (value.charAt(0) == '#' && value.length() == 4) {
            StringBuilder build = new StringBuilder(decrypt_string.decrypt(new int[]{40447,220}));
            char[] chars = value.toCharArray();
            for (int i = 1; i < chars.length; i++) {
                build.append(chars[i]).append(chars[i]);
            }
            return Color.parseColor(build.toString());
        } else if (value.charAt(0) == '#' && value.length() == 7) {
            return Color.parseColor(value);
        } else if (value.charAt(0) == '#' && value.length() == 9) {
            return Color.parseColor(value);
        } else if (value.startsWith(decrypt_string.decrypt(new int[]{34098,64,85,80,83}))) {
            String content = value.substring(value.indexOf(decrypt_string.decrypt(new int[]{65051,51}))
                    + 1, value.indexOf(decrypt_string.decrypt(new int[]{36503,190})));
            String[] colors = content.split(decrypt_string.decrypt(new int[]{16819,159}));
            if (colors != null && colors.length == 4) {
                float r = Float.parseFloat(colors[0]);
                float g = Float.parseFloat(colors[1]);
                float b = Float.parseFloat(colors[2]);
                float a = Float.parseFloat(colors[3]);
                // Alpha is a fraction scaled to 0-255 with rounding, while red, green and blue are
                // truncated and shifted. For example, r=255, g=0, b=0, a=0.5 gives alpha 128 and
                // 0x80FF0000.
                return ((int) (a * 255.0f + 0.5f) << 24) |
                        ((int) r << 16) |
                        ((int) g << 8) |
                        (int) b | 0x00000000;
            }
            return or;
        }
        // Any other non-empty text, including a '#' value of another length, returns opaque black
        // rather than the fallback.
        return 0xFF000000;
    }

    /**
     * 判断是否以固定前缀开头
     * @param value 值
     * @return boolean 是否匹配前缀
     */
    public static boolean isPrefixed(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // True only for non-empty text that starts with a decoded prefix.
        if (value.startsWith(decrypt_string.decrypt(new int[]{58208,12,9,14,5,1,18,77,7,18,1,4,9,5,14,20}))) {
            return true;
        }
        return false;
    }

    /**
     * 解析渐变
     * @param value 值
     * @return 渐变信息
     */
    public static GradientInfo parseGradient(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Keeps only the text between the first occurrence of one decoded marker and the last
        // occurrence of another.
        value = value.substring(value.indexOf(decrypt_string.decrypt(new int[]{45306,210})) + 1, value.lastIndexOf(decrypt_string.decrypt(new int[]{32482,203})));
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // One colour stop is expected per '%' sign, so both arrays are sized by this count.
        int percentCount = countChar(value, '%');

        int orientationEnd = value.indexOf(decrypt_string.decrypt(new int[]{58179,111}));
        String orientationStr = value.substring(0, orientationEnd);
        GradientInfo gradientInfo = new GradientInfo();
        gradientInfo.orientation = parseOrientation(orientationStr);

        String content = value.substring(orientationEnd + 1);

        int[] colors = new int[percentCount];
        float[] postions = new float[percentCount];

        // Each pass cuts the next stop up to and including a decoded terminator. The colour text
        // runs through the first of one decoded character when the stop contains a decoded token,
        // otherwise through the first of another.
        for (int i = 0;i < percentCount;i++) {
            int index = content.indexOf(decrypt_string.decrypt(new int[]{63546,31}));
            String child = content.substring(0, index + 1).trim();

            int valueIndex = 0;
            if (child.contains(decrypt_string.decrypt(new int[]{30177,147,134,131,128}))) {
                valueIndex = child.indexOf(decrypt_string.decrypt(new int[]{32482,203}));
            }else {
                valueIndex = child.indexOf(decrypt_string.decrypt(new int[]{25040,240}));
            }
            valueIndex++;

            String colorStr = child.substring(0, valueIndex).trim();
            colors[i] = parseColor(colorStr);

            String postionStr = child.substring(valueIndex, child.indexOf(decrypt_string.decrypt(new int[]{63546,31}))).trim();
            // Stop text is a percentage, so "50" becomes 0.5.
            postions[i] = NumberParser.parseFloat(postionStr, 0.0f) / 100;

            // Skips the terminator and the character after it; when nothing is left, the loop ends
            // early and unfilled slots stay 0.
            if (content.length() > index + 2) {
                content = content.substring(index + 2);
            }else {
                break;
            }
        }
        gradientInfo.colors = colors;
        gradientInfo.positions = postions;
        return gradientInfo;
    }

    /**
     * 计算字符次数
     * @param value 值
     * @param ch 字符
     * @return count 次数
     */
    public static int countChar(String value, char ch) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == ch) {
                count++;
            }
        }
        return count;
    }

    /**
     * 解析方向
     * @param orientation 方向
     * @return Orientation
     */
    public static GradientDrawable.Orientation parseOrientation(String orientation) {
        int degree = 0;

        try {
            // With a decoded suffix present, the last three characters are dropped before the
            // number is parsed.
            if (orientation.contains(decrypt_string.decrypt(new int[]{32585,45,44,46}))) {
                degree = Integer.parseInt(orientation.substring(0, orientation.length()-3).trim());
            }else {
                degree = Integer.parseInt(orientation);
            }
            // Only 90, 180, 270, 135 and 45 have their own orientation; any other whole number, 0
            // included, falls through to BOTTOM_TOP.
            if (degree == 90) {
                return GradientDrawable.Orientation.LEFT_RIGHT;
            } else if (degree == 180) {
                return GradientDrawable.Orientation.TOP_BOTTOM;
            } else if (degree == 270) {
                return GradientDrawable.Orientation.RIGHT_LEFT;
            } else if (degree == 135) {
                return GradientDrawable.Orientation.TL_BR;
            } else if (degree == 45) {
                return GradientDrawable.Orientation.BL_TR;
            }
        }catch (Exception ignore) {
            // Unparseable text, or a null argument, gives LEFT_RIGHT instead.
            return GradientDrawable.Orientation.LEFT_RIGHT;
        }

        return GradientDrawable.Orientation.BOTTOM_TOP;
    }


    /**
     * colors and positions are parallel arrays indexed by stop.
     */
    public static class GradientInfo {
        public GradientDrawable.Orientation orientation;
        public int[] colors;
        public float[] positions;
    }
}
