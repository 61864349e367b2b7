/*
 * Builds a ViewNode tree from template JSON, fills it with values looked up in the meta JSON, and
 * lays it out. The constructor keeps the root and meta JSON, wraps the meta in a JsonFlattener,
 * and parses the size and style specs. buildTree flattens metaReader and merges the root JSON with
 * JSON parsed from the style spec's tag. It then turns the result into nodes through parseChildren
 * and parseNode, sizes the root in applySize, and runs a LayoutEngine bounded by the size spec.
 * parseChildren and parseNode are public and read metaReader, but only buildTree calls flatten, so
 * calling them on their own skips that step.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.image.DisplayUtils;
import com.bytedance.sdk.component.adexpress.timeout.AdInfo;
import com.bytedance.sdk.component.adexpress.template.storage.AdExpressManager;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ComponentTemplate;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ElementInfo;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.JsonFlattener;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.TemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed specs for one ad template; the parse methods replace configParser as they run,
 * so one instance is meant for one build at a time.
 */
public class DynamicTreeBuilder {

    /**
     * Template tree that buildTree merges with the JSON from styleSpec.tag before parsing.
     */
    private JSONObject rootJson;
    /**
     * Raw meta JSON; parseNode reads one int from it directly to pick a branch in applyTypeStyle.
     */
    private JSONObject metaJson;
    /**
     * Key lookup over metaJson used by resolveTemplate, getDefaultText and applyMetaFields.
     */
    private JsonFlattener metaReader;
    /**
     * Width and height bounds handed to the layout engine and used by applySize.
     */
    private DynamicSize sizeSpec;
    private ComponentTemplate styleSpec;
    /**
     * Replaced with a new TemplateDataMerger each time parseChildren meets the matching node type;
     * only the last one stays in the field.
     */
    private TemplateDataMerger configParser;

    /**
     * Static and shared by every instance; maps three element types to a default kind that
     * parseNode sets when the style does not allow skipping.
     */
    private static HashMap<String, String> TYPE_DEFAULTS = new HashMap<>();
    static {
        TYPE_DEFAULTS.put(decrypt_string.decrypt(new int[]{14170, 41, 47, 56, 46, 51, 46, 54, 63}), decrypt_string.decrypt(new int[]{45631, 91, 90, 76, 92, 77, 86, 79, 75, 86, 80, 81}));
        TYPE_DEFAULTS.put(decrypt_string.decrypt(new int[]{20824, 43, 55, 45, 42, 59, 61}), decrypt_string.decrypt(new int[]{60079, 220, 192, 218, 221, 204, 202, 211, 206, 223, 223, 129, 206, 223, 223, 240, 193, 206, 194, 202}));
        TYPE_DEFAULTS.put(decrypt_string.decrypt(new int[]{24465, 226, 242, 227, 244, 244, 255, 226, 249, 254, 229}), decrypt_string.decrypt(new int[]{25964, 8, 21, 2, 13, 1, 5, 15, 51, 15, 30, 9, 13, 24, 5, 26, 9, 66, 31, 15, 30, 9, 9, 2, 31, 4, 3, 24}));
    }

    /**
     * Only the meta flattening is put off until buildTree; the size and style specs are parsed
     * here. A null sizeJson gives a DynamicSize of zero width and height with autoWidth false.
     */
    public DynamicTreeBuilder(JSONObject rootJson, JSONObject metaJson, JSONObject sizeJson, JSONObject styleJson) {
        this.rootJson = rootJson;
        this.metaJson = metaJson;
        this.metaReader = new JsonFlattener(metaJson);
        this.sizeSpec = DynamicSize.fromJson(sizeJson);
        this.styleSpec = ComponentTemplate.parse(styleJson);
    }

