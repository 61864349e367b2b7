package com.valtevio.rhsdk.permission;

/**
 * A permission the game asks for: its group (e.g. STORAGE, PHONE) and display name.
 */
public class YDPermissionInfo {
    private final String group;
    private final String cname;

    public YDPermissionInfo(String group, String cname) {
        this.group = group;
        this.cname = cname;
    }

    public String getGroup() {
        return group;
    }

    public String getCname() {
        return cname;
    }
}
