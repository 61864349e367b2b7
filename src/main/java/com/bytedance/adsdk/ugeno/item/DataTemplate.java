/*
 * Turns a template JSON into a tree of Node objects that ViewBuilder turns into views. The
 * constructor picks a root object, an optional map of named child templates, and a name and extra
 * value from an info object. A single marker key decides which of two alternative keys is read for
 * root and info, and whether flagged is set. parseRoot walks the root through parseNode, which
 * copies each object's keys except the child-array key into attributes and builds child Nodes. A
 * reference-type child can be replaced by a named entry from childrenJson, and nodes of one type
 * get entries merged in from dataSource by mergeData.
 */
package com.bytedance.adsdk.ugeno.item;

import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.expression.ExpressionResolver;
import com.bytedance.adsdk.ugeno.util.JsonUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据模板类
 */
public class DataTemplate {
    /**
     * 模板根节点 Json
     */
    private JSONObject rootJson;
    /**
     * 子节点集合
     */
    private JSONObject childrenJson;
    /**
     * 表达式求值
     */
    private JSONObject config;
    /**
     * 数据源
     */
    private JSONObject dataSource;
    /**
     * Set only when the json has the marker key; parseNode uses it to rename one node type, and
     * ViewBuilder reads it through isFlagged to enable views.
     */
    private boolean flagged;
    /**
     * 模板名称
     */
    private String name;
    /**
     * 扩展字段
     */
    private String extra;

    /**
     * With a null dataSource, mergeData returns at once for every node this instance builds.
     */
    public DataTemplate(JSONObject json, JSONObject config) {
        this(json, config, null);
    }

    /**
     * A null json leaves every field null, including config and dataSource, so parseRoot and
     * parseChildren both return null.
     */
    public DataTemplate(JSONObject json, JSONObject config, JSONObject dataSource) {
        if (json != null) {
            // The same marker key decides which key holds the root, which key holds info, and
            // whether flagged is set and name gets a default.
            if (json.has(decrypt_string.decrypt(new int[]{9104, 242, 255, 244, 233}))) {
                rootJson = json.optJSONObject(decrypt_string.decrypt(new int[]{9104, 242, 255, 244, 233}));
            } else {
                rootJson = json.optJSONObject(decrypt_string.decrypt(new int[]{33911, 26, 22, 30, 25, 40, 3, 18, 26, 7, 27, 22, 3, 18}));
            }
            // Maps names to node objects; parseNode looks entries up here by a child's resolved
            // id, and parseChildren parses all of them.
            childrenJson = json.optJSONObject(decrypt_string.decrypt(new int[]{51168, 147, 149, 130, 191, 148, 133, 141, 144, 140, 129, 148, 133, 147}));

            JSONObject info;
            if (json.has(decrypt_string.decrypt(new int[]{48659, 126, 118, 103, 114}))) {
                info = json.optJSONObject(decrypt_string.decrypt(new int[]{48659, 126, 118, 103, 114}));
            } else {
                info = json.optJSONObject(decrypt_string.decrypt(new int[]{45280, 148, 133, 141, 144, 140, 129, 148, 133, 191, 137, 142, 134, 143}));
            }

            if (info != null) {
                if (json.has(decrypt_string.decrypt(new int[]{9104, 242, 255, 244, 233}))) {
                    flagged = true;
                    String templateName = info.optString(decrypt_string.decrypt(new int[]{8219, 109, 126, 105, 104, 114, 116, 117}));
                    // With the marker present, a missing or empty name falls back to a fixed
                    // default string.
                    name = TextUtils.isEmpty(templateName) ? decrypt_string.decrypt(new int[]{17430, 37, 56, 38}) : templateName;
                } else {
                    // Without the marker, name comes from a different info key and can be the
                    // empty string, since optString returns "" for a missing key.
                    name = info.optString(decrypt_string.decrypt(new int[]{35480, 235, 252, 243, 199, 238, 253, 234, 235, 241, 247, 246}));
                }
                String extraKey = decrypt_string.decrypt(new int[]{51801, 56, 61, 13, 32, 41, 60});
                // extra stays null when info lacks the key, and every Node copies that null.
                if (info.has(extraKey)) {
                    this.extra = info.optString(extraKey);
                }
            } else {
                // With no info object, name stays null unless the marker key is present.
                if (json.has(decrypt_string.decrypt(new int[]{9104, 242, 255, 244, 233}))) {
                    name = decrypt_string.decrypt(new int[]{17430, 37, 56, 38});
                    flagged = true;
                }
            }
            this.config = config;
            this.dataSource = dataSource;
        }
    }

