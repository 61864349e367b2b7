/*
 * Holds the layout, text, media and animation settings of one dynamic template node, read from a
 * JSONObject. The static parse builds an instance in one pass. It reads each setting under a key
 * string returned by decrypt_string.decrypt, falling back to a default where one is given. It then
 * builds the AnimationConfig list and shifts each item's delay by a positive node-level scale
 * value. Ticket and timestamp are read only when the timestamp key is present. Afterwards
 * applyNativeExtras and applyFormExtras can lay the nativeJson or formJson object kept by parse
 * over the same instance, key by key. Several getters return a field with a different name, such
 * as getZIndex returning depth.
 */
package com.bytedance.sdk.component.adexpress.dynamic.attribute;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is private, plain and mutable, with no synchronization, so an instance filled by
 * parse can be overwritten later by applyNativeExtras, applyFormExtras or any caller of a public
 * setter. Fields start at Java defaults (0, false, null) except timestamp, and parse writes most
 * of them, so a field keeps its Java default only when neither parse nor applyExtras touches it.
 */
public class TemplateConfig {

    private String label;
    /**
     * Filled by parse from its key, with the shared defaultString as fallback, and by one
     * applyExtras case; it is read back only through getBackgroundUrl.
     */
    private String imageUrl;
    private String link;
    private int style;
    private String category;
    private int level;
    private boolean visible;
    private boolean clickable;
    private int count;
    /**
     * parse reads this with optDouble and no fallback, so a missing or non-numeric value leaves
     * NaN. Only a value above zero is added to every AnimationConfig delay during parse. A later
     * applyExtras overwrite changes this field but does not redo delays that were already
     * computed.
     */
    private double scale;
    private String nameLabel;
    private float padding;
    /**
     * Read back only through isVisibleOnScreen. parse gives it a false default, and no applyExtras
     * case writes it.
     */
    private boolean expanded;
    /**
     * optJSONObject gives null when the key is missing or its value is not a JSON object, so
     * callers of getExtraJson must handle null.
     */
    private JSONObject extraJson;
    private String type;
    private boolean skipAllowed;
    /**
     * Can be null for the same reason as extraJson. applyExtras has no case that replaces it, so
     * it keeps what parse stored unless setConfigJson is called.
     */
    private JSONObject configJson;
    private boolean active;
    /**
     * parse falls back to 1.2 when the key is missing. The applyExtras case uses optDouble without
     * a fallback, so an unreadable value there yields NaN instead.
     */
    private double weight;
    private int positionY;
    private float width;
    private boolean cacheable;
    private int index;
    private String icon;
    private int order;
    private String key;
    private int limit;
    private int offset;
    private boolean hidden;
    private boolean locked;
    private boolean muted;
    private String title;
    private float height;
    private boolean repeat;
    private double duration;
    private int priority;
    private String format;
    private String group;
    /**
     * Read back only through getZIndex; parse defaults it to 0.
     */
    private int depth;
    private String source;
    /**
     * Read back only through getItemSpacing; written by parse and by one applyExtras case.
     */
    private int spacing;
    private int maximum;
    private String hint;
    private int flags;
    /**
     * Read back only through getTextDirection; parse defaults it to 0, and no applyExtras case
     * writes it.
     */
    private int mode;
    private int sequence;
    private float margin;
    private float ratio;
    private String text;
    /**
     * Read back only through getLetterSpacing, although it is written through setSkipped.
     */
    private int skipped;
    private int positionX;
    /**
     * Kept raw; getStyleOrPlaceholder narrows it to one of two fixed strings before it leaves the
     * class.
     */
    private String identifier;
    private String url;
    private String kind;
    /**
     * Read back only through getExtra; parse reads it with optString without a fallback.
     */
    private String regulation;
    private boolean pinned;
    private boolean shown;
    private String value;
    private boolean done;
    private int batch;
    private float alpha;
    private int minimum;
    /**
     * Read back only through getMaxHeight, although it is written through setRetry.
     */
    private int retry;
    private String caption;
    private String path;
    /**
     * Read back only through getStrokeWidth, although it is written through setQuality.
     */
    private int quality;
    /**
     * Set only when the nested position object exists, either in parse or in the matching
     * applyExtras case; read back through getOffsetX.
     */
    private double positionRatioX;
    /**
     * Stays null unless parse finds the tags key holding an array. getValueList hands out this
     * same list object, so changes a caller makes are seen by every other holder of the config.
     */
    private List<String> tags;
    private boolean enabled;
    private int limitValue;
    private int extent;
    private String reload;
    /**
     * Source object for applyFormExtras and also returned as is by getFormJson; null when the key
     * was missing or not an object.
     */
    private JSONObject formJson;
    private int revision;
    /**
     * Read back only through getLineSpacing, although it is written through setSequence2.
     */
    private int sequence2;
    private String valueType;
    private int version;
    private String subtitle;
    private int checkpoint;
    private String description;
    private int rotation;
    /**
     * Read back only through getMaxWidth, although it is written through setRank.
     */
    private int rank;
    private boolean consumed;
    private boolean reported;
    /**
     * parse's fallback for this field depends on AdExpressContext.isDebug: 0 in debug, 120
     * otherwise. It is read back only through getDelay, and no applyExtras case writes it.
     */
    private int state;
    private float scaleX;
    /**
     * Companion of positionRatioX, set under the same nested-object condition and read back
     * through getOffsetY.
     */
    private double positionRatioY;
    private String header;
    private String footer;
    /**
     * Source object for applyNativeExtras. When it is null, that call changes nothing.
     */
    private JSONObject nativeJson;
    /**
     * Read back only through getColumnCount, although it is written through setLane.
     */
    private int lane;
    private int rowCount;
    private String code;
    /**
     * parse sets it only when the timestamp key is present; otherwise it stays null unless an
     * applyExtras case supplies it.
     */
    private String ticket;
    private float scaleY;
    /**
     * Null when the source has no array under the items key, or when any element of that array
     * fails to read as an object. An empty array gives an empty list rather than null.
     */
    private List<AnimationConfig> items;
    private boolean loaded;
    private boolean tracked;
    /**
     * parse falls back to -1, so a missing key can be told apart from an explicit slot 0.
     */
    private int slot;
    /**
     * Read back only through getRatioValue. parse reads it with optDouble and no fallback, so a
     * missing key leaves NaN.
     */
    private double opacity;
    private int column;
    private int bound;
    private float rotateX;
    private boolean ready;
    private int scroll;
    private String scrollDirection;
    /**
     * Starts at -1, which parse keeps when the timestamp key is absent or item parsing throws. 0
     * appears when the key exists but its value cannot be read as a long.
     */
    private long timestamp = -1L;

