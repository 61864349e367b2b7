/*
 * Parses a single AdSizeInfo from a nested object and a list of AdSizeInfo from an array, keeping
 * both for the getters. infoList starts empty and info starts null. A Throwable during parsing is
 * logged through VOpenLog.e, and the object keeps what was parsed before it.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSizeList implements Serializable {
    private List<AdSizeInfo> infoList;
    /**
     * Null when the nested object is missing or parsing failed before it was built.
     */
    private AdSizeInfo info;

    public AdSizeList(JSONObject json) {
        infoList = new ArrayList<>();
        String infoKey = decrypt_string.decrypt(new int[]{58687,92,83,86,92,84,124,80,81,89,86,88});
        try {
            JSONObject infoJson = JsonParserUtil.getObject(infoKey, json);
            if (infoJson != null)
                info = new AdSizeInfo(infoJson);
            String listKey = decrypt_string.decrypt(new int[]{37684,70,93,71,95,119,88,93,87,95,119,91,90,82,93,83});
            JSONArray listJson = JsonParserUtil.getJSONArray(listKey, json);
            if (listJson != null && listJson.length() > 0) {
                for (int i = 0; i < listJson.length(); i++) {
                    // getJSONObject throws for a non-object element, which ends the loop; earlier
                    // elements stay in the list.
                    JSONObject itemJson = listJson.getJSONObject(i);
                    if (itemJson != null)
                        infoList.add(new AdSizeInfo(itemJson));
                }
            }
        } catch (Throwable t) {
            String tag = decrypt_string.decrypt(new int[]{26882,71,97,109,108,65,110,107,97,105,65,109,108,100,107,101});
            // The logged message ends with the throwable's getMessage text, which may be null.
            String msg = decrypt_string.decrypt(new int[]{53973,165,180,167,166,176,245,176,167,167,186,167,239,245}) + t.getMessage();
            VOpenLog.e(tag, msg);
        }
    }

    public AdSizeInfo getInfo() {
        return info;
    }

    public List<AdSizeInfo> getInfoList() {
        return infoList;
    }
}