    /**
     * Returns null when rootJson is null, which ViewBuilder treats as nothing to build.
     */
    public Node parseRoot() {
        return parseNode(rootJson, null);
    }

    public String getName() {
        return name;
    }

    /**
     * Each entry is parsed as a separate root with no parent. Values that are not objects yield
     * null from parseNode and are skipped. Returns null only when childrenJson is missing, and an
     * empty list when no entry parses.
     */
    public List<Node> parseChildren() {
        if (childrenJson == null) {
            return null;
        }
        List<Node> nodeList = new ArrayList<>();
        Iterator<String> iterator = childrenJson.keys();
        Node data;
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            data = parseNode(childrenJson.optJSONObject(key), null);
            if (data != null) {
                nodeList.add(data);
            }
        }
        return nodeList;
    }

    /**
     * Recursive step: the parent is stored on the new node, and every child is parsed with that
     * node as its parent.
     */
    private Node parseNode(JSONObject json, Node parent) {
        if (json == null) {
            return null;
        }
        // Reads the type from one key and falls back to a second key when the first is absent; a
        // node with neither gets the type "".
        String type = json.has(decrypt_string.decrypt(new int[]{153, 237, 224, 233, 252})) ? json.optString(decrypt_string.decrypt(new int[]{153, 237, 224, 233, 252})) : json.optString(decrypt_string.decrypt(new int[]{18238, 80, 95, 83, 91}));
        String id = json.optString(decrypt_string.decrypt(new int[]{55301, 108, 97}));

        // 全量属性复制（子节点数组除外）
        JSONObject attributes = new JSONObject();
        // The copy is shallow, so nested objects and arrays in attributes are the same instances
        // as in json. This copy is made before mergeData writes to json.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.equals(key, decrypt_string.decrypt(new int[]{18692, 103, 108, 109, 104, 96, 118, 97, 106}))) {
                continue;
            }
            try {
                // A failing put only drops that key; copying continues with the rest.
                attributes.put(key, json.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Node data = new Node();
        data.id = id;
        // When flagged, one specific type gets a fixed suffix, and ViewBuilder looks up its
        // factory under the suffixed name.
        if (flagged && TextUtils.equals(decrypt_string.decrypt(new int[]{3031, 129, 190, 179, 178, 184}), type)) {
            data.type = type + decrypt_string.decrypt(new int[]{13540, 178, 215});
        } else {
            data.type = type;
        }
        data.attributes = attributes;
        data.parent = parent;
        data.templateName = name;
        data.extra = extra;
        // Tested against the unsuffixed type. mergeData writes into json, so a merged array that
        // it newly creates is absent from attributes. An array that was already there is shared
        // and gains the new entry.
        if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{20514, 97, 87, 81, 86, 77, 79, 97, 77, 79, 82, 77, 76, 71, 76, 86}))) {
            mergeData(json, data.attributes);
        }

        JSONArray childArray = json.optJSONArray(decrypt_string.decrypt(new int[]{18692, 103, 108, 109, 104, 96, 118, 97, 106}));
        if (childArray != null && childArray.length() > 0) {
            for (int i = 0; i < childArray.length(); i++) {
                JSONObject child = childArray.optJSONObject(i);
                Node childData;
                String childType = json.has(decrypt_string.decrypt(new int[]{153, 237, 224, 233, 252})) ? json.optString(decrypt_string.decrypt(new int[]{153, 237, 224, 233, 252})) : json.optString(decrypt_string.decrypt(new int[]{18238, 80, 95, 83, 91}));
                String childTag = ExpressionResolver.resolve(child.optString(decrypt_string.decrypt(new int[]{55301, 108, 97})), this.config);
                // 子节点引用 childrenJson 中的模板
                if (TextUtils.equals(childType, decrypt_string.decrypt(new int[]{57254, 242, 195, 203, 214, 202, 199, 210, 195}))) {
                    if (childrenJson != null) {
                        // The referenced template is parsed with this node as parent; an unknown
                        // name gives null and is dropped.
                        childData = parseNode(childrenJson.optJSONObject(childTag), data);
                    } else {
                        childData = null;
                    }
                } else {
                    childData = parseNode(child, data);
                }
                // Null children are skipped, so a node whose children all fail keeps a null
                // children list.
                if (childData != null) {
                    data.addChild(childData);
                }
            }
        }
        return data;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * 将数据源中的条目合并后追加到节点
     *
     * @param node node
     * @param data data
     */
    private void mergeData(JSONObject node, JSONObject data) {
        // Needs both a dataSource and attributes; otherwise nothing changes.
        if (dataSource == null || data == null) {
            return;
        }
        String mergedKey = decrypt_string.decrypt(new int[]{50538, 9, 2, 3, 6, 14, 24, 15, 4});
        String item = decrypt_string.decrypt(new int[]{23402, 30, 11, 24, 13, 15, 30, 58, 24, 5, 26, 25});
        String itemList = decrypt_string.decrypt(new int[]{52949, 176, 163, 176, 187, 161, 166});
        try {
            // The source key is read from the node's attributes. Its value in dataSource must be a
            // JSON string, which is parsed into a fresh object so the edits below leave dataSource
            // untouched.
            String sourceKey = data.optString(decrypt_string.decrypt(new int[]{8078, 250, 239, 252, 233, 235, 250, 199, 234}));
            JSONObject sourceData;
            try {
                String itemString = dataSource.optString(sourceKey);
                if (TextUtils.isEmpty(itemString)) {
                    return;
                }
                sourceData = new JSONObject(itemString);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Without the item object in attributes, the parsed source is discarded and nothing is
            // appended.
            JSONObject itemData = data.optJSONObject(item);
            if (itemData != null) {
                Iterator<String> itemKeys = itemData.keys();
                String itemLabel;
                Object itemValue;
                while (itemKeys.hasNext()) {
                    itemLabel = itemKeys.next();
                    itemValue = itemData.opt(itemLabel);
                    // The list key is combined with JsonUtils.merge only when both sides have it
                    // and the item value is an array. Every other key, including the list key when
                    // the source lacks it, overwrites or adds to sourceData.
                    if (TextUtils.equals(itemLabel, itemList) && sourceData.has(itemList)) {
                        if (itemValue instanceof JSONArray) {
                            JSONArray source = sourceData.optJSONArray(itemList);
                            JsonUtils.merge(source, (JSONArray) itemValue);
                        }
                    } else {
                        sourceData.put(itemLabel, itemValue);
                    }
                }
                // An existing array under the merged key is reused, so repeated calls append. For
                // example, a node with no such key ends up holding [sourceData], and a second call
                // on it holds two entries.
                JSONArray jsonArray = node.optJSONArray(mergedKey);
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                jsonArray.put(sourceData);
                if (!node.has(mergedKey)) {
                    node.put(mergedKey, jsonArray);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * parseNode always sets attributes to a new object, so for its nodes this is false only for
     * null.
     */
    public static boolean hasData(Node data) {
        return data != null && data.attributes != null;
    }

    /**
     * Plain tree node whose fields parseNode assigns directly.
     */
    public static class Node {
        private String id;
        private String type;
        private String extra;
        private String templateName;
        private JSONObject attributes;
        private List<Node> children;
        private Node parent;

        public String getId() {
            return id;
        }

        public String getTemplateName() {
            return templateName;
        }

        public String getType() {
            return type;
        }

        public JSONObject getAttributes() {
            return attributes;
        }

        public List<Node> getChildren() {
            return children;
        }

        /**
         * The list is created lazily, so leaf nodes report null from getChildren rather than an
         * empty list.
         */
        public void addChild(Node child) {
            if (children == null) {
                children = new ArrayList<>();
            }
            children.add(child);
        }

        @Override
        public String toString() {
            // Includes only id and type, not attributes or children.
            return decrypt_string.decrypt(new int[]{30070, 35, 49, 56, 25, 18, 19, 13, 31, 18, 75, 81}) + id + '\'' +
                    decrypt_string.decrypt(new int[]{63629, 161, 173, 227, 236, 224, 232, 176, 170}) + type + '\'' + '}';
        }
    }
}
