/*
 * Turns a JSON template string into a tree of ComponentData, recursing through each node's child
 * array and building action, animation and event configs for every node through their builders.
 * parseTemplate is the entry point: it parses the string, then starts the recursion with an
 * inherited navType of 0 and one StringBuilder that every accepted node appends its text to. Fixed
 * keys are consumed by removing them from each JSONObject, so the input objects are modified, and
 * the keys left over become expression maps. The shared status field holds the code of the last
 * step reached and is overwritten by every nested parseComponent call.
 */
package com.qq.e.dl.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ListUtils;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.expr.DataSource;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.JsonSource;
import com.qq.e.dl.expr.ActionData;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ComponentParser {
    /**
     * Codes written here: 100 for malformed JSON, 101 after a successful parse, 102 to 106 when a
     * component is rejected, 107 when a component is built. Children are parsed recursively, so
     * the value reflects the last component processed, not necessarily the root.
     */
    public int status;

    /**
     * Only exactly 0 counts as unset: (0, 3) gives 3, (5, 3) gives 5 and (-1, 3) gives -1.
     */
    private int firstNonZero(int val, int def) {
        if (val == 0) {
            return def;
        }
        return val;
    }

    /**
     * Copies each recognised key into an Animation2.Builder and ignores unknown keys; integer keys
     * that are present but not numeric fall back to 0 through optInt.
     */
    private Animation2 parseAnimation(JSONObject obj) {
        Animation2.Builder builder = new Animation2.Builder();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (key.equals(decrypt_string.decrypt(new int[]{53793, 19, 25}))) {
                builder.easing = obj.optString(key, Animation2.DEFAULT_VALUE);
            } else if (key.equals(decrypt_string.decrypt(new int[]{41442, 208, 219}))) {
                builder.duration = obj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{38727, 116, 119}))) {
                builder.keyframes = obj.optJSONArray(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{26312, 251, 249}))) {
                builder.delay = obj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{1447, 148, 149}))) {
                builder.repeat = obj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{11628, 95, 95}))) {
                builder.repeatMode = obj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{47591, 212, 211}))) {
                // The default of 1 applies only when this key is present with a non-numeric value,
                // because keys are read only as the iterator yields them.
                builder.repeatCount = obj.optInt(key, 1);
            } else if (key.equals(decrypt_string.decrypt(new int[]{8797, 110, 104}))) {
                builder.fillMode = obj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{51613, 174, 171}))) {
                builder.paths = obj.optJSONArray(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{40935, 212, 222}))) {
                builder.delayBeforeRepeat = obj.optInt(key);
            }
        }
        return builder.build();
    }

    private ComponentData parseComponent(JSONObject obj, int defTabType, StringBuilder sb) {
        // Removing rather than reading keeps the consumed keys out of the generic loop below,
        // which would otherwise parse them as expressions.
        Object val = obj.remove(decrypt_string.decrypt(new int[]{39419, 202}));
        // toString lets a numeric id such as 12 become the string "12".
        final String type = val == null ? null : val.toString();// 统一id为字符串
        if (TextUtils.isEmpty(type)) {
            // 102 means the key was absent and 103 means it was present but converted to an empty
            // string.
            status = val == null ? 102 : 103;
            return null;
        }
        // 校验模板格式要求
        val = obj.remove(decrypt_string.decrypt(new int[]{33716, 135, 140}));
        // An absent value passes; a present one must be a Number whose intValue is 2, so 2.0
        // passes and the string "2" fails with 104.
        if (val != null && (!(val instanceof Number) || ((Number) val).intValue() != 2)) {
            status = 104;
            return null;
        }
        val = obj.remove(decrypt_string.decrypt(new int[]{38681, 45, 42}));
        // Upper bound: 16 passes, 17 or any non-number fails with 105.
        if (val != null && (!(val instanceof Number) || ((Number) val).intValue() > 16)) {
            status = 105;
            return null;
        }
        val = obj.remove(decrypt_string.decrypt(new int[]{55655, 83, 83}));
        // Lower bound: 16 passes, 15 or any non-number fails with 106.
        if (val != null && (!(val instanceof Number) || ((Number) val).intValue() < 16)) {
            status = 106;
            return null;
        }
        ComponentData.Builder builder = new ComponentData.Builder();


        builder.type = type;
        val = obj.remove(decrypt_string.decrypt(new int[]{33944, 242, 249, 238, 249, 203, 251, 234,
                241, 232, 236}));
        // All validation is already done, so only accepted components append here. The separator
        // is added only when the text does not already end with it, and because a parent appends
        // before recursing, the text is collected depth-first in pre-order.
        if (val instanceof String) {
            String tmp = (String) val;
            sb.append(tmp);
            String separator = decrypt_string.decrypt(new int[]{62043, 96});
            if (!tmp.endsWith(separator)) {
                sb.append(separator);
            }
        }
        // 判断和继承navType
        builder.inheritedNavType = defTabType;
        // navType is set only from a Number; otherwise it keeps the builder's default.
        val = obj.remove(decrypt_string.decrypt(new int[]{59027, 165, 171}));
        if (val instanceof Number) {
            builder.navType = ((Number) val).intValue();
        }
        // Only keys not removed above are seen here; values are read with opt and left in place.
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            val = obj.opt(key);
            if (val == null) {
                continue;
            }
            // This key is skipped without being stored anywhere.
            if (key.equals(decrypt_string.decrypt(new int[]{54541, 105, 104, 111, 120, 106, 68,
                    99, 107, 98}))) {
                // 该属性直接忽略
                continue;
            } else if (key.equals(decrypt_string.decrypt(new int[]{61086, 172}))) {
                // Children inherit this node's navType if it is nonzero, otherwise the inherited
                // value: a parent with navType 0 that inherited 3 passes 3 down.
                JSONArray children = (JSONArray) val;
                int size = children.length();
                if (size > 0) {
                    ComponentData[] childComponent = new ComponentData[size];
                    int childDefType = firstNonZero(builder.navType, defTabType);
                    int index = 0;
                    for (int i = 0; i < size; i++) {
                        ComponentData component = parseComponent(children.optJSONObject(i), childDefType, sb);
                        // Rejected children are dropped and the array is compacted: for 4 children
                        // with 1 rejected, index ends at 3 and the first 3 entries are copied into
                        // a new array.
                        if (component != null) {
                            childComponent[index++] = component;
                        }
                    }
                    if (index == size) {
                        builder.children = childComponent;
                    } else {
                        ComponentData[] realComponent = new ComponentData[index];
                        System.arraycopy(childComponent, 0, realComponent, 0, index);
                        builder.children = realComponent;
                    }
                }
            } else if (key.equals(decrypt_string.decrypt(new int[]{30086, 180, 183}))) {
                JSONArray actions = (JSONArray) val;
                int size = actions.length();
                if (size > 0) {
                    // Unlike children, the actions array keeps the JSON array's length, one
                    // parseAction result per position.
                    builder.actions = new ViewConfig[size];
                    for (int i = 0; i < size; i++) {
                        JSONObject action = actions.optJSONObject(i);
                        builder.actions[i] = parseAction(action);
                    }
                }
            } else if (key.equals(decrypt_string.decrypt(new int[]{38951, 21, 16}))) {
                JSONArray anims = (JSONArray) val;
                int size = anims.length();
                if (size > 0) {
                    builder.anims = new Animation2[size];
                    for (int i = 0; i < size; i++) {
                        JSONObject anim = anims.optJSONObject(i);
                        builder.anims[i] = parseAnimation(anim);
                    }
                }
            } else if (key.equals(decrypt_string.decrypt(new int[]{29091, 149, 146}))) {
                JSONArray anims = (JSONArray) val;
                int size = anims.length();
                if (size > 0) {
                    builder.events = new EventConfig[size];
                    for (int i = 0; i < size; i++) {
                        JSONObject anim = anims.optJSONObject(i);
                        builder.events[i] = parseEvent(anim);
                    }
                }
            } else {
                // Any other key becomes an expression: DataSource results go to dataExpression and
                // JsonSource results to jsonExpression; any other result is dropped.
                ActionData vn = ExpressionParser.parse(val);
                if (vn instanceof DataSource) {
                    builder.dataExpression.put(key, (DataSource) vn);
                } else if (vn instanceof JsonSource) {
                    builder.jsonExpression.put(key, (JsonSource) vn);
                }
            }
        }
        // Set after all children are parsed, so a built parent leaves 107 even if one of its
        // children was rejected earlier.
        status = 107;
        return builder.build();
    }

    /**
     * Named keys are taken out of origin first. Each remaining key that parses as a DataSource
     * goes into components, and whatever is still left is kept as raw JSON in text. origin is
     * modified.
     */
    private void fillAction(JSONObject origin, ViewConfig.Builder builder) {
        if (ListUtils.isEmpty(origin)) {
            return;
        }
        Object val = origin.remove(decrypt_string.decrypt(new int[]{21266, 97, 115, 117}));
        if (val instanceof String) {
            builder.name = (String) val;
        }
        val = origin.remove(decrypt_string.decrypt(new int[]{46061, 143, 159, 137}));
        if (val instanceof JSONObject) {
            builder.data = (JSONObject) val;
        }
        val = origin.remove(decrypt_string.decrypt(new int[]{29889, 163, 178, 165}));
        if (val instanceof JSONObject) {
            builder.extra = (JSONObject) val;
        }
        val = origin.remove(decrypt_string.decrypt(new int[]{8891, 213, 215}));
        // Only an Integer counts here. A value of 1 sets enabled true and any other Integer sets it
        // false; other types leave enabled untouched.
        if (val instanceof Integer) {
            builder.enabled = ((Integer) val) == 1;
        }
        val = origin.remove(decrypt_string.decrypt(new int[]{41832, 27, 9, 14}));
        if (val instanceof String) {
            builder.link = (String) val;
        }
        val = origin.remove(decrypt_string.decrypt(new int[]{8680, 138, 152, 140}));
        if (val instanceof String) {
            builder.label = (String) val;
        }
        // When no keys remain, components is not assigned here and text stays unset.
        if (ListUtils.isEmpty(origin)) {
            return;
        }
        builder.components = new HashMap<>();
        Iterator<String> keys = origin.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            DataSource ds = ExpressionParser.parseDataSource(origin.opt(key));
            if (ds == null) {
                continue;
            }
            builder.components.put(key, ds);
            // Dropping the matched key means the length check and toString below see only keys
            // that did not parse as a DataSource.
            keys.remove();
        }
        if (origin.length() > 0) {
            builder.text = origin.toString();
        }
    }

    /**
     * Follows the same scheme as fillAction: fixed keys are removed into url, extra and options,
     * remaining DataSource values go to args, and anything still left is kept as raw JSON text.
     */
    private void fillEvent(JSONObject origin, EventConfig.Builder builder) {
        if (ListUtils.isEmpty(origin)) {
            return;
        }
        Object val = origin.remove(decrypt_string.decrypt(new int[]{16302, 221, 207, 201}));
        if (val instanceof String) {
            builder.url = (String) val;
        }
        val = origin.remove(decrypt_string.decrypt(new int[]{27819, 201, 217, 207}));
        if (val instanceof JSONObject) {
            builder.extra = (JSONObject) val;
        }
        val = origin.remove(decrypt_string.decrypt(new int[]{24285, 191, 174, 185}));
        if (val instanceof JSONObject) {
            builder.options = (JSONObject) val;
        }
        // With nothing left, args stays unassigned and text stays null.
        if (ListUtils.isEmpty(origin)) {
            return;
        }
        builder.args = new HashMap<>();
        Iterator<String> keys = origin.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            DataSource ds = ExpressionParser.parseDataSource(origin.opt(key));
            if (ds == null) {
                continue;
            }
            builder.args.put(key, ds);
            keys.remove();
        }
        if (origin.length() > 0) {
            builder.text = origin.toString();
        }
    }

    /**
     * Reads type as an int, value and title as strings, and passes a nested object to fillAction;
     * other keys are ignored.
     */
    private ViewConfig parseAction(JSONObject obj) {
        ViewConfig.Builder builder = new ViewConfig.Builder();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (key.equals(decrypt_string.decrypt(new int[]{1255, 213, 213}))) {
                builder.type = obj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{45575, 53, 52}))) {
                builder.value = obj.optString(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{13210, 168, 174}))) {
                builder.title = obj.optString(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{7257, 107, 108}))) {
                fillAction(obj.optJSONObject(key), builder);
            }
        }
        return builder.build();
    }

    /**
     * Reads type as an int and name as a string, and passes a nested object to fillEvent; other
     * keys are ignored.
     */
    private EventConfig parseEvent(JSONObject obj) {
        EventConfig.Builder builder = new EventConfig.Builder();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (key.equals(decrypt_string.decrypt(new int[]{12054, 32, 36}))) {
                builder.type = obj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{61316, 178, 183}))) {
                builder.name = obj.optString(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{31873, 183, 181}))) {
                fillEvent(obj.optJSONObject(key), builder);
            }
        }
        return builder.build();
    }

    public ComponentData parseTemplate(String jsonStr) {
        // A string shorter than 9 characters returns null without touching status, so status keeps
        // whatever value it had before.
        if (jsonStr == null || jsonStr.length() < 9) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            // Malformed JSON sets 100 and logs the exception instead of throwing.
            status = 100;
            Logger2.logException(decrypt_string.decrypt(new int[]{13012, 164, 181, 166, 167, 177, 244, 160, 177, 185,
                    164, 184, 181, 160, 177, 244, 177, 166, 166, 187, 166}), e);
            return null;
        }
        // An empty object returns null with status left at 101.
        status = 101;
        if (json.length() == 0) {
            // 没有任何组件
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // The root starts with inherited navType 0 and the shared text buffer.
        ComponentData data = parseComponent(json, 0, sb);
        if (data != null) {
            // language is set only on the root, holding the text gathered from every accepted
            // component in the tree.
            data.language = sb.toString();
        }
        return data;
    }
}