    /**
     * Returns null only for null input. Otherwise it returns a config even if an animation item
     * fails, because the exception is caught and the partly filled instance is returned. Reads run
     * top to bottom: plain fields first, then tags, then animation items, then the timestamp gate,
     * so a failure in items leaves all earlier fields set.
     */
    public static TemplateConfig parse(JSONObject json) {
        // Fetched before anything else because its presence is tested after the items loop to
        // decide whether ticket and timestamp are read at all.
        String timestampKey = decrypt_string.decrypt(new int[]{56285, 169, 175, 180, 186, 186, 184, 175, 142, 177, 180, 185, 184,
                144, 180, 179, 153, 180, 174, 169, 188, 179, 190, 184});
        // A null source produces a null result, not an empty config.
        if (json == null) {
            return null;
        }

        TemplateConfig config = new TemplateConfig();

        // The two-argument optString returns the given fallback when the key is missing. The
        // one-argument form used further down has no fallback of its own choosing.
        config.setValue(json.optString(decrypt_string.decrypt(new int[]{33742, 175, 170, 154, 183, 190, 171}), decrypt_string.decrypt(new int[]{46311, 130, 138, 133, 130, 131, 130, 131})));
        config.setValueType(json.optString(decrypt_string.decrypt(new int[]{38259, 16, 31, 26, 16, 24, 50, 1, 22, 18}), decrypt_string.decrypt(new int[]{56103, 68, 85, 66, 70, 83, 78, 81, 66})));
        config.setLabel(json.optString(decrypt_string.decrypt(new int[]{54321, 82, 93, 88, 82, 90, 101, 88, 86, 86, 84, 67}), decrypt_string.decrypt(new int[]{41907, 208, 223, 218, 208, 216})));
        config.setPath(json.optString(decrypt_string.decrypt(new int[]{433, 215, 222, 223, 197, 247, 208, 220, 216, 221, 200}), decrypt_string.decrypt(new int[]{48951, 103, 94, 89, 80, 113, 86, 89, 80, 100, 116})));
        // The string in offsetKey has two roles: it is the fallback text for the title here, and
        // it is also the key whose value fills offset further down.
        String titleKey = decrypt_string.decrypt(new int[]{54117, 17, 0, 29, 17, 36, 9, 12, 2, 11});
        String offsetKey = decrypt_string.decrypt(new int[]{492, 128, 137, 138, 152});
        config.setTitle(json.optString(titleKey, offsetKey));
        config.setText(json.optString(decrypt_string.decrypt(new int[]{45251, 160, 172, 175, 172, 177}), decrypt_string.decrypt(new int[]{40562, 81, 75, 75, 75, 75, 75, 75})));
        config.setCategory(json.optString(decrypt_string.decrypt(new int[]{35787, 169, 172, 136, 164, 167, 164, 185}), decrypt_string.decrypt(new int[]{52637, 233, 239, 252, 243, 238, 237, 252, 239, 248, 243, 233})));
        String linkKey = decrypt_string.decrypt(new int[]{55705, 251, 254, 208, 244, 254, 204, 235, 245});
        // defaultString is the shared fallback for link, name label, subtitle, image URL, hint and
        // code; changing it changes all six.
        String defaultString = decrypt_string.decrypt(new int[]{40941});
        config.setLink(json.optString(linkKey, defaultString));
        config.setNameLabel(json.optString(decrypt_string.decrypt(new int[]{64338, 48, 53, 27, 63, 53, 22, 51, 38, 51}), defaultString));
        config.setDescription(json.optString(decrypt_string.decrypt(new int[]{36569, 187, 182, 171, 189, 188, 171, 154, 182, 181, 182, 171}), decrypt_string.decrypt(new int[]{61369, 154, 137, 137, 137, 137, 137, 137})));
        config.setCaption(json.optString(decrypt_string.decrypt(new int[]{34336, 66, 79, 82, 68, 69, 82, 115, 84, 89, 76, 69}), decrypt_string.decrypt(new int[]{49017, 10, 22, 21, 16, 29})));
        config.setHeader(json.optString(decrypt_string.decrypt(new int[]{40512, 40, 37, 41, 39, 40, 52, 13, 47, 36, 37}), decrypt_string.decrypt(new int[]{10552, 89, 77, 76, 87})));
        config.setFooter(json.optString(decrypt_string.decrypt(new int[]{39594, 221, 195, 206, 222, 194, 231, 197, 206, 207}), decrypt_string.decrypt(new int[]{42117, 227, 236, 253, 224, 225})));
        config.setSubtitle(json.optString(decrypt_string.decrypt(new int[]{6373, 140, 139, 145, 128, 151, 132, 134, 145, 177, 128, 157, 145}), defaultString));
        String pinnedKey = decrypt_string.decrypt(new int[]{36113, 120, 98, 66, 121, 126, 102, 83, 118, 82, 126, 127, 101, 99, 126, 125});
        // The explicit false matches what one-argument optBoolean returns anyway, so a missing or
        // non-boolean value leaves pinned false.
        config.setPinned(json.optBoolean(pinnedKey, false));
        config.setImageUrl(json.optString(decrypt_string.decrypt(new int[]{29558, 31, 24, 2, 19, 4, 23, 21, 2, 52, 17, 53, 25, 26, 25, 4}), defaultString));
        // Holds positionX, positionY and the two ratio values. If the object is missing or not an
        // object, all four keep their field defaults of 0 and 0.0. If it is present, each missing
        // subkey still gives 0.
        JSONObject positionJson = json.optJSONObject(decrypt_string.decrypt(new int[]{36391, 78, 73, 83, 66, 85, 70, 68, 83, 119, 72, 84, 78, 83, 78, 72, 73}));
        if (positionJson != null) {
            config.setPositionX(positionJson.optInt(decrypt_string.decrypt(new int[]{2081, 85, 83, 64, 79, 82, 77, 64, 85, 68, 120}), 0));
            config.setPositionY(positionJson.optInt(decrypt_string.decrypt(new int[]{37307, 207, 201, 218, 213, 200, 215, 218, 207, 222, 227}), 0));
            // A ratio here is a double, unlike the two int positions above, so a value such as
            // 0.25 survives intact.
            config.setPositionRatioX(positionJson.optDouble(decrypt_string.decrypt(new int[]{38003, 0, 16, 18, 31, 22, 43}), 0.0));
            config.setPositionRatioY(positionJson.optDouble(decrypt_string.decrypt(new int[]{59232, 19, 3, 1, 12, 5, 57}), 0.0));
        }
        config.setHint(json.optString(decrypt_string.decrypt(new int[]{2705, 248, 255, 229, 244, 227, 240, 242, 229, 197, 232, 225, 244}), defaultString));
        // A fallback of -1 lets later code tell a missing slot from slot 0; e.g. an absent key
        // gives -1, while an explicit 0 gives 0.
        config.setSlot(json.optInt(decrypt_string.decrypt(new int[]{50056, 225, 230, 252, 237, 250, 233, 235, 252, 219, 228, 225, 236, 237, 204, 225, 250, 237, 235, 252, 225, 231, 230}), -1));
        config.setKey(json.optString(decrypt_string.decrypt(new int[]{28286, 20, 11, 13, 10, 23, 24, 7, 54, 17, 12, 23, 4, 17, 16, 10, 31, 18}), decrypt_string.decrypt(new int[]{22965, 198, 197, 212, 214, 208, 152, 212, 199, 218, 192, 219, 209})));
        String groupKey = decrypt_string.decrypt(new int[]{56012, 166, 185, 191, 184, 165, 170, 181, 154, 169, 190, 184, 165, 175, 173, 160});
        // defaultGroup is reused as the fallback for url further down, so both fields share the
        // same default text.
        String defaultGroup = decrypt_string.decrypt(new int[]{36459, 13, 7, 14, 19, 70, 24, 31, 10, 25, 31});
        config.setGroup(json.optString(groupKey, defaultGroup));
        // No fallback is passed, so a missing key stores NaN. The delay shift in the items loop
        // compares with greater than zero, which is false for NaN, so no delay is touched.
        config.setScale(json.optDouble(decrypt_string.decrypt(new int[]{28683, 127, 98, 102, 98, 101, 108, 88, 127, 106, 121, 127})));
        config.setOpacity(json.optDouble(decrypt_string.decrypt(new int[]{38518, 2, 31, 27, 31, 24, 17, 51, 24, 18})));
        // The cast narrows a double to a float, so fractional values can lose precision: 0.1, for
        // example, becomes the nearest float.
        config.setHeight((float) json.optDouble(decrypt_string.decrypt(new int[]{22825, 94, 64, 77, 93, 65}), 0.0));
        config.setRotateX((float) json.optDouble(decrypt_string.decrypt(new int[]{38061, 197, 200, 196, 202, 197, 217}), 0.0));
        config.setScaleX((float) json.optDouble(decrypt_string.decrypt(new int[]{12679, 229, 232, 245, 227, 226, 245, 213, 230, 227, 238, 242, 244}), 0.0));
        config.setWidth((float) json.optDouble(decrypt_string.decrypt(new int[]{51719, 101, 104, 117, 99, 98, 117, 84, 110, 125, 98}), 0.0));
        config.setVisible(json.optBoolean(decrypt_string.decrypt(new int[]{38272, 233, 238, 244, 229, 242, 225, 227, 244, 214, 225, 236, 233, 228, 225, 244, 229}), false));
        config.setAlpha((float) json.optDouble(decrypt_string.decrypt(new int[]{61802, 12, 5, 4, 30, 57, 3, 16, 15}), 0.0));
        config.setRatio((float) json.optDouble(decrypt_string.decrypt(new int[]{58873, 137, 152, 157, 157, 144, 151, 158, 187, 150, 141, 141, 150, 148}), 0.0));
        config.setScaleY((float) json.optDouble(decrypt_string.decrypt(new int[]{35493, 213, 196, 193, 193, 204, 203, 194, 233, 192, 195, 209}), 0.0));
        config.setMargin((float) json.optDouble(decrypt_string.decrypt(new int[]{28089, 201, 216, 221, 221, 208, 215, 222, 235, 208, 222, 209, 205}), 0.0));
        config.setPadding((float) json.optDouble(decrypt_string.decrypt(new int[]{11328, 48, 33, 36, 36, 41, 46, 39, 20, 47, 48}), 0.0));
        config.setRepeat(json.optBoolean(decrypt_string.decrypt(new int[]{48675, 79, 74, 77, 70, 101, 70, 70, 71}), false));
        config.setLevel(json.optInt(decrypt_string.decrypt(new int[]{10235, 151, 146, 149, 158, 184, 148, 142, 149, 143}), 0));
        // The fallback 1.2 applies only to a missing or unreadable key; an explicit 0 stays 0.
        config.setWeight(json.optDouble(decrypt_string.decrypt(new int[]{26220, 0, 5, 2, 9, 36, 9, 5, 11, 4, 24}), 1.2));
        config.setMinimum(json.optInt(decrypt_string.decrypt(new int[]{38187, 71, 78, 95, 95, 78, 89, 120, 91, 74, 72, 66, 69, 76}), 0));
        config.setTracked(json.optBoolean(decrypt_string.decrypt(new int[]{37199, 38, 60, 11, 46, 59, 46, 9, 38, 55, 42, 43}), false));
        // From here on, many reads use the one-argument forms, which give 0 for ints, false for
        // booleans, NaN for doubles and the library's own text for strings when the value is
        // missing.
        config.setVersion(json.optInt(decrypt_string.decrypt(new int[]{55344, 86, 95, 94, 68, 103, 85, 89, 87, 88, 68})));
        config.setShown(json.optBoolean(decrypt_string.decrypt(new int[]{59054, 194, 199, 192, 203, 226, 199, 195, 199, 218})));
        config.setSequence2(json.optInt(decrypt_string.decrypt(new int[]{59800, 232, 247, 235, 241, 236, 241, 247, 246})));
        config.setType(json.optString(decrypt_string.decrypt(new int[]{63441, 176, 189, 184, 182, 191})));
        config.setMuted(json.optBoolean(decrypt_string.decrypt(new int[]{39850, 223, 217, 207, 230, 207, 204, 222})));
        config.setSkipAllowed(json.optBoolean(decrypt_string.decrypt(new int[]{27339, 190, 184, 174, 153, 162, 172, 163, 191})));
        config.setDone(json.optBoolean(decrypt_string.decrypt(new int[]{40315, 14, 8, 30, 47, 20, 11})));
        config.setHidden(json.optBoolean(decrypt_string.decrypt(new int[]{1310, 107, 109, 123, 92, 113, 106, 106, 113, 115})));
        config.setKind(json.optString(decrypt_string.decrypt(new int[]{45273, 189, 184, 173, 184})));
        // Kept as the JSONObject parse found, or null; no further reading of its contents happens
        // here.
        config.setExtraJson(json.optJSONObject(decrypt_string.decrypt(new int[]{38137, 144, 200, 193, 151})));
        config.setColumn(json.optInt(decrypt_string.decrypt(new int[]{41597, 16, 28, 15, 26, 20, 19, 49, 24, 27, 9})));
        config.setSequence(json.optInt(decrypt_string.decrypt(new int[]{51204, 105, 101, 118, 99, 109, 106, 86, 109, 99, 108, 112})));
        config.setExtent(json.optInt(decrypt_string.decrypt(new int[]{59392, 109, 97, 114, 103, 105, 110, 84, 111, 112})));
        config.setRevision(json.optInt(decrypt_string.decrypt(new int[]{17036, 225, 237, 254, 235, 229, 226, 206, 227, 248, 248, 227, 225})));
        config.setLimit(json.optInt(decrypt_string.decrypt(new int[]{14646, 66, 87, 81, 123, 87, 78, 117, 89, 67, 88, 66})));
        config.setConsumed(json.optBoolean(decrypt_string.decrypt(new int[]{21094, 7, 10, 10, 9, 17, 50, 3, 30, 18, 32, 10, 9, 17})));
        config.setSkipped(json.optInt(decrypt_string.decrypt(new int[]{58175, 75, 90, 71, 75, 121, 83, 80, 72, 107, 70, 79, 90})));
        config.setLane(json.optInt(decrypt_string.decrypt(new int[]{36026, 206, 223, 194, 206, 252, 214, 213, 205, 254, 207, 200, 219, 206, 211, 213, 212})));
        // Reuses offsetKey, the same string that served as the title fallback above, as the lookup
        // key for offset.
        config.setOffset(json.optInt(offsetKey));
        config.setIndex(json.optInt(decrypt_string.decrypt(new int[]{54384, 2, 25, 23, 24, 4})));
        config.setCount(json.optInt(decrypt_string.decrypt(new int[]{42727, 147, 136, 151})));
        config.setRowCount(json.optInt(decrypt_string.decrypt(new int[]{15390, 124, 113, 106, 106, 113, 115})));
        // Falls back to defaultGroup, the same text used for group.
        config.setUrl(json.optString(decrypt_string.decrypt(new int[]{9930, 171, 166, 163, 173, 164, 131, 190, 175, 167, 185}), defaultGroup));
        config.setCode(json.optString(decrypt_string.decrypt(new int[]{38818, 198, 203, 208, 199, 193, 214, 203, 205, 204}), defaultString));
        config.setActive(json.optBoolean(decrypt_string.decrypt(new int[]{33452, 192, 195, 195, 220}), false));
        config.setSpacing(json.optInt(decrypt_string.decrypt(new int[]{11949, 215, 228, 195, 201, 200, 213})));
        config.setQuality(json.optInt(decrypt_string.decrypt(new int[]{13920, 9, 14, 20, 5, 18, 1, 3, 20, 54, 9, 19, 9, 2, 12, 5, 52, 9, 13, 5})));
        config.setFlags(json.optInt(decrypt_string.decrypt(new int[]{55247, 166, 161, 187, 170, 189, 174, 172, 187, 135, 166, 171, 171, 170, 161, 155, 166, 162, 170})));
        config.setEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{33235, 186, 189, 167, 182, 161, 178, 176, 167, 150, 189, 178, 177, 191, 182, 158, 178, 160, 184})));
        config.setReported(json.optBoolean(decrypt_string.decrypt(new int[]{21905, 248, 255, 229, 244, 227, 240, 242, 229, 198, 254, 255, 229, 217, 248, 245, 244})));
        config.setFormat(json.optString(decrypt_string.decrypt(new int[]{7034, 24, 29, 61, 8, 27, 30, 19, 31, 20, 14})));
        config.setRetry(json.optInt(decrypt_string.decrypt(new int[]{18688, 97, 114, 101, 97, 84, 121, 112, 101})));
        // An explicit fallback of 0, the same as optInt would give with none.
        config.setMode(json.optInt(decrypt_string.decrypt(new int[]{32051, 90, 93, 71, 86, 65, 82, 80, 71, 96, 95, 90, 87, 86, 103, 91, 65, 86, 64, 91, 92, 95, 87}), 0));
        // the default state depends on the global ad express flag
        int defaultState = AdExpressContext.isDebug() ? 0 : 120;
        config.setState(json.optInt(decrypt_string.decrypt(new int[]{39042, 235, 236, 246, 231, 240, 227, 225, 246, 192, 237, 246, 246, 237, 239, 198, 235, 241, 246, 227, 236, 225, 231}), defaultState));
        config.setClickable(json.optBoolean(decrypt_string.decrypt(new int[]{29566, 17, 14, 27, 16, 46, 18, 31, 7, 31, 28, 18, 27, 50, 31, 16, 26, 23, 16, 25, 46, 31, 25, 27}), false));
        // Kept for applyNativeExtras, which lays its keys over this instance later; a null here
        // makes that call do nothing.
        config.setNativeJson(json.optJSONObject(decrypt_string.decrypt(new int[]{26644, 98, 125, 112, 113, 123})));
        // Kept for applyFormExtras in the same way as nativeJson.
        config.setFormJson(json.optJSONObject(decrypt_string.decrypt(new int[]{46285, 164, 160, 172, 170, 168})));
        config.setRank(json.optInt(decrypt_string.decrypt(new int[]{12171, 233, 228, 249, 239, 238, 249, 216, 227, 234, 239, 228, 252, 206, 243, 255, 238, 229, 255})));
        config.setExpanded(json.optBoolean(decrypt_string.decrypt(new int[]{39606, 212, 209, 241, 215, 195, 197, 211, 244, 218, 195, 196})));
        config.setBound(json.optInt(decrypt_string.decrypt(new int[]{892, 30, 27, 59, 29, 9, 15, 25, 62, 16, 9, 14, 46, 29, 24, 21, 9, 15})));
        config.setLocked(json.optBoolean(decrypt_string.decrypt(new int[]{63982, 157, 134, 129, 153, 186, 135, 131, 139, 190, 156, 129, 137, 156, 139, 157, 157}), false));
        config.setCacheable(json.optBoolean(decrypt_string.decrypt(new int[]{8894, 205, 214, 209, 201, 238, 210, 223, 199, 252, 203, 202, 202, 209, 208}), false));
        config.setDuration(json.optDouble(decrypt_string.decrypt(new int[]{65271, 149, 144, 180, 152, 155, 152, 133, 180, 144}), 0.0));
        config.setOrder(json.optInt(decrypt_string.decrypt(new int[]{27285, 247, 242, 216, 244, 225, 240, 231, 252, 244, 249, 214, 240, 251, 225, 240, 231, 214, 244, 249, 246, 214, 250, 249, 250, 231}), 0));
        config.setDepth(json.optInt(decrypt_string.decrypt(new int[]{46084, 102, 107, 118, 96, 97, 118, 80, 107, 116, 72, 97, 98, 112, 86, 101, 96, 109, 113, 119}), 0));
        config.setStyle(json.optInt(decrypt_string.decrypt(new int[]{58460, 62, 51, 46, 56, 57, 46, 8, 51, 44, 14, 53, 59, 52, 40, 14, 61, 56, 53, 41, 47}), 0));
        config.setLimitValue(json.optInt(decrypt_string.decrypt(new int[]{52051, 49, 60, 33, 55, 54, 33, 17, 60, 39, 39, 60, 62, 31, 54, 53, 39, 1, 50, 55, 58, 38, 32}), 0));
        config.setPriority(json.optInt(decrypt_string.decrypt(new int[]{46792, 170, 167, 186, 172, 173, 186, 138, 167, 188, 188, 167, 165, 154, 161, 175, 160, 188, 154, 169, 172, 161, 189, 187}), 0));
        config.setConfigJson(json.optJSONObject(decrypt_string.decrypt(new int[]{3469, 228, 227, 249, 232, 255, 236, 238, 249, 196, 188, 181, 227})));
        // Read without a fallback, so an absent key leaves whatever one-argument optString
        // returns.
        config.setReload(json.optString(decrypt_string.decrypt(new int[]{47092, 157, 153, 149, 147, 145, 187, 150, 158, 145, 151, 128, 178, 157, 128})));
        config.setRegulation(json.optString(decrypt_string.decrypt(new int[]{51832, 17, 22, 12, 29, 10, 25, 27, 12, 44, 17, 12, 20, 29})));
        config.setCheckpoint(json.optInt(decrypt_string.decrypt(new int[]{62877, 244, 243, 233, 248, 239, 252, 254, 233, 201, 248, 229, 233, 205, 242, 238, 244, 233, 244, 242, 243, 201, 242, 237})));
        config.setIcon(json.optString(decrypt_string.decrypt(new int[]{25942, 63, 59, 55, 49, 51, 26, 57, 34, 34, 63, 51, 2, 57, 37, 6, 55, 34, 62})));
        config.setReady(json.optBoolean(decrypt_string.decrypt(new int[]{37939, 82, 93, 90, 94, 82, 71, 90, 92, 93, 64, 127, 92, 92, 67})));
        config.setRotation(json.optInt(decrypt_string.decrypt(new int[]{13780, 184, 187, 160, 160, 189, 177, 149, 164, 164, 154, 181, 185, 177, 153, 181, 172, 152, 177, 186, 179, 160, 188})));
        config.setMaximum(json.optInt(decrypt_string.decrypt(new int[]{40650, 166, 165, 190, 190, 163, 175, 139, 174, 142, 175, 185, 169, 135, 171, 178, 134, 175, 164, 173, 190, 162})));
        config.setBatch(json.optInt(decrypt_string.decrypt(new int[]{46867, 127, 124, 103, 103, 122, 118, 82, 119, 71, 122, 103, 127, 118, 94, 114, 107, 95, 118, 125, 116, 103, 123})));
        config.setIdentifier(json.optString(decrypt_string.decrypt(new int[]{38050, 203, 207, 195, 197, 199, 228, 206, 203, 210, 241, 206, 203, 198, 199, 246, 219, 210, 199})));
        // Last plain field read; the tags and items blocks that follow may leave their fields
        // null.
        config.setLoaded(json.optBoolean(decrypt_string.decrypt(new int[]{35834, 147, 137, 185, 150, 147, 153, 145, 191, 140, 159, 148, 142, 179, 148, 142, 159, 136, 153, 159, 138, 142})));

        String tagsKey = decrypt_string.decrypt(new int[]{45331, 117, 122, 127, 103, 118, 97, 80, 124, 127, 124, 97});
        // The has check alone is not enough. If the key exists but holds a non-array, optJSONArray
        // returns null and tags stays null.
        if (json.has(tagsKey)) {
            List<String> tags = new ArrayList<>();
            JSONArray tagsArray = json.optJSONArray(tagsKey);
            if (tagsArray != null) {
                for (int i = 0; i < tagsArray.length(); i++) {
                    // optString(i) turns a non-string element such as the number 3 into its text
                    // form instead of failing.
                    tags.add(tagsArray.optString(i));
                }
                // Set only after the whole array is read, so a present array with zero elements
                // yields an empty list.
                config.setTags(tags);
            }
        }

        String itemsKey = decrypt_string.decrypt(new int[]{54838, 87, 88, 95, 91, 87, 66, 95, 89, 88, 69});
        // The try wraps the items loop and the ticket/timestamp reads, so a failure in any element
        // skips everything after it but keeps fields set earlier.
        try {
            JSONArray itemsArray = json.optJSONArray(itemsKey);
            if (itemsArray != null) {
                // Built locally and stored only after the loop ends, so a failure part-way leaves
                // items null instead of holding a partial list.
                List<AnimationConfig> items = new ArrayList<>();
                for (int i = 0; i < itemsArray.length(); i++) {
                    // getJSONObject throws when an element is not an object, for example a bare
                    // number. Control then jumps to the catch, items stays null, ticket stays null
                    // and timestamp stays -1.
                    JSONObject itemObj = itemsArray.getJSONObject(i);
                    AnimationConfig animationConfig = new AnimationConfig();
                    // Each AnimationConfig field below is read with a one-argument getter unless a
                    // fallback is shown. Missing doubles therefore become NaN and missing ints
                    // become 0.
                    animationConfig.setAnimationType(itemObj.optString(decrypt_string.decrypt(new int[]{37106, 147, 156, 155, 159, 147, 134, 155, 157, 156, 166, 139, 130, 151})));
                    animationConfig.setDuration(itemObj.optDouble(decrypt_string.decrypt(new int[]{30483, 114, 125, 122, 126, 114, 103, 122, 124, 125, 87, 102, 97, 114, 103, 122, 124, 125})));
                    animationConfig.setScaleX(itemObj.optDouble(decrypt_string.decrypt(new int[]{14543, 174, 161, 166, 162, 174, 187, 166, 160, 161, 156, 172, 174, 163, 170, 151})));
                    animationConfig.setScaleY(itemObj.optDouble(decrypt_string.decrypt(new int[]{47420, 93, 82, 85, 81, 93, 72, 85, 83, 82, 111, 95, 93, 80, 89, 101})));
                    animationConfig.setTimingFunction(itemObj.optString(decrypt_string.decrypt(new int[]{32825, 88, 87, 80, 84, 88, 77, 80, 86, 87, 109, 80, 84, 92, 127, 76, 87, 90, 77, 80, 86, 87})));
                    // The delay is read first and then possibly raised by the node scale below. An
                    // item without a delay key starts at NaN, and NaN plus any scale stays NaN.
                    animationConfig.setDelay(itemObj.optDouble(decrypt_string.decrypt(new int[]{33981, 220, 211, 212, 208, 220, 201, 212, 210, 211, 249, 216, 209, 220, 196})));
                    animationConfig.setIterationCount(itemObj.optInt(decrypt_string.decrypt(new int[]{52093, 28, 19, 20, 16, 28, 9, 20, 18, 19, 52, 9, 24, 15, 28, 9, 20, 18, 19, 62, 18, 8, 19, 9})));
                    animationConfig.setDirection(itemObj.optString(decrypt_string.decrypt(new int[]{38676, 117, 122, 125, 121, 117, 96, 125, 123, 122, 80, 125, 102, 113, 119, 96, 125, 123, 122})));
                    animationConfig.setInterval(itemObj.optDouble(decrypt_string.decrypt(new int[]{41489, 112, 127, 120, 124, 112, 101, 120, 126, 127, 88, 127, 101, 116, 99, 103, 112, 125})));
                    animationConfig.setRotateAngle(itemObj.optInt(decrypt_string.decrypt(new int[]{41139, 210, 221, 218, 222, 210, 199, 218, 220, 221, 241, 220, 193, 215, 214, 193, 228, 218, 215, 199, 219})));
                    // Read as a long, so large values are not cut down to int range.
                    animationConfig.setStartTime(itemObj.optLong(decrypt_string.decrypt(new int[]{39616, 171, 165, 185})));
                    animationConfig.setFillMode(itemObj.optInt(decrypt_string.decrypt(new int[]{16620, 141, 130, 133, 129, 141, 152, 133, 131, 130, 169, 138, 138, 137, 143, 152, 187, 133, 136, 152, 132})));
                    // Defaults to 1 rather than 0, so an item without this key plays once.
                    animationConfig.setPlayCount(itemObj.optInt(decrypt_string.decrypt(new int[]{52575, 62, 49, 54, 50, 62, 43, 54, 48, 49, 12, 40, 54, 49, 56}), 1));
                    animationConfig.setTranslateX(itemObj.optInt(decrypt_string.decrypt(new int[]{16227, 2, 13, 10, 14, 2, 23, 10, 12, 13, 55, 17, 2, 13, 16, 15, 2, 23, 6, 59})));
                    animationConfig.setTranslateY(itemObj.optInt(decrypt_string.decrypt(new int[]{48823, 214, 217, 222, 218, 214, 195, 222, 216, 217, 227, 197, 214, 217, 196, 219, 214, 195, 210, 238})));
                    animationConfig.setStartValue(itemObj.optString(decrypt_string.decrypt(new int[]{57622, 119, 120, 127, 123, 119, 98, 127, 121, 120, 68, 127, 102, 102, 122, 115, 84, 119, 117, 125, 113, 100, 121, 99, 120, 114, 85, 121, 122, 121, 100})));
                    animationConfig.setEndValue(itemObj.optString(decrypt_string.decrypt(new int[]{55311, 110, 97, 102, 98, 110, 123, 102, 96, 97, 92, 108, 110, 99, 106, 75, 102, 125, 106, 108, 123, 102, 96, 97})));
                    animationConfig.setOffsetValue(itemObj.optInt(decrypt_string.decrypt(new int[]{30736, 113, 126, 121, 125, 113, 100, 121, 127, 126, 86, 113, 116, 117, 67, 100, 113, 98, 100})));
                    animationConfig.setFrameCount(itemObj.optInt(decrypt_string.decrypt(new int[]{60664, 153, 150, 145, 149, 153, 140, 145, 151, 150, 190, 153, 156, 157, 189, 150, 156})));
                    animationConfig.setEasing(itemObj.optString(decrypt_string.decrypt(new int[]{28676, 101, 106, 109, 105, 101, 112, 109, 107, 106, 66, 109, 104, 104, 73, 107, 96, 97})));
                    animationConfig.setTargetIndex(itemObj.optInt(decrypt_string.decrypt(new int[]{32289, 64, 79, 72, 76, 64, 85, 72, 78, 79, 99, 78, 84, 79, 66, 68, 105, 68, 72, 70, 73, 85})));
                    // a positive node-level value is added to every item's delay
                    if (config.getScale() > 0.0) {
                        animationConfig.setDelay(animationConfig.getDelay() + config.getScale());
                    }
                    items.add(animationConfig);
                }
                // An empty items array stores an empty list here, so null and empty mean different
                // things to readers of getItems.
                config.setItems(items);
            }
            // Without the timestamp key the method returns here, leaving ticket null and timestamp
            // at its initial -1.
            if (!json.has(timestampKey)) {
                return config;
            }
            String ticketKey = decrypt_string.decrypt(new int[]{62406, 178, 180, 175, 161, 161, 163, 180, 149, 170, 175, 162, 163, 130, 175, 180, 163, 165, 178, 175, 169, 168});
            String defaultTicket = decrypt_string.decrypt(new int[]{24033, 209});
            // Uses a fixed two-element fallback array passed to decrypt_string.decrypt when the
            // ticket key is missing.
            config.setTicket(json.optString(ticketKey, defaultTicket));
            // Here the fallback is 0, so a present but unreadable timestamp gives 0, while an
            // absent key leaves -1.
            config.setTimestamp(json.optLong(timestampKey, 0L));
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getStyle() {
        return this.style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Returns depth, which parse fills and setDepth writes.
     */
    public int getZIndex() {
        return this.depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getLimitValue() {
        return this.limitValue;
    }

    public void setLimitValue(int limitValue) {
        this.limitValue = limitValue;
    }

    /**
     * Null when parse found no object under its key; no applyExtras case changes it.
     */
    public JSONObject getConfigJson() {
        return this.configJson;
    }

    /**
     * May be -1, the parse fallback, when the source carried no slot.
     */
    public int getSlot() {
        return this.slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public double getDuration() {
        return this.duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getFormat() {
        return this.format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * parse narrows the double to float; an applyExtras case writes it the same way.
     */
    public float getScaleX() {
        return this.scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setRotateX(float rotateX) {
        this.rotateX = rotateX;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getRatio() {
        return this.ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getMargin() {
        return this.margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public float getPadding() {
        return this.padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * NaN when parse found no usable value. A later change here does not shift item delays again,
     * because that shift happens only inside parse.
     */
    public double getScale() {
        return this.scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * Returns opacity, which can be NaN when parse found no value.
     */
    public double getRatioValue() {
        return this.opacity;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPath(String path2) {
        this.path = path2;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text2) {
        this.text = text2;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category2) {
        this.category = category2;
    }

    public void setLink(String link2) {
        this.link = link2;
    }

    public String getLink() {
        return this.link;
    }

    private void setNameLabel(String nameLabel2) {
        this.nameLabel = nameLabel2;
    }

    public String getNameLabel() {
        return this.nameLabel;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description2) {
        this.description = description2;
    }

    public void setCaption(String caption2) {
        this.caption = caption2;
    }

    public String getHeader() {
        return this.header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getFooter() {
        return this.footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Returns imageUrl, set by parse and by one applyExtras case.
     */
    public String getBackgroundUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public void setPinned(boolean pinned2) {
        this.pinned = pinned2;
    }

    public int getPositionX() {
        return this.positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return this.positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    /**
     * Returns positionRatioX, which is 0.0 unless a nested position object was seen.
     */
    public double getOffsetX() {
        return this.positionRatioX;
    }

    public void setPositionRatioX(double positionRatioX) {
        this.positionRatioX = positionRatioX;
    }

    /**
     * Returns positionRatioY under the same rule as getOffsetX.
     */
    public double getOffsetY() {
        return this.positionRatioY;
    }

    public void setPositionRatioY(double positionRatioY) {
        this.positionRatioY = positionRatioY;
    }

    public String getHint() {
        return this.hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getValueType() {
        return this.valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getGroup() {
        return this.group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isRepeat() {
        return this.repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public int getExtent() {
        return this.extent;
    }

    public void setExtent(int extent) {
        this.extent = extent;
    }

    public int getRevision() {
        return this.revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public int getColumn() {
        return this.column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Usually 1.2 when parse saw no key. After an applyExtras overlay with an unreadable value it
     * can be NaN.
     */
    public double getWeight() {
        return this.weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getMinimum() {
        return this.minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public boolean isTracked() {
        return this.tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isShown() {
        return this.shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * Returns sequence2, written through setSequence2 by parse and applyExtras.
     */
    public int getLineSpacing() {
        return this.sequence2;
    }

    public void setSequence2(int sequence) {
        this.sequence2 = sequence;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type2) {
        this.type = type2;
    }

    public boolean isMuted() {
        return this.muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isSkipAllowed() {
        return this.skipAllowed;
    }

    public void setSkipAllowed(boolean skipAllowed) {
        this.skipAllowed = skipAllowed;
    }

    public boolean isDone() {
        return this.done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getKind() {
        return this.kind;
    }

    public void setKind(String kind2) {
        this.kind = kind2;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public JSONObject getExtraJson() {
        return this.extraJson;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isConsumed() {
        return this.consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    /**
     * Returns skipped, written through setSkipped.
     */
    public int getLetterSpacing() {
        return this.skipped;
    }

    public void setSkipped(int skipped) {
        this.skipped = skipped;
    }

    /**
     * Returns lane, written through setLane.
     */
    public int getColumnCount() {
        return this.lane;
    }

    public void setLane(int lane) {
        this.lane = lane;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url2) {
        this.url = url2;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns spacing, written through setSpacing.
     */
    public int getItemSpacing() {
        return this.spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon2) {
        this.icon = icon2;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean ready2) {
        this.ready = ready2;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getBatch() {
        return this.batch;
    }

    public void setBatch(int batch2) {
        this.batch = batch2;
    }

    public int getMaximum() {
        return this.maximum;
    }

    public void setMaximum(int maximum2) {
        this.maximum = maximum2;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }

    /**
     * Returns quality, written through setQuality.
     */
    public int getStrokeWidth() {
        return this.quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public boolean isReported() {
        return this.reported;
    }

    public void setReload(String reload2) {
        this.reload = reload2;
    }

    public String getReload() {
        return this.reload;
    }

    public void setCheckpoint(int checkpoint2) {
        this.checkpoint = checkpoint2;
    }

    public int getCheckpoint() {
        return this.checkpoint;
    }

    /**
     * Returns the stored list itself, which is null when parse saw no array or an element failed,
     * and empty for an empty array.
     */
    public List<AnimationConfig> getItems() {
        return this.items;
    }

    /**
     * Walks items in order. The first item whose getAnimType equals a fixed string and whose
     * offset is negative decides the answer, returned as the negated offset: an offset of -5 gives
     * 5. Matching items with zero or positive offsets are passed over. A null list or no match
     * gives 0.
     */
    public int getAutoSkipSeconds() {
        List<AnimationConfig> list = this.items;

        if (list != null) {
            for (AnimationConfig item : list) {

                String animationType = item.getAnimType();

                // The constant is on the left of equals, so an item with a null type just fails
                // the test. Negating Integer.MIN_VALUE gives Integer.MIN_VALUE itself, so that one
                // input comes back negative.
                if (decrypt_string.decrypt(new int[]{64944, 196, 194, 209, 222, 195, 220, 209, 196, 213}).equals(animationType) && item.getOffsetValue() < 0) {
                    return -item.getOffsetValue();
                }
            }
        }
        return 0;
    }

    public void setItems(List<AnimationConfig> items2) {
        this.items = items2;
    }

    /**
     * Returns retry, written through setRetry.
     */
    public int getMaxHeight() {
        return this.retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    /**
     * Returns mode, which parse defaults to 0.
     */
    public int getTextDirection() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns rank, written through setRank.
     */
    public int getMaxWidth() {
        return this.rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Returns expanded, which only parse sets among this class's methods.
     */
    public boolean isVisibleOnScreen() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded2) {
        this.expanded = expanded2;
    }

    public int getBound() {
        return this.bound;
    }

    public void setBound(int bound) {
        this.bound = bound;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked2) {
        this.locked = locked2;
    }

    public boolean isCacheable() {
        return this.cacheable;
    }

    public void setCacheable(boolean cacheable2) {
        this.cacheable = cacheable2;
    }

    /**
     * Returns state, whose parse fallback is 0 in debug and 120 otherwise.
     */
    public int getDelay() {
        return this.state;
    }

    public void setState(int state2) {
        this.state = state2;
    }

    public String getSource() {
        return this.source;
    }

    /**
     * Writes source, which getSource returns. Neither parse nor applyExtras calls this, so source
     * stays null until a caller sets it.
     */
    public void setTag(String source2) {
        this.source = source2;
    }

    public void setScroll(int scroll2) {
        this.scroll = scroll2;
    }

    /**
     * The direction a scroll element scrolls in (WidgetFactory builds a vertical or a sideways
     * scroll from it). No template key for it is known here, the keys being hidden strings, so
     * nothing sets it and a scroll element scrolls sideways.
     */
    public String getScrollDirection() {
        return scrollDirection;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public void setClickable(boolean clickable2) {
        this.clickable = clickable2;
    }

    public void setNativeJson(JSONObject nativeJson2) {
        this.nativeJson = nativeJson2;
    }

    public JSONObject getFormJson() {
        return this.formJson;
    }

    public void setFormJson(JSONObject formJson2) {
        this.formJson = formJson2;
    }

    public void setConfigJson(JSONObject configJson3) {
        this.configJson = configJson3;
    }

    /**
     * Returns regulation, read by parse with one-argument optString.
     */
    public String getExtra() {
        return this.regulation;
    }

    public void setRegulation(String regulation2) {
        this.regulation = regulation2;
    }

    /**
     * Lays nativeJson's keys over this instance. If nativeJson is null, nothing changes. When both
     * overlays run, whichever runs second wins for any key present in both objects.
     */
    public void applyNativeExtras() {
        applyExtras(this, this.nativeJson);
    }

    /**
     * Same overlay using formJson; calling order against applyNativeExtras decides which value a
     * shared key keeps.
     */
    public void applyFormExtras() {
        applyExtras(this, this.formJson);
    }

    public String getTicket() {
        return this.ticket;
    }

    public void setTicket(String ticket2) {
        this.ticket = ticket2;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp2) {
        this.timestamp = timestamp2;
    }

    /**
     * Passes identifier through only when it equals one of two fixed strings; anything else,
     * including null, yields the second string. The constants sit on the left of equals, so a null
     * identifier does not throw.
     */
    public String getStyleOrPlaceholder() {
        if (decrypt_string.decrypt(new int[]{31426, 164, 174, 171, 178}).equals(this.identifier) || decrypt_string.decrypt(new int[]{28942, 125, 98, 103, 106, 107}).equals(this.identifier)) {
            return this.identifier;
        }

        // Built from the same int array as the second comparison, so the fallback is always one of
        // the two accepted values.
        return decrypt_string.decrypt(new int[]{28942, 125, 98, 103, 106, 107});

    }

    public void setIdentifier(String identifier2) {
        this.identifier = identifier2;
    }

    /**
     * Returns tags itself, so the result is null unless parse saw an array under the tags key.
     */
    public List<String> getValueList() {
        return this.tags;
    }

    public void setTags(List<String> tags2) {
        this.tags = tags2;
    }

    public void setLoaded(boolean loaded2) {
        this.loaded = loaded2;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Copies recognized keys from json into video in two steps: the first switch turns a key into
     * an index c, and the second applies the matching setter. Values are read without fallbacks,
     * so an unreadable int or long gives 0, a boolean false and a double NaN. These can differ
     * from parse defaults, such as 1.2 for weight or -1 for timestamp.
     */
    private void applyExtras(TemplateConfig video, JSONObject json) {
        // A null target or a null source makes the whole call a no-op.
        if (video != null && json != null) {
            // Keys come from the JSONObject, which cannot hold one key twice, so each setter fires
            // at most once per call.
            Iterator<String> it = json.keys();
            while (it.hasNext()) {

                String key = it.next();
                // 65535 is the largest char value and matches no case in the second switch, so a
                // key that is not recognized falls through both switches with no effect.
                char c = 65535;
                // Branches on String.hashCode first, then confirms with equals inside each case. A
                // different key that happens to share a hash reaches the case but fails equals and
                // leaves c at 65535.
                switch (key.hashCode()) {

                    // Each case follows the same shape: on an equals match, set c and break; on a
                    // mismatch, break with c unchanged.
                    case -2067713583:
                        if (key.equals(decrypt_string.decrypt(new int[]{41421, 164, 190, 158, 165, 162, 186, 143, 170, 142, 162, 163, 185, 191, 162, 161}))) {
                            c = 0;
                            break;
                        }
                        break;
                    case -1965619659:
                        if (key.equals(decrypt_string.decrypt(new int[]{30501, 70, 73, 76, 70, 78, 100, 87, 64, 68}))) {
                            c = 1;
                            break;
                        }
                        break;
                    case -1912831834:
                        if (key.equals(decrypt_string.decrypt(new int[]{26007, 227, 229, 254, 240, 240, 242, 229, 196, 251, 254, 243, 242, 211, 254, 229, 242, 244, 227, 254, 248, 249}))) {
                            c = 2;
                            break;
                        }
                        break;
                    case -1885934767:
                        if (key.equals(decrypt_string.decrypt(new int[]{32625, 19, 22, 56, 28, 22, 36, 3, 29}))) {
                            c = 3;
                            break;
                        }
                        break;
                    case -1822062213:
                        if (key.equals(decrypt_string.decrypt(new int[]{62417, 189, 184, 191, 180, 146, 190, 164, 191, 165}))) {
                            c = 4;
                            break;
                        }
                        break;
                    case -1821293778:
                        if (key.equals(decrypt_string.decrypt(new int[]{32554, 69, 90, 79, 68, 122, 70, 75, 83, 75, 72, 70, 79, 102, 75, 68, 78, 67, 68, 77, 122, 75, 77, 79}))) {
                            c = 5;
                            break;
                        }
                        break;
                    case -1813937113:
                        if (key.equals(decrypt_string.decrypt(new int[]{13765, 169, 172, 171, 160, 137, 172, 168, 172, 177}))) {
                            c = 6;
                            break;
                        }
                        break;
                    case -1578250488:
                        if (key.equals(decrypt_string.decrypt(new int[]{26446, 39, 32, 58, 43, 60, 47, 45, 58, 12, 41, 13, 33, 34, 33, 60}))) {
                            c = 7;
                            break;
                        }
                        break;
                    case -1501175880:
                        if (key.equals(decrypt_string.decrypt(new int[]{57900, 92, 77, 72, 72, 69, 66, 75, 96, 73, 74, 88}))) {
                            c = 8;
                            break;
                        }
                        break;
                    case -1422965251:
                        if (key.equals(decrypt_string.decrypt(new int[]{16584, 169, 172, 156, 177, 184, 173}))) {
                            c = 9;
                            break;
                        }
                        break;
                    case -1383228885:
                        if (key.equals(decrypt_string.decrypt(new int[]{61086, 252, 241, 234, 234, 241, 243}))) {
                            c = 10;
                            break;
                        }
                        break;
                    case -1224696685:
                        if (key.equals(decrypt_string.decrypt(new int[]{38095, 169, 160, 161, 187, 137, 174, 162, 166, 163, 182}))) {
                            c = 11;
                            break;
                        }
                        break;
                    case -1221029593:
                        if (key.equals(decrypt_string.decrypt(new int[]{33029, 109, 96, 108, 98, 109, 113}))) {
                            c = 12;
                            break;
                        }
                        break;
                    case -1065511464:
                        if (key.equals(decrypt_string.decrypt(new int[]{39655, 147, 130, 159, 147, 166, 139, 142, 128, 137}))) {
                            c = 13;
                            break;
                        }
                        break;
                    case -1063257157:
                        if (key.equals(decrypt_string.decrypt(new int[]{48998, 7, 10, 15, 1, 8, 47, 18, 3, 11, 21}))) {
                            c = 14;
                            break;
                        }
                        break;
                    case -1046708884:
                        if (key.equals(decrypt_string.decrypt(new int[]{43717, 172, 171, 177, 160, 183, 164, 166, 177, 147, 164, 169, 172, 161, 164, 177, 160}))) {
                            c = 15;
                            break;
                        }
                        break;
                    case -1044792121:
                        if (key.equals(decrypt_string.decrypt(new int[]{44301, 96, 108, 127, 106, 100, 99, 89, 98, 125}))) {
                            c = 16;
                            break;
                        }
                        break;
                    case -1019884910:
                        if (key.equals(decrypt_string.decrypt(new int[]{33879, 34, 36, 50, 21, 56, 35, 35, 56, 58}))) {
                            c = 17;
                            break;
                        }
                        break;
                    case -1005195314:
                        if (key.equals(decrypt_string.decrypt(new int[]{42959, 187, 189, 166, 168, 168, 170, 189, 156, 163, 166, 171, 170, 130, 166, 161, 139, 166, 188, 187, 174, 161, 172, 170}))) {
                            c = 18;
                            break;
                        }
                        break;
                    case -962590849:
                        if (key.equals(decrypt_string.decrypt(new int[]{35354, 126, 115, 104, 127, 121, 110, 115, 117, 116}))) {
                            c = 19;
                            break;
                        }
                        break;
                    case -912366651:
                        if (key.equals(decrypt_string.decrypt(new int[]{26381, 121, 108, 106, 64, 108, 117, 78, 98, 120, 99, 121}))) {
                            c = 20;
                            break;
                        }
                        break;
                    case -848877971:
                        if (key.equals(decrypt_string.decrypt(new int[]{8459, 98, 101, 127, 110, 121, 106, 104, 127, 67, 98, 111, 111, 110, 101, 95, 98, 102, 110}))) {
                            c = 21;
                            break;
                        }
                        break;
                    case -836058546:
                        if (key.equals(decrypt_string.decrypt(new int[]{59638, 131, 133, 147, 162, 153, 134}))) {
                            c = 22;
                            break;
                        }
                        break;
                    case -734428249:
                        if (key.equals(decrypt_string.decrypt(new int[]{18102, 208, 217, 216, 194, 225, 211, 223, 209, 222, 194}))) {
                            c = 23;
                            break;
                        }
                        break;
                    case -731417480:
                        if (key.equals(decrypt_string.decrypt(new int[]{49791, 5, 54, 17, 27, 26, 7}))) {
                            c = 24;
                            break;
                        }
                        break;
                    case -709393864:
                        if (key.equals(decrypt_string.decrypt(new int[]{13178, 14, 19, 23, 19, 20, 29, 41, 14, 27, 8, 14}))) {
                            c = 25;
                            break;
                        }
                        break;
                    case -515807685:
                        if (key.equals(decrypt_string.decrypt(new int[]{7, 107, 110, 105, 98, 79, 98, 110, 96, 111, 115}))) {
                            c = 26;
                            break;
                        }
                        break;
                    case -321658193:
                        if (key.equals(decrypt_string.decrypt(new int[]{25831, 147, 130, 159, 147, 161, 139, 136, 144, 163, 146, 149, 134, 147, 142, 136, 137}))) {
                            c = 27;
                            break;
                        }
                        break;
                    case -295409451:
                        if (key.equals(decrypt_string.decrypt(new int[]{42059, 62, 56, 46, 25, 34, 44, 35, 63}))) {
                            c = 28;
                            break;
                        }
                        break;
                    case -289173127:
                        if (key.equals(decrypt_string.decrypt(new int[]{2837, 120, 116, 103, 114, 124, 123, 87, 122, 97, 97, 122, 120}))) {
                            c = 29;
                            break;
                        }
                        break;
                    case -204859874:
                        if (key.equals(decrypt_string.decrypt(new int[]{18226, 80, 85, 113, 93, 94, 93, 64}))) {
                            c = 30;
                            break;
                        }
                        break;
                    case -191748762:
                        if (key.equals(decrypt_string.decrypt(new int[]{52899, 202, 208, 224, 207, 202, 192, 200, 230, 213, 198, 205, 215, 234, 205, 215, 198, 209, 192, 198, 211, 215}))) {
                            c = 31;
                            break;
                        }
                        break;
                    case -148259282:
                        if (key.equals(decrypt_string.decrypt(new int[]{29651, 166, 160, 182, 159, 182, 181, 167}))) {
                            c = 32;
                            break;
                        }
                        break;
                    case -51738487:
                        if (key.equals(decrypt_string.decrypt(new int[]{54660, 243, 237, 224, 240, 236, 201, 235, 224, 225}))) {
                            c = 33;
                            break;
                        }
                        break;
                    case 115029:
                        if (key.equals(decrypt_string.decrypt(new int[]{18744, 76, 87, 72}))) {
                            c = 34;
                            break;
                        }
                        break;
                    case 3076010:
                        if (key.equals(decrypt_string.decrypt(new int[]{6511, 11, 14, 27, 14}))) {
                            c = 35;
                            break;
                        }
                        break;
                    case 3317767:
                        if (key.equals(decrypt_string.decrypt(new int[]{49221, 41, 32, 35, 49}))) {
                            c = 36;
                            break;
                        }
                        break;
                    case 3327652:
                        if (key.equals(decrypt_string.decrypt(new int[]{6104, 180, 183, 183, 168}))) {
                            c = 37;
                            break;
                        }
                        break;
                    case 90130308:
                        if (key.equals(decrypt_string.decrypt(new int[]{43206, 182, 167, 162, 162, 175, 168, 161, 146, 169, 182}))) {
                            c = 38;
                            break;
                        }
                        break;
                    case 92903173:
                        if (key.equals(decrypt_string.decrypt(new int[]{57087, 158, 147, 150, 152, 145}))) {
                            c = 39;
                            break;
                        }
                        break;
                    case 94842723:
                        if (key.equals(decrypt_string.decrypt(new int[]{14078, 157, 145, 146, 145, 140}))) {
                            c = 40;
                            break;
                        }
                        break;
                    case 108511772:
                        if (key.equals(decrypt_string.decrypt(new int[]{11093, 39, 60, 50, 61, 33}))) {
                            c = 41;
                            break;
                        }
                        break;
                    case 113126854:
                        if (key.equals(decrypt_string.decrypt(new int[]{44957, 234, 244, 249, 233, 245}))) {
                            c = 42;
                            break;
                        }
                        break;
                    case 164611121:
                        if (key.equals(decrypt_string.decrypt(new int[]{10706, 166, 187, 191, 187, 188, 181, 151, 188, 182}))) {
                            c = 43;
                            break;
                        }
                        break;
                    case 202355100:
                        if (key.equals(decrypt_string.decrypt(new int[]{56100, 84, 69, 64, 64, 77, 74, 67, 102, 75, 80, 80, 75, 73}))) {
                            c = 44;
                            break;
                        }
                        break;
                    case 247204452:
                        if (key.equals(decrypt_string.decrypt(new int[]{39190, 119, 122, 122, 121, 97, 66, 115, 110, 98, 80, 122, 121, 97}))) {
                            c = 45;
                            break;
                        }
                        break;
                    case 302841174:
                        if (key.equals(decrypt_string.decrypt(new int[]{46656, 41, 46, 52, 37, 50, 33, 35, 52, 23, 47, 46, 52, 8, 41, 36, 37}))) {
                            c = 46;
                            break;
                        }
                        break;
                    case 365601008:
                        if (key.equals(decrypt_string.decrypt(new int[]{13737, 207, 198, 199, 221, 250, 192, 211, 204}))) {
                            c = 47;
                            break;
                        }
                        break;
                    case 428975654:
                        if (key.equals(decrypt_string.decrypt(new int[]{1600, 42, 53, 51, 52, 41, 38, 57, 22, 37, 50, 52, 41, 35, 33, 44}))) {
                            c = 48;
                            break;
                        }
                        break;
                    case 439444041:
                        if (key.equals(decrypt_string.decrypt(new int[]{25185, 8, 15, 21, 4, 19, 0, 2, 21, 55, 8, 18, 8, 3, 13, 4, 53, 8, 12, 4}))) {
                            c = 49;
                            break;
                        }
                        break;
                    case 713848971:
                        if (key.equals(decrypt_string.decrypt(new int[]{61562, 10, 27, 30, 30, 19, 20, 29, 40, 19, 29, 18, 14}))) {
                            c = 50;
                            break;
                        }
                        break;
                    case 722830999:
                        if (key.equals(decrypt_string.decrypt(new int[]{7743, 93, 80, 77, 91, 90, 77, 124, 80, 83, 80, 77}))) {
                            c = 51;
                            break;
                        }
                        break;
                    case 737768677:
                        if (key.equals(decrypt_string.decrypt(new int[]{19767, 85, 88, 69, 83, 82, 69, 100, 67, 78, 91, 82}))) {
                            c = 52;
                            break;
                        }
                        break;
                    case 747804969:
                        if (key.equals(decrypt_string.decrypt(new int[]{44936, 248, 231, 251, 225, 252, 225, 231, 230}))) {
                            c = 53;
                            break;
                        }
                        break;
                    case 791643104:
                        if (key.equals(decrypt_string.decrypt(new int[]{63261, 116, 110, 89, 124, 105, 124, 91, 116, 101, 120, 121}))) {
                            c = 54;
                            break;
                        }
                        break;
                    case 975087886:
                        if (key.equals(decrypt_string.decrypt(new int[]{27315, 222, 210, 193, 212, 218, 221, 225, 218, 212, 219, 199}))) {
                            c = 55;
                            break;
                        }
                        break;
                    case 1110826708:
                        if (key.equals(decrypt_string.decrypt(new int[]{1246, 180, 171, 173, 170, 183, 184, 167, 150, 177, 172, 183, 164, 177, 176, 170, 191, 178}))) {
                            c = 56;
                            break;
                        }
                        break;
                    case 1122368895:
                        if (key.equals(decrypt_string.decrypt(new int[]{55585, 72, 79, 85, 68, 83, 64, 66, 85, 113, 78, 82, 72, 85, 72, 78, 79}))) {
                            c = 57;
                            break;
                        }
                        break;
                    case 1188229042:
                        if (key.equals(decrypt_string.decrypt(new int[]{8488, 68, 65, 70, 77, 110, 77, 77, 76}))) {
                            c = 58;
                            break;
                        }
                        break;
                    case 1332036739:
                        if (key.equals(decrypt_string.decrypt(new int[]{50531, 10, 13, 23, 6, 17, 2, 0, 23, 55, 6, 27, 23}))) {
                            c = 59;
                            break;
                        }
                        break;
                    case 1332055696:
                        if (key.equals(decrypt_string.decrypt(new int[]{54894, 7, 0, 26, 11, 28, 15, 13, 26, 58, 23, 30, 11}))) {
                            c = 60;
                            break;
                        }
                        break;
                    case 1349188574:
                        if (key.equals(decrypt_string.decrypt(new int[]{61422, 140, 129, 156, 138, 139, 156, 188, 143, 138, 135, 155, 157}))) {
                            c = 61;
                            break;
                        }
                        break;
                    case 1360828714:
                        if (key.equals(decrypt_string.decrypt(new int[]{26044, 223, 208, 213, 223, 215, 232, 213, 219, 219, 217, 206}))) {
                            c = 62;
                            break;
                        }
                        break;
                    case 1490178922:
                        if (key.equals(decrypt_string.decrypt(new int[]{38937, 113, 124, 112, 126, 113, 109, 84, 118, 125, 124}))) {
                            c = 63;
                            break;
                        }
                        break;
                    case 1761274325:
                        if (key.equals(decrypt_string.decrypt(new int[]{3127, 67, 82, 79, 67, 113, 91, 88, 64, 99, 78, 71, 82}))) {
                            c = 64;
                            break;
                        }
                        break;
                    case 1824903757:
                        if (key.equals(decrypt_string.decrypt(new int[]{43276, 110, 99, 126, 104, 105, 126, 95, 101, 118, 105}))) {
                            c = 65;
                            break;
                        }
                        break;
                    case 1970934485:
                        if (key.equals(decrypt_string.decrypt(new int[]{10242, 111, 99, 112, 101, 107, 108, 78, 103, 100, 118}))) {
                            c = 66;
                            break;
                        }
                        break;
                    case 2111078717:
                        if (key.equals(decrypt_string.decrypt(new int[]{3236, 200, 193, 208, 208, 193, 214, 247, 212, 197, 199, 205, 202, 195}))) {
                            c = 67;
                            break;
                        }
                        break;
                }

                // The character labels are just numbers: '\b' is 8, '\t' 9, '\n' 10, '\f' 12, '\r'
                // 13, ' ' 32, '!' 33 and so on up to 'C' at 67. Each index from the first switch
                // therefore maps to exactly one setter below.
                switch (c) {

                    case 0:
                        // Passes false explicitly, the same result one-argument optBoolean would
                        // give for an unreadable value.
                        video.setPinned(json.optBoolean(key, false));
                        break;
                    case 1:
                        video.setValueType(json.optString(key));
                        break;
                    case 2:
                        // Can set ticket even when parse skipped it because the timestamp key was
                        // absent.
                        video.setTicket(json.optString(key));
                        break;
                    case 3:
                        video.setLink(json.optString(key));
                        break;
                    case 4:
                        video.setLevel(json.optInt(key));
                        break;
                    case 5:
                        video.setClickable(json.optBoolean(key));
                        break;
                    case 6:
                        video.setShown(json.optBoolean(key));
                        break;
                    case 7:
                        video.setImageUrl(json.optString(key));
                        break;
                    // Label value 8. The double is narrowed to float like the parse reads of the
                    // same kind.
                    case '\b':
                        video.setScaleY((float) json.optDouble(key));
                        break;
                    case '\t':
                        video.setValue(json.optString(key));
                        break;
                    case '\n':
                        // Writes rowCount, 0 if the value cannot be read as an int.
                        video.setRowCount(json.optInt(key));
                        break;
                    case 11:
                        video.setPath(json.optString(key));
                        break;
                    case '\f':
                        video.setRotateX((float) json.optDouble(key));
                        break;
                    case '\r':
                        video.setTitle(json.optString(key));
                        break;
                    case 14:
                        video.setUrl(json.optString(key));
                        break;
                    case 15:
                        video.setVisible(json.optBoolean(key));
                        break;
                    case 16:
                        video.setExtent(json.optInt(key));
                        break;
                    case 17:
                        video.setHidden(json.optBoolean(key));
                        break;
                    case 18:
                        // optLong without a fallback gives 0 for an unreadable value, which
                        // replaces any -1 or parsed timestamp.
                        video.setTimestamp(json.optLong(key));
                        break;
                    case 19:
                        video.setCode(json.optString(key));
                        break;
                    case 20:
                        video.setLimit(json.optInt(key));
                        break;
                    case 21:
                        video.setFlags(json.optInt(key));
                        break;
                    case 22:
                        video.setDone(json.optBoolean(key));
                        break;
                    case 23:
                        video.setVersion(json.optInt(key));
                        break;
                    case 24:
                        video.setSpacing(json.optInt(key));
                        break;
                    case 25:
                        // Replaces scale only; AnimationConfig delays already shifted by parse
                        // keep their old offset.
                        video.setScale(json.optDouble(key));
                        break;
                    case 26:
                        // Without a fallback an unreadable value stores NaN here, not the 1.2
                        // parse would use.
                        video.setWeight(json.optDouble(key));
                        break;
                    case 27:
                        video.setLane(json.optInt(key));
                        break;
                    case 28:
                        video.setSkipAllowed(json.optBoolean(key));
                        break;
                    case 29:
                        video.setRevision(json.optInt(key));
                        break;
                    case 30:
                        video.setCategory(json.optString(key));
                        break;
                    case 31:
                        // The only case that sets loaded.
                        video.setLoaded(json.optBoolean(key));
                        break;
                    case ' ':
                        video.setMuted(json.optBoolean(key));
                        break;
                    case '!':
                        video.setFooter(json.optString(key));
                        break;
                    case '\"':
                        // Label '"' is 34 and writes count.
                        video.setCount(json.optInt(key));
                        break;
                    case '#':
                        video.setKind(json.optString(key));
                        break;
                    case '$':
                        video.setOffset(json.optInt(key));
                        break;
                    case '%':
                        video.setActive(json.optBoolean(key));
                        break;
                    case '&':
                        video.setPadding((float) json.optDouble(key));
                        break;
                    case '\'':
                        video.setType(json.optString(key));
                        break;
                    case '(':
                        video.setText(json.optString(key));
                        break;
                    case ')':
                        video.setIndex(json.optInt(key));
                        break;
                    case '*':
                        // Label '*' is 42. Writes height narrowed to float; getters for other size
                        // values are unaffected.
                        video.setHeight((float) json.optDouble(key));
                        break;
                    case '+':
                        video.setOpacity(json.optDouble(key));
                        break;
                    case ',':
                        video.setRatio((float) json.optDouble(key));
                        break;
                    case '-':
                        video.setConsumed(json.optBoolean(key));
                        break;
                    case '.':
                        // The only case that sets reported.
                        video.setReported(json.optBoolean(key));
                        break;
                    case '/':
                        video.setAlpha((float) json.optDouble(key));
                        break;
                    case '0':
                        video.setGroup(json.optString(key));
                        break;
                    case '1':
                        video.setQuality(json.optInt(key));
                        break;
                    case '2':
                        video.setMargin((float) json.optDouble(key));
                        break;
                    case '3':
                        video.setDescription(json.optString(key));
                        break;
                    case '4':
                        video.setCaption(json.optString(key));
                        break;
                    case '5':
                        // Label '5' is 53 and writes sequence2, which getLineSpacing reads.
                        video.setSequence2(json.optInt(key));
                        break;
                    case '6':
                        video.setTracked(json.optBoolean(key));
                        break;
                    case '7':
                        video.setSequence(json.optInt(key));
                        break;
                    case '8':
                        video.setKey(json.optString(key));
                        break;
                    case '9':
                        // Must be an object. A value of another type yields null and leaves all
                        // four position fields unchanged.
                        JSONObject nested = json.optJSONObject(key);
                        if (nested != null) {
                            // When the nested object exists, all four position fields are
                            // rewritten and any missing subkey resets its field to 0. An object
                            // holding only the first key therefore zeroes the other three,
                            // overwriting what parse stored.
                            video.setPositionX(nested.optInt(decrypt_string.decrypt(new int[]{38811, 239, 233, 250, 245, 232, 247, 250, 239, 254, 194}), 0));
                            video.setPositionY(nested.optInt(decrypt_string.decrypt(new int[]{9666, 182, 176, 163, 172, 177, 174, 163, 182, 167, 154}), 0));
                            video.setPositionRatioX(nested.optDouble(decrypt_string.decrypt(new int[]{11706, 201, 217, 219, 214, 223, 226}), 0.0));
                            video.setPositionRatioY(nested.optDouble(decrypt_string.decrypt(new int[]{51890, 193, 209, 211, 222, 215, 235}), 0.0));
                            break;
                        }
                        break;
                    case ':':
                        video.setRepeat(json.optBoolean(key));
                        break;
                    case ';':
                        video.setSubtitle(json.optString(key));
                        break;
                    case '<':
                        video.setHint(json.optString(key));
                        break;
                    case '=':
                        video.setScaleX((float) json.optDouble(key));
                        break;
                    case '>':
                        video.setLabel(json.optString(key));
                        break;
                    case '?':
                        video.setHeader(json.optString(key));
                        break;
                    case '@':
                        // Label '@' is 64 and writes skipped, which getLetterSpacing reads.
                        video.setSkipped(json.optInt(key));
                        break;
                    case 'A':
                        video.setWidth((float) json.optDouble(key));
                        break;
                    case 'B':
                        video.setColumn(json.optInt(key));
                        break;
                    case 'C':
                        // Label 'C' is 67, the highest index the first switch produces.
                        video.setMinimum(json.optInt(key));
                        break;
                }
            }
        }
    }

}
