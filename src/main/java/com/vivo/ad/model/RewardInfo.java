package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The reward part of an ad: a resource the reward page needs and whether it must be downloaded
 * before the ad is shown.
 */
public class RewardInfo implements Serializable {
    public final boolean needDownload;
    private final String downloadUrl;

    public RewardInfo(JSONObject json) {
        needDownload = JsonParserUtil.getInt("needDownload", json, 0) == 1;
        downloadUrl = JsonParserUtil.getString("downloadUrl", json);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
