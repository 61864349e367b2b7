package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app an ad promotes: what the download, the install check and the app info bars show, and
 * what its compliance pages show (the privacy policy's address, the permissions it asks for). The
 * scene type of the ad it came with is kept with it.
 */
public class DownloadInfo implements Serializable {
    private final int sceneType;
    private final String packageName;
    private final String appName;
    private final String iconUrl;
    private final String appTitle;
    private final String appDesc;
    private final long appSize;
    private final String developer;
    private final String versionName;
    private final String downloadUrl;
    private final String downloadCount;
    private final float score;
    private final String price;
    private final int status;
    private final String label;
    private final String privacyPolicyUrl;
    private final ArrayList<Permission> permissions = new ArrayList<>();

    public DownloadInfo(JSONObject json, int sceneType) {
        this.sceneType = sceneType;
        packageName = JsonParserUtil.getString("packageName", json);
        appName = JsonParserUtil.getString("appName", json);
        iconUrl = JsonParserUtil.getString("iconUrl", json);
        appTitle = JsonParserUtil.getString("appTitle", json);
        appDesc = JsonParserUtil.getString("appDesc", json);
        appSize = JsonParserUtil.getLong("appSize", json, 0);
        developer = JsonParserUtil.getString("developer", json);
        versionName = JsonParserUtil.getString("versionName", json);
        downloadUrl = JsonParserUtil.getString("downloadUrl", json);
        downloadCount = JsonParserUtil.getString("downloadCount", json);
        score = JsonParserUtil.getFloat("score", json, -1f);
        price = JsonParserUtil.getString("price", json);
        status = JsonParserUtil.getInt("status", json, 0);
        label = JsonParserUtil.getString("label", json);
        privacyPolicyUrl = JsonParserUtil.getString("privacyPolicyUrl", json);
        JSONArray list = JsonParserUtil.getJSONArray("permissions", json);
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject permission = list.optJSONObject(i);
            if (permission != null) {
                permissions.add(new Permission(permission));
            }
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    /**
     * In bytes.
     */
    public long getAppSize() {
        return appSize;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    /**
     * -1 when the server gives no score.
     */
    public float getScore() {
        return score;
    }

    public String getPrice() {
        return price;
    }

    /**
     * 1 when the app can be opened from the ad (the reward page jumps to it when installed).
     */
    public int getStatus() {
        return status;
    }

    /**
     * A short label shown before the app's name (the large card's label text).
     */
    public String getLabel() {
        return label;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /**
     * Empty when the server lists none.
     */
    public List<Permission> getPermissions() {
        return permissions;
    }

    /**
     * The key the display mode of the app is kept under: its package name with the ad's scene.
     */
    public String getDisplayModeKey() {
        return packageName + "_" + sceneType;
    }
}
