/*
 * Parses an animation description from a JSON string or object into an AnimationInfo. It holds a
 * label, a weight, a timestamp, a delay, a url and one Attribute per element of a child array. The
 * string overload parses the text and hands the object to the object overload, which calls
 * parseWithParent with no parent. parseWithParent builds each child through Attribute.parse. Both
 * parsers resolve some values as expressions against the component's data before turning them into
 * numbers, so the component must not be null. For one attribute type, the start and end values
 * carry color ints as raw float bits.
 */
package com.bytedance.adsdk.ugeno.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.expression.ExpressionResolver;
import com.bytedance.adsdk.ugeno.util.Dimens;
import com.bytedance.adsdk.ugeno.util.JsonUtils;
import com.bytedance.adsdk.ugeno.util.NumberParser;
import com.bytedance.adsdk.ugeno.util.ValueParser;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed animation description: label, weight, timestamp, delay, url and one Attribute per child entry.
 * Fields that are never set keep their Java defaults (0 or null).
 */
public class AnimationInfo {
    private String label;
    /**
     * A marker word in the JSON sets -1 here, and any text that is not a float sets 0.
     */
    private float weight;
    private long timestamp;
    private long delay;
    private String url;
    private List<Attribute> children;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }

    public List<Attribute> getChildren() {
        return children;
    }

    public void setChildren(List<Attribute> children) {
        this.children = children;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // 字符串转json,组件解析表达式
    public static AnimationInfo parse(String configStr, BaseComponent component) {
        // Null or empty input returns null; malformed JSON prints its stack trace and also returns
        // null, so callers cannot tell the two apart.
        if (TextUtils.isEmpty(configStr)) return null;
        try {
            JSONObject json = new JSONObject(configStr);
            return parse(json, component);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // json转bean,组件解析表达式
    public static AnimationInfo parse(JSONObject jsonObject, BaseComponent component) {
        // With no parent, each child element is parsed exactly as it appears in the array.
        return parseWithParent(jsonObject, null, component);
    }

    /**
     * json转bean, 支持从parent里提取变量
     *
     * @param json      当前布局
     * @param parent    父布局，如果不为空，合并到每个子项
     * @param component 组件，解析表达式
     * @return json转bean
     */
    public static AnimationInfo parseWithParent(JSONObject json, JSONObject parent, BaseComponent component) {
        // Null JSON gives null rather than an empty instance.
        if (json == null) {
            return null;
        }
        AnimationInfo task = new AnimationInfo();
        task.setLabel(json.optString(decrypt_string.decrypt(new int[]{32426, 197, 216, 206, 207, 216, 195, 196, 205})));

        // The weight is read as a string so a marker word can be told apart from a number. The
        // marker maps to -1 and other non-float text maps to 0, including the empty string
        // optString returns for a missing key. For example, "0.5" gives 0.5f and "abc" gives 0.
        String weight = json.optString(decrypt_string.decrypt(new int[]{41706, 134, 133, 133, 154}));
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{62857, 224, 231, 239, 224, 231, 224, 253, 236}), weight)) {
            task.setWeight(-1);
        } else {
            try {
                task.setWeight(Float.parseFloat(weight));
            } catch (NumberFormatException e) {
                // 如果不符合浮点数规则直接赋值0
                task.setWeight(0);
            }
        }
        // optLong falls back to 0 when the key is missing or not numeric.
        task.setTimestamp(json.optLong(decrypt_string.decrypt(new int[]{27572, 208, 193, 198, 213, 192, 221, 219, 218}), 0));
        // The delay text is resolved as an expression against the component's data first, then
        // parsed with 0 as the fallback passed to NumberParser.
        task.setDelay(NumberParser.parseLong(ExpressionResolver.resolve(json.optString(decrypt_string.decrypt(new int[]{27171, 80, 87, 66, 81, 87, 103, 70, 79, 66, 90})), component.getData()), 0));
        task.setUrl(json.optString(decrypt_string.decrypt(new int[]{1448, 196, 199, 199, 216, 229, 199, 204, 205})));
        // When the child array is missing, children stays null rather than becoming an empty list.
        JSONArray children = json.optJSONArray(decrypt_string.decrypt(new int[]{25102, 111, 96, 103, 99, 111, 122, 97, 124, 125}));
        if (children != null) {
            List<Attribute> attributes = new ArrayList<>();
            for (int i = 0; i < children.length(); i++) {
                // optJSONObject gives null for an element that is not an object; with no parent,
                // Attribute.parse then adds null to the list.
                JSONObject child = children.optJSONObject(i);
                if (parent != null) {
                    // The merge runs before Attribute.parse so the merged values are seen by it;
                    // the same parent is merged into each element in turn.
                    JsonUtils.merge(parent, child);
                }
                attributes.add(Attribute.parse(child, component));
            }
            // The list keeps the order of the JSON array.
            task.setChildren(attributes);
        }
        return task;
    }

    /**
     * One child entry of a task. scale and offset hold the start and end values. For the color
     * type they hold the parsed color ints bit for bit, so readers take them back with
     * Float.floatToRawIntBits.
     */
    public static class Attribute {

        private long id;
        private String type;
        private long time;
        private String name;
        private String value;
        private float scale;
        private float offset;
        private float width;
        /**
         * Each element is converted from dp to px under the same type and context conditions as
         * scale and offset; otherwise it is stored as read.
         */
        private float[] values;
        private String text;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getOffset() {
            return offset;
        }

        public void setOffset(float offset) {
            this.offset = offset;
        }

        public float[] getValues() {
            return values;
        }

        public void setValues(float[] values) {
            this.values = values;
        }

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Null JSON gives null, which parseWithParent adds to its list as is.
         */
        public static Attribute parse(JSONObject json, BaseComponent component) {
            if (json == null) {
                return null;
            }
            Attribute attribute = new Attribute();
            attribute.setId(json.optLong(decrypt_string.decrypt(new int[]{20209, 149, 132, 131, 144, 133, 152, 158, 159})));
            // The width follows the same rule as the task's weight: the marker word gives -1 and
            // non-float text gives 0.
            String width = json.optString(decrypt_string.decrypt(new int[]{23616, 44, 47, 47, 48}));
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{6057, 192, 199, 207, 192, 199, 192, 221, 204}), width)) {
                attribute.setWidth(-1);
            } else {
                try {
                    attribute.setWidth(Float.parseFloat(width));
                } catch (NumberFormatException e) {
                    // 如果不符合浮点数规则直接赋值0
                    attribute.setWidth(0);
                }
            }
            attribute.setName(json.optString(decrypt_string.decrypt(new int[]{23056, 124, 127, 127, 96, 93, 127, 116, 117})));
            attribute.setType(json.optString(decrypt_string.decrypt(new int[]{9920, 180, 185, 176, 165})));
            // The value field is filled for only one type and stays null for every other type.
            if (TextUtils.equals(attribute.getType(), decrypt_string.decrypt(new int[]{59914, 120, 99, 122, 122, 102, 111}))) {
                attribute.setValue(json.optString(decrypt_string.decrypt(new int[]{39043, 241, 234, 243, 243, 239, 230, 192, 236, 239, 236, 241})));
            }
            // The context comes only from the component's view. Without a view, the dp-based
            // values below are stored without conversion.
            Context context = null;
            View view = component.getView();
            if (view != null) {
                context = view.getContext();
            }
            // For this type, the target text is resolved as an expression before it is parsed as a
            // color, but the start text is parsed directly.
            if (TextUtils.equals(attribute.getType(), decrypt_string.decrypt(new int[]{51652, 166, 165, 167, 175, 163, 182, 171, 177, 170, 160, 135, 171, 168, 171, 182}))) {
                // 起止值按颜色解析
                String targetColor = ExpressionResolver.resolve(json.optString(decrypt_string.decrypt(new int[]{9754, 108, 123, 118, 111, 127, 78, 117})), component.getData());
                int fromInt = ValueParser.parseColor(json.optString(decrypt_string.decrypt(new int[]{59646, 136, 159, 146, 139, 155, 184, 140, 145, 147})));
                int toInt = ValueParser.parseColor(targetColor);
                // A float holds ints exactly only up to 2^24, so the bits are kept instead.
                attribute.setScale(Float.intBitsToFloat(fromInt));
                attribute.setOffset(Float.intBitsToFloat(toInt));
            } else if (TextUtils.equals(attribute.getType(), decrypt_string.decrypt(new int[]{7047, 243, 245, 230, 233, 244, 235, 230, 243, 226, 223}))
                    || TextUtils.equals(attribute.getType(), decrypt_string.decrypt(new int[]{43739, 175, 169, 186, 181, 168, 183, 186, 175, 190, 130}))) {
                if (context != null) {
                    // optDouble gives NaN for a missing or non-numeric key, and NaN survives the
                    // cast to float.
                    float scale = (float) json.optDouble(decrypt_string.decrypt(new int[]{59646, 136, 159, 146, 139, 155, 184, 140, 145, 147}));
                    float offset = (float) json.optDouble(decrypt_string.decrypt(new int[]{9754, 108, 123, 118, 111, 127, 78, 117}));
                    try {
                        scale = Dimens.dpToPx(context, scale);
                        offset = Dimens.dpToPx(context, offset);
                        attribute.setScale(scale);
                        attribute.setOffset(offset);
                    } catch (Exception e) {
                        Log.e(decrypt_string.decrypt(new int[]{6595, 162, 173, 170, 174, 162, 183, 170, 172, 173}), decrypt_string.decrypt(new int[]{65327, 78, 65, 70, 66, 78, 91, 70, 64, 65, 15}));
                    }
                } else {
                    // With no context there is nothing to convert with, so the raw dp numbers are
                    // kept.
                    attribute.setScale((float) json.optDouble(decrypt_string.decrypt(new int[]{59646, 136, 159, 146, 139, 155, 184, 140, 145, 147})));
                    attribute.setOffset((float) json.optDouble(decrypt_string.decrypt(new int[]{9754, 108, 123, 118, 111, 127, 78, 117})));
                }
            } else {
                attribute.setScale((float) json.optDouble(decrypt_string.decrypt(new int[]{59646, 136, 159, 146, 139, 155, 184, 140, 145, 147})));
                attribute.setOffset((float) json.optDouble(decrypt_string.decrypt(new int[]{9754, 108, 123, 118, 111, 127, 78, 117})));
            }
            // The text is stored as read, without expression resolution.
            attribute.setText(json.optString(decrypt_string.decrypt(new int[]{51415, 190, 185, 163, 178, 165, 167, 184, 187, 182, 163, 184, 165})));
            // Like the task delay, the time text is resolved against the component's data and then
            // parsed with a fallback of 0.
            String time = json.optString(decrypt_string.decrypt(new int[]{38976, 51, 52, 33, 50, 52, 4, 37, 44, 33, 57}));
            time = ExpressionResolver.resolve(time, component.getData());
            Log.d(decrypt_string.decrypt(new int[]{21360, 36, 49, 55}), decrypt_string.decrypt(new int[]{53266, 113, 96, 119, 115, 102, 119, 83, 124, 123, 127, 115, 102, 123, 125, 124, 95, 125, 118, 119, 126, 40, 50}));
            attribute.setTime(NumberParser.parseLong(time, 0));
            // A missing or empty array leaves values null rather than an empty array.
            JSONArray array = json.optJSONArray(decrypt_string.decrypt(new int[]{31781, 83, 68, 73, 80, 64, 86}));
            if (array != null && array.length() > 0) {
                float[] floats = new float[array.length()];
                // This uses the same type and context test as the start and end values, so values
                // and scale/offset share units. Non-numeric elements become NaN in either loop.
                if ((TextUtils.equals(attribute.getType(), decrypt_string.decrypt(new int[]{7047, 243, 245, 230, 233, 244, 235, 230, 243, 226, 223})) ||
                        TextUtils.equals(attribute.getType(), decrypt_string.decrypt(new int[]{43739, 175, 169, 186, 181, 168, 183, 186, 175, 190, 130}))) &&
                        context != null) {
                    // 按屏幕密度换算
                    for (int i = 0; i < array.length(); i++) {
                        floats[i] = Dimens.dpToPx(context, (float) array.optDouble(i));
                    }
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        floats[i] = (float) array.optDouble(i);
                    }
                }
                attribute.setValues(floats);
            }
            return attribute;
        }
    }
}