    /**
     * The banner width, height, density, top alignment and ad info go to the LayoutEngine
     * unchanged. A null return means the engine could not resolve the layout.
     */
    public ViewNode buildTree(double bannerWidth, int bannerHeight, double density, String topAlign, AdInfo adInfo) {
        // Flattening runs before any parsing, because parseNode, resolveTemplate and
        // applyMetaFields all read metaReader.
        this.metaReader.flatten();
        JSONObject root = null;
        try {
            // If the tag is not valid JSON, the exception is printed and root stays null for the
            // merge below.
            root = new JSONObject(this.styleSpec.tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject mergedRoot = DynamicJsonUtil.mergeAll(this.rootJson, root);
        ViewNode tree = parseChildren(mergedRoot, null);
        // Sizing runs before layout so that the root's height and padding are already set when the
        // engine measures the tree.
        applySize(tree);
        LayoutEngine engine = new LayoutEngine(bannerWidth, bannerHeight, density, topAlign, adInfo);
        LayoutEngine.Spacing spacing = new LayoutEngine.Spacing();
        // The size spec bounds the engine; the gap between items is fixed at zero.
        spacing.maxWidth = this.sizeSpec.width;
        spacing.maxHeight = this.sizeSpec.height;
        spacing.gap = 0.0F;
        engine.setSpacing(spacing);
        // Layout starts at the origin (0, 0).
        engine.layout(tree, 0.0F, 0.0F);
        // rootItem is read after reset, so the result relies on reset leaving rootItem in place.
        engine.reset();
        // 65536 marks a layout that could not be resolved
        if(engine.rootItem.size == 65536.0F) {
            return null;
        }
        return engine.rootItem.node;
    }

    /**
     * Fixes the root's height to the capped width and its padding to the capped height, and sets a
     * style header that depends on whether the spec height is zero.
     */
    private void applySize(ViewNode root) {
        if(root == null) {
            return;
        }
        // The cap comes from the manager config's max height when a config exists, and from the
        // screen width in pixels otherwise; either way it is then converted to dp.
        int maxHeight = AdExpressManager.getInstance().getConfig() != null ? AdExpressManager.getInstance().getConfig().getMaxHeight() : DisplayUtils.getScreenWidth(AdExpressContext.getContext());
        maxHeight = DisplayUtils.pxToDp(AdExpressContext.getContext(), maxHeight);
        // With autoWidth the spec width is used as is; otherwise it is capped, e.g. width 400 and
        // a 360 dp cap give 360.
        float maxWidth = sizeSpec.autoWidth?sizeSpec.width : Math.min(sizeSpec.width, maxHeight);
        // A spec height of exactly zero means no fixed height, so padding is 0. A missing height
        // key reads as NaN, which is not 0, so it takes the other branch.
        if(this.sizeSpec.height == 0F) {
            root.setHeight(maxWidth);
            root.getElementInfo().getStyle().setHeader(decrypt_string.decrypt(new int[]{13135, 46, 58, 59, 32}));
            root.setPadding(0F);
        } else {
            root.setHeight(maxWidth);
            // The height cap uses the real screen height in dp, e.g. spec height 800 with a 700 dp
            // screen gives padding 700 unless autoWidth is set.
            maxHeight = DisplayUtils.getRealHeight(AdExpressContext.getContext());
            maxHeight = DisplayUtils.pxToDp(AdExpressContext.getContext(), maxHeight);
            root.setPadding(sizeSpec.autoWidth? sizeSpec.height: Math.min(sizeSpec.height, maxHeight));
            root.getElementInfo().getStyle().setHeader(decrypt_string.decrypt(new int[]{7000, 62, 49, 32, 61, 60}));
        }
    }

    /**
     * Turns one JSON object into a node, then walks its child array of arrays. Each inner array is
     * a line: every child goes into a flat child list and into that line's list. A null input
     * returns null.
     */
    public ViewNode parseChildren(JSONObject rootJson, ViewNode parentNode) {
        if(rootJson == null) {
            return null;
        }
        String childType = rootJson.optString(decrypt_string.decrypt(new int[]{15318, 162, 175, 166, 179}));
        // For one node type, the JSON is swapped for data that the merger finds in styleSpec.items
        // for the node's sequence number. If nothing is found, the original JSON is kept.
        if (TextUtils.equals(childType, decrypt_string.decrypt(new int[]{43038, 125, 107, 109, 106, 113, 115, 51, 125, 113, 115, 110, 113, 112, 123, 112, 106, 51, 104, 123, 109, 109, 123, 114}))) {
            int sequence = rootJson.optInt(decrypt_string.decrypt(new int[]{20411, 216, 212, 214, 203, 212, 213, 222, 213, 207, 242, 223}));
            if (styleSpec != null) {
                configParser = new TemplateDataMerger();
                JSONObject mergedJson = configParser.findMergedData(styleSpec.items, sequence, rootJson);
                if(mergedJson != null) {
                    rootJson = mergedJson;
                }
            }
        }
        ViewNode node = parseNode(rootJson);
        // The parent is set before the children are parsed, so each child gets a parent that is
        // already linked.
        node.setParent(parentNode);
        JSONArray array = rootJson.optJSONArray(decrypt_string.decrypt(new int[]{39902, 189, 182, 183, 178, 186, 172, 187, 176}));
        if(array == null) {
            // With no child array, children are set to null at once and no lines are set.
            node.setChildren((List<ViewNode>)null);
            return node;
        }
        List<ViewNode> childNodes = new ArrayList<>();
        List<List<ViewNode>> lines = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONArray groupArray = array.optJSONArray(i);
            // Entries that are not arrays are skipped and add no line.
            if (groupArray == null)
                continue;
            List<ViewNode> currentLine = new ArrayList<>();
            // For one node type, the line length comes from the style's limit instead of the group
            // length. Past the end of the group, optJSONObject returns null, so parseChildren
            // yields null for that slot.
            int lineSize = TextUtils.equals(childType, decrypt_string.decrypt(new int[]{8637, 201, 220, 218, 144, 218, 207, 210, 200, 205}))
                    ? node.getElementInfo().getStyle().getLimit() : groupArray.length();
            for (int sub = 0; sub < lineSize; sub++) {
                ViewNode childNode = parseChildren(groupArray.optJSONObject(sub), node);
                // When the context is enabled and the parent has a given type, the child takes the
                // parent's style string. This is skipped when the parent's string is empty or
                // equals one fixed value.
                if(AdExpressContext.isEnabled()) {
                    String type = node.getElementInfo().getType();
                    if(decrypt_string.decrypt(new int[]{46564, 151, 143, 141, 148, 201, 147, 141, 144, 140, 201, 144, 141, 137, 129}).equals(type)) {
                        String parentStyle = node.getStyleString();
                        if(!decrypt_string.decrypt(new int[]{36587, 159, 153, 138, 133, 152, 155, 138, 153, 142, 133, 159}).equals(parentStyle)
                                && !TextUtils.isEmpty(node.getStyleString())) {
                            childNode.setStyleString(node.getStyleString());
                        }
                    }
                }

                childNodes.add(childNode);
                currentLine.add(childNode);
            }
            lines.add(currentLine);
        }
        // Children and lines are set only when non-empty, so a child array whose entries are all
        // skipped leaves both untouched rather than set to null.
        if(childNodes.size() > 0) {
            node.setChildren(childNodes);
        }

        if(lines.size() > 0) {
            node.setLines(lines);
        }
        return node;
    }

    /**
     * Builds one node from its JSON. Without a style object the node gets only a name and no
     * ElementInfo, and the later style-based steps do not run.
     */
    public ViewNode parseNode(JSONObject rootJson) {
        String type = rootJson.optString(decrypt_string.decrypt(new int[]{58524, 232, 229, 236, 249}));
        String name = rootJson.optString(decrypt_string.decrypt(new int[]{29646, 167, 170}));

        JSONObject style = rootJson.optJSONObject(decrypt_string.decrypt(new int[]{613, 19, 4, 9, 16, 0, 22}));
        // The type's template is merged into the style before any field is read from it.
        DynamicJsonUtil.mergeTemplate(type, style);

        JSONArray layoutArray = rootJson.optJSONArray(decrypt_string.decrypt(new int[]{12270, 157, 141, 139, 128, 139, 184, 143, 130, 155, 139, 157}));
        // Only the first entry of the layout array is used; it is merged with the style into
        // layoutStyle.
        JSONObject layout = DynamicJsonUtil.getFirstElementObject(layoutArray);
        JSONObject layoutStyle = DynamicJsonUtil.mergeTemplateWith(type, layout, style);

        ViewNode node = new ViewNode();
        if(TextUtils.isEmpty(name)) {
            // An empty name is replaced by the node's hash code as text, so every node has some
            // name.
            node.setName(String.valueOf(node.hashCode()));
        } else {
            node.setName(name);
        }
        if(style != null) {
            applyMetaFields(node);
            // optDouble yields NaN for missing keys, so an absent position or size becomes NaN;
            // the int field below defaults to 0.
            node.setLeft((float) style.optDouble(decrypt_string.decrypt(new int[]{64386, 250})));
            node.setTop((float) style.optDouble(decrypt_string.decrypt(new int[]{7781, 28})));
            node.setHeight((float) style.optDouble(decrypt_string.decrypt(new int[]{58724, 19, 13, 0, 16, 12})));
            node.setPadding((float) style.optDouble(decrypt_string.decrypt(new int[]{3145, 33, 44, 32, 46, 33, 61})));
            node.setBottom(style.optInt(decrypt_string.decrypt(new int[]{44558, 124, 107, 99, 111, 103, 96, 89, 103, 106, 122, 102})));

            ElementInfo elementInfo = new ElementInfo();
            elementInfo.setType(type);

            elementInfo.setSuffix(style.optString(decrypt_string.decrypt(new int[]{47649, 69, 64, 85, 64})));
            elementInfo.setName(style.optString(decrypt_string.decrypt(new int[]{33750, 176, 191, 186, 162, 179, 164, 146, 183, 162, 183})));
            elementInfo.setLabel(style.optString(decrypt_string.decrypt(new int[]{10394, 254, 251, 238, 251, 223, 226, 238, 232, 251, 211, 244, 252, 245})));
            TemplateConfig elementStyle = TemplateConfig.parse(style);
            elementInfo.setStyle(elementStyle);
            TemplateConfig elementLayout = TemplateConfig.parse(layoutStyle);
            // If the layout cannot be parsed, the style object doubles as the layout. resolveText
            // on the null layout then returns at once.
            if(elementLayout == null) {
                elementInfo.setLayout(elementStyle);
            } else {
                elementInfo.setLayout(elementLayout);
            }
            resolveText(elementStyle);
            resolveText(elementLayout);
            // For one type, applyTypeStyle may rewrite the type, kind, suffix and label. A missing
            // int in the meta reads as 0 and so takes its else branch.
            if(TextUtils.equals(type, decrypt_string.decrypt(new int[]{17167, 121, 102, 107, 106, 96, 34, 102, 98, 110, 104, 106, 34, 109, 122, 107, 104, 106, 123}))) {
                if (metaJson != null) {
                    applyTypeStyle(elementInfo, metaJson.optInt(decrypt_string.decrypt(new int[]{55091, 90, 94, 82, 84, 86, 108, 94, 92, 87, 86})));
                }
            }

            // Read after applyTypeStyle, so this may be the rewritten type rather than the JSON
            // type.
            String elementType = elementInfo.getType();
            TemplateConfig eStyle = elementInfo.getStyle();

            if(TYPE_DEFAULTS.containsKey(elementType)) {
                // Defaults apply only when the style does not allow skipping, so an explicit skip
                // keeps the kind from the template.
                if(!eStyle.isSkipAllowed()) {
                    eStyle.setKind(TYPE_DEFAULTS.get(elementType));
                }
            }

            String suffix = null;
            // When skipping is allowed, the suffix is kept literally; otherwise it is treated as
            // meta keys and resolved, falling back to resolveTemplate's default on a miss.
            if(eStyle.isSkipAllowed()) {
                suffix = elementInfo.getSuffix();
            } else {
                suffix = resolveTemplate(elementInfo.getSuffix());
            }

            // When the context is enabled, some types ignore their own suffix and read a fixed
            // meta path instead; the last case also needs the style to be cacheable.
            if(AdExpressContext.isEnabled()) {
                if(TextUtils.equals(elementType, decrypt_string.decrypt(new int[]{61143, 164, 163, 182, 165})) || TextUtils.equals(elementType, decrypt_string.decrypt(new int[]{3864, 108, 125, 96, 108, 71, 107, 108, 121, 106}))) {
                    suffix = resolveTemplate(decrypt_string.decrypt(new int[]{40612, 192, 221, 202, 197, 201, 205, 199, 251, 199, 214, 193, 197, 208, 205, 210, 193, 138, 215, 199, 203, 214, 193, 251, 193, 220, 197, 199, 208, 251, 205, 149, 156, 202, 216}));
                }
                if(TextUtils.equals(elementType, decrypt_string.decrypt(new int[]{25124, 87, 71, 75, 86, 65, 9, 71, 75, 81, 74, 80})) || TextUtils.equals(elementType, decrypt_string.decrypt(new int[]{58193, 34, 50, 62, 35, 52, 124, 50, 62, 36, 63, 37, 124, 37, 40, 33, 52, 124, 96})) || TextUtils.equals(elementType, decrypt_string.decrypt(new int[]{30600, 251, 235, 231, 250, 237, 165, 235, 231, 253, 230, 252, 165, 252, 241, 248, 237, 165, 186}))) {
                    suffix = resolveTemplate(decrypt_string.decrypt(new int[]{47092, 144, 141, 154, 149, 153, 157, 151, 171, 151, 134, 145, 149, 128, 157, 130, 145, 218, 151, 155, 153, 153, 145, 154, 128, 171, 154, 129, 153, 171, 157, 197, 204, 154, 136}));
                }
                if(decrypt_string.decrypt(new int[]{4935, 53, 40, 40, 51}).equals(elementType) && elementStyle.isCacheable()) {
                    suffix = resolveTemplate(decrypt_string.decrypt(new int[]{15367, 110, 106, 102, 96, 98, 41, 55, 41, 114, 117, 107}));
                }
            }
            // This test uses the raw JSON type, not the possibly rewritten one. For the two
            // matching types, a fixed separator and the default text are appended to the suffix.
            if(!TextUtils.isEmpty(getDefaultText()) && (TextUtils.equals(decrypt_string.decrypt(new int[]{7461, 73, 74, 66, 74, 8, 80, 75, 76, 74, 75}), type) || TextUtils.equals(decrypt_string.decrypt(new int[]{10802, 94, 93, 85, 93}), type))) {
                elementInfo.setSuffix(suffix + decrypt_string.decrypt(new int[]{21885, 28, 25, 5, 71})+getDefaultText());
            } else {
                elementInfo.setSuffix(suffix);
            }

            // The element name is also resolved against the meta, so an unmatched name becomes
            // resolveTemplate's default.
            elementInfo.setName(resolveTemplate(elementInfo.getName()));
            node.setElementInfo(elementInfo);
        }
        return node;
    }

    /**
     * Copies five meta values onto the node as extra attributes, but only when all of them are
     * present: any null or empty value returns without touching the node.
     */
    private void applyMetaFields(ViewNode node) {
        if (node == null || metaReader == null) {
            return;
        }
        Object firstValue = metaReader.get(decrypt_string.decrypt(new int[]{3909, 44, 40, 36, 34, 32, 107, 117, 107, 48, 55, 41}));
        if (firstValue == null) {
            return;
        }
        String firstText = String.valueOf(firstValue);
        if (TextUtils.isEmpty(firstText)) {
            return;
        }
        String secondKey = decrypt_string.decrypt(new int[]{57079, 131, 158, 131, 155, 146});
        Object secondValue = metaReader.get(secondKey);
        if (secondValue == null) {
            return;
        }
        String secondText = String.valueOf(secondValue);
        if (TextUtils.isEmpty(secondText)) {
            return;
        }
        String thirdKey = decrypt_string.decrypt(new int[]{12481, 165, 164, 178, 162, 179, 168, 177, 181, 168, 174, 175});
        Object thirdValue = metaReader.get(thirdKey);
        if (thirdValue == null) {
            return;
        }
        String thirdText = String.valueOf(thirdValue);
        if (TextUtils.isEmpty(thirdText)) {
            return;
        }
        String fourthKey = decrypt_string.decrypt(new int[]{11207, 174, 164, 168, 169});
        Object fourthValue = metaReader.get(fourthKey);
        if (fourthValue == null) {
            return;
        }
        String fourthText = String.valueOf(fourthValue);
        if (TextUtils.isEmpty(fourthText)) {
            return;
        }
        // The last value prefers the primary key and falls back to the second, e.g. primary null
        // and fallback "x" give "x".
        Object primaryValue = metaReader.get(decrypt_string.decrypt(new int[]{26861, 140, 157, 157, 195, 140, 157, 157, 178, 131, 140, 128, 136}));
        Object fallbackValue = metaReader.get(decrypt_string.decrypt(new int[]{18377, 186, 166, 188, 187, 170, 172}));
        if (primaryValue == null && fallbackValue == null) {
            return;
        }
        String lastText = String.valueOf(primaryValue == null? fallbackValue : primaryValue);
        if (TextUtils.isEmpty(lastText)) {
            return;
        }

        // The first and last values are stored under keys other than the ones they were read from;
        // the middle three reuse their lookup keys.
        node.putExtraAttribute(decrypt_string.decrypt(new int[]{5194, 35, 39, 43, 45, 47, 31, 56, 38}), firstText);
        node.putExtraAttribute(secondKey, secondText);
        node.putExtraAttribute(thirdKey, thirdText);
        node.putExtraAttribute(fourthKey, fourthText);
        node.putExtraAttribute(decrypt_string.decrypt(new int[]{55531, 138, 155, 155, 180, 133, 138, 134, 142}), lastText);
        // The node is marked visible only after all five attributes have been written.
        node.setVisible(true);
    }

    /**
     * Rewrites an element to one of two fixed types chosen by the meta code: 5, 15, 50 and 154
     * take the first branch, and every other code (including 0) takes the second. When the layout
     * fell back to the style object, the style and layout setters below act on the same object.
     */
    private void applyTypeStyle(ElementInfo elementInfo, int type) {
        String key = decrypt_string.decrypt(new int[]{40829, 30, 17, 20, 30, 22, 60, 15, 24, 28});
        if(type == 5 || type == 15 || type == 50 || type == 154) {
            String removeValue = decrypt_string.decrypt(new int[]{33759, 169, 182, 187, 186, 176});
            elementInfo.setType(removeValue);
            String val = DynamicJsonUtil.getTemplateString(removeValue);
            elementInfo.getStyle().setKind(val);
            String keyValue = DynamicJsonUtil.getTemplateStringByKey(removeValue, key);
            // The value type is copied only when the template has a non-empty entry for the key;
            // otherwise the old value type stays.
            if(!TextUtils.isEmpty(keyValue)) {
                elementInfo.getStyle().setValueType(keyValue);
                elementInfo.getLayout().setValueType(keyValue);
            }
            elementInfo.getLayout().setKind(val);
            elementInfo.setSuffix(val);
            elementInfo.getStyle().applyNativeExtras();
        } else  {
            String removeValue = decrypt_string.decrypt(new int[]{36529, 216, 220, 208, 214, 212});
            elementInfo.setType(removeValue);
            String val = DynamicJsonUtil.getTemplateString(removeValue);
            TemplateConfig elementStyle = elementInfo.getStyle();
            elementStyle.setKind(val);
            elementInfo.getLayout().setKind(val);
            String keyValue = DynamicJsonUtil.getTemplateStringByKey(removeValue, key);
            if(!TextUtils.isEmpty(keyValue)) {
                elementStyle.setValueType(keyValue);
                elementInfo.getLayout().setValueType(keyValue);
            }

            // Form settings are copied from the style's form JSON only when it exists; optBoolean
            // and optInt give false and 0 for missing keys.
            JSONObject formJson = elementStyle.getFormJson();
            if(formJson != null) {
                elementStyle.setTag(formJson.optString(decrypt_string.decrypt(new int[]{16181, 92, 88, 84, 82, 80, 121, 90, 65, 65, 92, 80, 97, 90, 70, 101, 84, 65, 93})));
                elementStyle.setEnabled(formJson.optBoolean(decrypt_string.decrypt(new int[]{30199, 150, 153, 158, 154, 150, 131, 158, 152, 153, 132, 187, 152, 152, 135})));
                elementStyle.setCheckpoint(formJson.optInt(decrypt_string.decrypt(new int[]{40709, 105, 106, 113, 113, 108, 96, 68, 117, 117, 75, 100, 104, 96, 72, 100, 125, 73, 96, 107, 98, 113, 109})));
                elementStyle.setScroll(formJson.optInt(decrypt_string.decrypt(new int[]{42617, 21, 22, 13, 13, 16, 28, 56, 29, 61, 28, 10, 26, 52, 24, 1, 53, 28, 23, 30, 13, 17})));
                elementStyle.setRotation(formJson.optInt(decrypt_string.decrypt(new int[]{61968, 124, 127, 100, 100, 121, 117, 81, 116, 68, 121, 100, 124, 117, 93, 113, 104, 92, 117, 126, 119, 100, 120})));
            }
            elementInfo.setSuffix(val);
            if(val != null) {
                // The label is built only when the separator appears after the first character.
                // For example, with the last separator at index 5, the prefix is the first five
                // characters, and two fixed endings are appended to it for lookup.
                int index = val.lastIndexOf(decrypt_string.decrypt(new int[]{5842, 252}));
                if(index > 0) {
                    String prefix = val.substring(0, index);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(decrypt_string.decrypt(new int[]{55062, 97, 127, 114, 98, 126}), resolveTemplate(prefix + decrypt_string.decrypt(new int[]{31970, 204, 149, 139, 134, 150, 138})));
                        jsonObject.put(decrypt_string.decrypt(new int[]{42670, 198, 203, 199, 201, 198, 218}), resolveTemplate(prefix + decrypt_string.decrypt(new int[]{57504, 142, 200, 197, 201, 199, 200, 212})));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    elementInfo.setLabel(jsonObject.toString());
                }
            }
            elementStyle.applyFormExtras();
        }
    }

    /**
     * Splits the text with a regex separator into candidate meta keys and returns the first value
     * whose text is non-empty. For example, keys k1 and k2 with k1 absent and k2 mapped to "x"
     * give "x". Empty input or no match returns the same fixed default.
     */
    private String resolveTemplate(String suffix) {
        if(TextUtils.isEmpty(suffix)) {
            return decrypt_string.decrypt(new int[]{32137});
        }
        String[] keys = suffix.split(decrypt_string.decrypt(new int[]{54583, 107, 75}));
        for (String key : keys) {
            if (metaReader.containsKey(key)) {
                String res = String.valueOf(metaReader.get(key));
                if(!TextUtils.isEmpty(res)) {
                    return res;
                }
            }
        }
        return decrypt_string.decrypt(new int[]{32137});
    }

    /**
     * Returns the text of one fixed meta value, or a fixed default when there is no reader.
     */
    private String getDefaultText() {
        if (metaReader == null) {
            return decrypt_string.decrypt(new int[]{27172});
        }
        return String.valueOf(metaReader.get(decrypt_string.decrypt(new int[]{47463, 6, 3, 31, 56, 9, 6, 10, 2})));
    }

    /**
     * Resolves a style's subtitle in place. When enabled, a device-language entry from the config
     * JSON may replace it, with one language code remapped first. Then the first marked
     * placeholder is replaced with its meta value.
     */
    private void resolveText(TemplateConfig style) {
        if(style == null) {
            return;
        }
        String suffix = style.getSubtitle();
        if(AdExpressContext.isEnabled()) {
            String langCode = DisplayUtils.getLanguageCode(AdExpressContext.getContext());
            if(decrypt_string.decrypt(new int[]{38129, 139, 153}).equals(langCode)) {
                langCode = decrypt_string.decrypt(new int[]{15827, 176, 189});
            }
            if(!TextUtils.isEmpty(langCode) && style.getConfigJson() != null) {
                String res = style.getConfigJson().optString(langCode);
                if(!TextUtils.isEmpty(res)) {
                    suffix = res;
                }
            }
        }
        if(TextUtils.isEmpty(suffix)) {
            return;
        }
        int startIndex = suffix.indexOf(decrypt_string.decrypt(new int[]{12428, 247, 247}));
        int endIndex = suffix.indexOf(decrypt_string.decrypt(new int[]{55563, 118, 118}));
        // Without both markers in order, the text (maybe translated) is stored as is.
        if(startIndex < 0 || endIndex < 0 || endIndex < startIndex) {
            style.setSubtitle(suffix);
            return;
        }
        // Both markers are two characters long. With the opening marker at index 3 and the closing
        // one at index 8, the key is characters 5 to 7, and the text resumes at index 10. Only the
        // first placeholder is replaced.
        String key = suffix.substring(startIndex+2, endIndex);
        StringBuilder resText = new StringBuilder(suffix.substring(0, startIndex));
        key = resolveTemplate(key);
        // An unresolved key drops the placeholder entirely rather than leaving it in the text.
        if(!TextUtils.isEmpty(key)) {
            resText.append(key);
        }
        resText.append(suffix.substring(endIndex+2));
        style.setSubtitle(resText.toString());
    }

    /**
     * Size bounds for the layout; autoWidth turns off capping to the screen in applySize.
     */
    static class DynamicSize {
        float width;
        float height;
        boolean autoWidth;

        public DynamicSize() {}

        /**
         * A null object gives all-zero fields. Missing width or height keys give NaN, and a
         * missing autoWidth key gives false.
         */
        public static DynamicSize fromJson(JSONObject obj) {
            DynamicSize size = new DynamicSize();
            if(obj != null) {
                size.width = (float) obj.optDouble(decrypt_string.decrypt(new int[]{7658, 157, 131, 142, 158, 130}));
                size.height = (float) obj.optDouble(decrypt_string.decrypt(new int[]{48148, 124, 113, 125, 115, 124, 96}));
                size.autoWidth = obj.optBoolean(decrypt_string.decrypt(new int[]{50503, 46, 52, 11, 38, 41, 35, 52, 36, 38, 55, 34}));
            }
            return size;
        }
    }
}
