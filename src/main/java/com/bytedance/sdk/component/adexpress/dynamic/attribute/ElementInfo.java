/*
 * Holds one template element's type, suffix, name, label, style and layout, and turns the type
 * string into an integer code through a static lookup table. The table is filled once when the
 * class loads and is shared by every instance. getTypeCode handles one special type by combining
 * it with the suffix and testing substrings before it falls back to the table. Other classes read
 * the style TemplateConfig through getStyle, and getWidth delegates to that style. An element with
 * no style therefore cannot report a width.
 */
package com.bytedance.sdk.component.adexpress.dynamic.attribute;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 模板中的元素信息
 *
 * @see TemplateConfig
 */
public class ElementInfo {
    /**
     * 类型与编码的对应关系
     */
    public static final Map<String, Integer> TYPE_CODES = new HashMap<>();

    static {
        // Every code from 0 to 29 appears at least once, and many keys share a code. HashMap.put
        // replaces the value when a key repeats, so the last put of a key wins. Lookups in
        // getTypeCode match only the exact, case-sensitive string.
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{8516, 54, 43, 43, 48}), 8);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{16264, 238, 231, 231, 252, 237, 250}), 6);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{44240, 181, 189, 160, 164, 169}), 6);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{24769, 181, 168, 181, 173, 164}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{5088, 147, 149, 130, 148, 137, 148, 140, 133}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{1975, 196, 216, 194, 197, 212, 210}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{45123, 48, 32, 44, 49, 38, 110, 32, 44, 54, 45, 55}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{46809, 173, 188, 161, 173, 134, 170, 173, 184, 171}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{44251, 175, 190, 163, 175}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{16587, 191, 170, 172, 230, 172, 185, 164, 190, 187}), 17);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{6672, 113, 96, 96, 61, 102, 117, 98, 99, 121, 127, 126}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{58800, 212, 213, 198, 213, 220, 223, 192, 221, 213, 222, 196, 157, 222, 209, 221, 213}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{1501, 173, 175, 180, 171, 188, 190, 164, 240, 185, 184, 169, 188, 180, 177}), 23);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{51558, 15, 11, 7, 1, 3}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{60387, 138, 142, 130, 132, 134, 206, 148, 138, 135, 134}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{55758, 167, 163, 175, 169, 171, 227, 189, 191, 187, 175, 188, 171}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{16955, 82, 86, 90, 92, 94, 22, 87, 84, 85, 92}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{20796, 85, 81, 93, 91, 89, 17, 79, 76, 80, 93, 79, 84}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{8578, 235, 239, 227, 229, 231, 175, 225, 237, 244, 231, 240}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{37121, 96, 113, 113, 44, 104, 98, 110, 111}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{31009, 72, 66, 78, 79, 12, 69, 78, 86, 79, 77, 78, 64, 69}), 1);
        // Codes 4 and 5 are also what getTypeCode returns from its suffix branch, where no map
        // lookup is made.
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{44741, 169, 170, 162, 170, 164, 161}), 4);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{57266, 222, 221, 213, 221, 199, 220, 219, 221, 220}), 5);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{35205, 233, 234, 226, 234, 168, 240, 235, 236, 234, 235}), 9);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{1272, 156, 145, 139, 148, 145, 147, 157}), 3);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{27388, 159, 144, 147, 143, 153}), 3);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{15584, 131, 140, 143, 147, 133, 205, 134, 137, 140, 140}), 3);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{31559, 48, 34, 37, 49, 46, 34, 48, 106, 36, 43, 40, 52, 34}), 22);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{31902, 248, 251, 251, 250, 252, 255, 253, 245, 179, 250, 247, 237, 242, 247, 245, 251}), 12);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{51906, 160, 183, 182, 182, 173, 172}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{34707, 247, 252, 228, 253, 255, 252, 242, 247, 196, 250, 231, 251, 218, 240, 252, 253}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{5926, 66, 73, 81, 72, 74, 73, 71, 66, 100, 83, 82, 82, 73, 72}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{27948, 74, 69, 64, 64, 110, 89, 88, 88, 67, 66}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{36253, 241, 252, 254, 248, 223, 232, 233, 233, 242, 243}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{64909, 238, 236, 255, 233, 207, 248, 249, 249, 226, 227}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{34814, 157, 145, 146, 145, 139, 140, 179, 151, 134, 138, 139, 140, 155, 188, 139, 138, 138, 145, 144}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{22732, 173, 190, 190, 163, 187, 142, 185, 184, 184, 163, 162}), 1);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{41933, 169, 162, 186, 163, 161, 162, 172, 169, 224, 189, 191, 162, 170, 191, 168, 190, 190, 224, 175, 184, 185, 185, 162, 163}), 2);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{54002, 132, 151, 129, 129, 151, 158}), 6);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{1544, 97, 101, 105, 111, 109, 37, 111, 122, 103, 125, 120}), 6);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{25285, 166, 176, 182, 177, 170, 168, 232, 166, 170, 168, 181, 170, 171, 160, 171, 177, 232, 179, 160, 182, 182, 160, 169}), 6);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{8836, 231, 229, 246, 235, 241, 247, 225, 232}), 24);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{8019, 48, 50, 33, 60, 38, 32, 54, 63, 126, 37, 54, 32, 32, 54, 63}), 26);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{14866, 126, 119, 123, 97, 103, 96, 119, 63, 123, 124, 102, 119, 96, 115, 113, 102}), 25);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{30993, 103, 120, 117, 116, 126, 60, 121, 117}), 7);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{20970, 156, 131, 142, 143, 133}), 7);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{23908, 18, 13, 0, 1, 11, 73, 18, 0}), 7);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{40136, 190, 161, 172, 173, 167, 229, 187, 185}), 7);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{52540, 81, 73, 72, 89, 88}), 10);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{14638, 93, 90, 79, 92}), 11);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{45554, 129, 153, 155, 130, 223, 145, 157, 135, 156, 134, 150, 157, 133, 156, 129}), 19);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{1594, 73, 81, 83, 74, 23, 77, 83, 78, 82, 23, 89, 85, 79, 84, 78, 94, 85, 77, 84, 73, 23, 73, 81, 83, 74, 23, 88, 78, 84}), 21);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{61046, 5, 29, 31, 6, 91, 1, 31, 2, 30, 91, 21, 25, 3, 24, 2, 18, 25, 1, 24, 5, 91, 0, 31, 18, 19, 25, 91, 21, 25, 3, 24, 2, 18, 25, 1, 24}), 13);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{12744, 187, 163, 161, 184, 229, 191, 161, 188, 160, 229, 171, 167, 189, 166, 188, 172, 167, 191, 166, 187, 229, 187, 163, 161, 184, 229, 171, 167, 189, 166, 188, 172, 167, 191, 166}), 20);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{53741, 158, 134, 132, 157, 192, 154, 132, 153, 133, 192, 153, 132, 128, 136}), 14);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{31231, 140, 148, 150, 143, 210, 136, 150, 139, 151, 210, 139, 150, 146, 154, 210, 156, 144, 138, 145, 139, 155, 144, 136, 145}), 13);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{18251, 56, 32, 34, 59, 102, 60, 34, 63, 35, 102, 63, 34, 38, 46, 102, 56, 32, 34, 59, 102, 41, 63, 37}), 15);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{31004, 111, 119, 117, 108}), 27);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{32926, 234, 247, 243, 251, 250, 241, 233, 240}), 13);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{10659, 202, 192, 204, 205}), 16);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{28217, 74, 90, 86, 75, 92, 122, 86, 76, 87, 77, 110, 80, 77, 81, 112, 90, 86, 87}), 6);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{26010, 233, 234, 246, 243, 238, 183, 246, 243, 244, 255}), 18);
        // Keys mapped to 0 share the code that getTypeCode also returns for a null or empty type.
        // A result of 0 therefore does not tell those two cases apart.
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{13603, 64, 81, 70, 66, 87, 74, 85, 70, 14, 83, 79, 66, 90, 66, 65, 79, 70, 14, 65, 66, 74, 87}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{47812, 183, 167, 171, 182, 161, 233, 167, 171, 177, 170, 176, 233, 176, 189, 180, 161, 233, 246}), 0);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{27522, 238, 237, 246, 246, 235, 231}), 28);
        TYPE_CODES.put(decrypt_string.decrypt(new int[]{63022, 71, 67, 79, 73, 75, 3, 72, 66, 71, 94, 3, 93, 66, 71, 74, 75}), 29);
    }

    /**
     * 类型
     */
    private String type;
    /**
     * 类型后缀
     */

    private String suffix;
    /**
     * 元素名称
     */
    private String name;

    /**
     * 样式
     */
    private TemplateConfig style;
    /**
     * 布局信息
     */
    private TemplateConfig layout;
    /**
     * 元素标签
     */
    private String label;

    /**
     * Resolves the type string to an integer code. It gives 0 for a null or empty type and 4 or 5
     * from the suffix branch. Otherwise it gives the TYPE_CODES value, or -1 when the string has
     * no entry.
     */
    public int getTypeCode() {
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        // For one specific type value, the suffix is appended and the result is written back into
        // the type field. Afterwards getType, and ViewNode.buildKey, see the combined string, and
        // a second call no longer matches this equality check and goes straight to the map lookup.
        // A null suffix is appended as the text null, because that is how Java string
        // concatenation treats it.
        if (type.equals(decrypt_string.decrypt(new int[]{14631, 75, 72, 64, 72}))) {
            // 拼接类型后缀后再判断
            type = type + suffix;
            // The substring tests run before the map lookup. A combined type that holds either
            // substring anywhere returns 4 or 5, even if it also has its own map entry. When both
            // substrings are present, the first test wins and gives 4.
            if (type.contains(decrypt_string.decrypt(new int[]{31430, 170, 169, 161, 169, 167, 162}))) {
                return 4;
            } else if (type.contains(decrypt_string.decrypt(new int[]{44274, 158, 157, 149, 157, 135, 156, 155, 157, 156}))) {
                return 5;
            }
        }
        // This is reached for every other type and for combined strings that contain neither
        // substring. A string with no entry yields -1, the only negative result.
        return TYPE_CODES.get(type) != null ? TYPE_CODES.get(type) : -1;
    }

    /**
     * Returns the stored type, which includes the appended suffix once getTypeCode has taken the
     * suffix branch.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public TemplateConfig getStyle() {
        return style;
    }

    /**
     * Reads the width from the style's count, so the style must be set first or this call throws
     * NullPointerException.
     */
    public int getWidth() {
        return style.getCount();
    }

    public void setStyle(TemplateConfig style) {
        this.style = style;
    }

    public void setLayout(TemplateConfig layout) {
        this.layout = layout;
    }

    public TemplateConfig getLayout() {
        return layout;
    }

    /**
     * Concatenates the field values with their labels and quote characters. Style and layout are
     * rendered through their own toString, and null fields appear as the text null.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{29567, 59, 6, 17, 30, 18, 22, 28, 51, 30, 6, 16, 10, 11, 61, 13, 22, 28, 20, 4, 11, 6, 15, 26, 66, 88}) + type + '\'' + decrypt_string.decrypt(new int[]{56743, 139, 135, 195, 198, 211, 198, 154, 128}) + suffix + '\'' +
                decrypt_string.decrypt(new int[]{2116, 104, 100, 50, 37, 40, 49, 33, 121}) + style + decrypt_string.decrypt(new int[]{30149, 233, 229, 177, 173, 160, 168, 160, 147, 164, 169, 176, 160, 248}) + layout +
                decrypt_string.decrypt(new int[]{9515, 7, 11, 79, 74, 95, 74, 110, 83, 95, 89, 74, 98, 69, 77, 68, 22, 12}) + label + '\'' +
                '}';
    }
}
