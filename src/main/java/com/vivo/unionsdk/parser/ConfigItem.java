package com.vivo.unionsdk.parser;

import android.graphics.Bitmap;

/**
 * One shortcut of the server's list: its id, type, name, icon (URL, then the downloaded bitmap),
 * status, link, and the app versions and time window it applies to. Lists sort by id.
 */
public class ConfigItem implements Comparable<ConfigItem> {
    private long id;
    private int type;
    private String name;
    private String iconUrl;
    private Bitmap bitmap;
    private int status;
    private String link;
    private String versionRange;
    private String excludedVersions;
    private long startTime;
    private long endTime;

    /** The id as text, as the shortcut ids use it. */
    public String getId() {
        return String.valueOf(id);
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The shortcut's label: its name. */
    public String getTitle() {
        return name;
    }

    /** What makes the shortcut's id unique: the item id. */
    public String getSuffix() {
        return getId();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The icon downloaded from the icon URL (null when it couldn't be). */
    public void setIcon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getVersionRange() {
        return versionRange;
    }

    public void setVersionRange(String versionRange) {
        this.versionRange = versionRange;
    }

    public String getExcludedVersions() {
        return excludedVersions;
    }

    public void setExcludedVersions(String excludedVersions) {
        this.excludedVersions = excludedVersions;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public int compareTo(ConfigItem other) {
        return Long.compare(id, other.id);
    }
}
