/*
 * Parses one ad's detail JSON once, in the constructor, and then serves the values through getters
 * and a few setters. The constructor keeps the input text, reads scalar values with defaults, and
 * routes each AdExtra in an array to the main or secondary slot by its type. It also builds an
 * ordered map from group type to AdGroupItem lists, collecting the URLs of items whose isPreload
 * is true. The mode field, 1 unless setMode changes it, decides whether getUrl and getPackage
 * answer with the primary or the alternative values.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDetailInfo implements Serializable {
    private String title, desc, landingUrl, altLandingUrl, altPackage, primaryPackage, summary, rawJson;
    /**
     * The only constructor reassigns this from the JSON, so this initial value is replaced during
     * construction.
     */
    private String label = decrypt_string.decrypt(new int[]{31951});
    private long duration;
    private int status, maxCount;
    /**
     * 1 selects landingUrl and primaryPackage, 2 selects the alternatives, and any other value
     * makes getUrl and getPackage return a fixed fallback.
     */
    private int mode = 1;
    /**
     * Not read from JSON; only setEnabled and setPaused change these after construction.
     */
    private boolean enabled = true, paused = false;
    private List<Integer> typeList;
    /**
     * Null when the JSON has no non-empty groups array; iteration follows the array order, and a
     * repeated type replaces the earlier list while keeping its first position.
     */
    private LinkedHashMap<Integer, LinkedList<AdGroupItem>> groups;
    /**
     * Created together with groups, so it is null exactly when groups is null.
     */
    private ArrayList<String> flaggedItems;
    /**
     * Null when no extra of the matching type is present; if several match, the last one in the
     * array is kept.
     */
    private AdExtra mainAd, subAd;
    /** The reward page's web layer: shown for mode 1, its page, and the video second it opens at. */
    private int webLayerMode, webShowTime;
    private String webUrl;

    public AdDetailInfo(JSONObject json, AdConfig parent) {
        // Keeps the whole input as text, including keys this class does not read.
        rawJson = json.toString();
        
        title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{54804,103,96,109,120,113,93,112}), json);
        desc = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{14434,22,7,15,18,14,3,22,7,43,6}), json);
        landingUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{52078,30,59,28,2}), json);
        altLandingUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{15863,155,162,133,155}), json);
        duration = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{34671,24,14,6,27,60,27,22,3,10,59,6,2,10}), json, 0L);
        altPackage = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{1441,205,247,200,196,214,245,216,209,196}), json);
        primaryPackage = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{63361,241,215,232,228,246,213,248,241,228}), json);
        label = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{8212,112,109,122,117,121,125,119,87,123,122,114,125,115,66,117,120,97,113}), json);
        status = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{9907,192,219,220,196,224,199,202,223,214,231,202,195,214}), json, 0);
        
        summary = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{33993,161,252,158,160,173,174,172,189,156,187,165}), json);
        String countKey = decrypt_string.decrypt(new int[]{27955,68,90,87,84,86,71,114,67,67,86,82,65,103,90,94,86});
        // Defaults to 5 when the key is absent.
        maxCount = JsonParserUtil.getInt(countKey, json, 5);
        webLayerMode = JsonParserUtil.getInt("webLayerMode", json, 0);
        webUrl = JsonParserUtil.getString("webUrl", json);
        webShowTime = JsonParserUtil.getInt("webShowTime", json, 0);
        
        String typeKey = decrypt_string.decrypt(new int[]{19862,247,228,243,247,219,247,230,230,255,248,241});
        JSONArray typeArr = JsonParserUtil.getJSONArray(typeKey, json);
        // Stays null when the array is absent, so callers of getTypeList must handle null.
        if (typeArr != null)
            typeList = JsonUtil.toIntegerList(typeArr);
        
        String extraKey = decrypt_string.decrypt(new int[]{47733,20,22,1,28,3,16,55,0,1,1,26,27,60,27,19,26,6});
        JSONArray extraArr = JsonParserUtil.getJSONArray(extraKey, json);
        if (extraArr != null && extraArr.length() > 0) {
            for (int i = 0; i < extraArr.length(); i++) {
                JSONObject eJson = extraArr.optJSONObject(i);
                // Elements that are not objects give null from optJSONObject and are skipped.
                if (eJson == null) continue;
                AdExtra extra = new AdExtra(eJson);
                if (extra.getType() == 0 || extra.getType() == 1)
                    mainAd = extra;
                else if (extra.getType() == 2)
                    subAd = extra;
                else {
                    extra.getType();
                }
                // Every parsed extra receives the parent's split type when a parent is given, even
                // one whose type is not 0, 1 or 2 and is therefore not stored.
                if (parent != null)  extra.setDuration(parent.getSplitType());

            }
        }
        
        String groupsKey = decrypt_string.decrypt(new int[]{53025,71,77,78,64,85,109,64,88,68,83,104,79,71,78,82});
        JSONArray groupsArr = JsonParserUtil.getJSONArray(groupsKey, json);
        if (groupsArr != null && groupsArr.length() > 0) {
            groups = new LinkedHashMap<>();
            flaggedItems = new ArrayList<>();
            for (int k = 0; k < groupsArr.length(); k++) {
                JSONObject gJson = groupsArr.optJSONObject(k);
                String typeStr = decrypt_string.decrypt(new int[]{54922,233,229,228,236,227,237,217,233,239,228,239});
                int type = JsonParserUtil.getInt(typeStr, gJson);
                String itemsKey = decrypt_string.decrypt(new int[]{11755,141,135,132,138,159,167,138,146,142,153,168,132,133,141,130,140,162,133,141,132,152});
                JSONArray itemsArr = JsonParserUtil.getJSONArray(itemsKey, gJson);
                // Each group gets a fresh list, but the list is added to the map only when the
                // items array exists, so such a group leaves no entry.
                LinkedList<AdGroupItem> itemList = new LinkedList<>();
                if (itemsArr != null) {
                    for (int j = 0; j < itemsArr.length(); j++) {
                        JSONObject iJson = itemsArr.optJSONObject(j);
                        AdGroupItem item = new AdGroupItem(iJson);
                        String key = item.getUrl();
                        // Collects URLs across all groups in array order, and keeps duplicates.
                        if (item.isPreload())
                            flaggedItems.add(key);
                        itemList.add(item);
                        // The item is already in the list, so the duration set here is visible
                        // through getGroups.
                        if (parent != null) item.setDuration(parent.getSplitType());
                    }
                    groups.put(type, itemList);
                }
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPaused(boolean p) {
        paused = p;
    }

    public String getLabel() {
        return this.label;
    }

    public ArrayList<String> getFlaggedItems() {
        return this.flaggedItems;
    }

    public String getSummary() {
        return this.summary;
    }

    public LinkedHashMap<Integer, LinkedList<AdGroupItem>> getGroups() {
        return this.groups;
    }

    public String getAltLandingUrl() {
        return this.altLandingUrl;
    }

    public AdExtra getSubAd() {
        return this.subAd;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public int activate() {
        // Overwrites the parsed status with 1, whatever it was, and returns that 1.
        status = 1;
        return status;
    }

    public String getRawJson() {
        return this.rawJson;
    }

    public int getMode() {
        return this.mode;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * With mode 2 this returns altLandingUrl; with mode 0 or 3 it returns the fixed value, never
     * null from this branch.
     */
    public String getUrl() {
        if (mode == 1)
            return landingUrl;
        if (mode == 2)
            return altLandingUrl;
        return decrypt_string.decrypt(new int[]{39711});
    }

    /**
     * Same mode switch as getUrl, choosing primaryPackage for 1 and altPackage for 2.
     */
    public String getPackage() {
        if (mode == 1)
            return primaryPackage;
        if (mode == 2)
            return altPackage;
        return decrypt_string.decrypt(new int[]{21601});
    }

    public long getDuration() {
        return duration;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setEnabled(boolean e) {
        enabled = e;
    }

    public List<Integer> getTypeList() {
        return typeList;
    }

    public AdExtra getMainAd() {
        return mainAd;
    }

    public int getWebLayerMode() {
        return webLayerMode;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public int getWebShowTime() {
        return webShowTime;
    }
}
