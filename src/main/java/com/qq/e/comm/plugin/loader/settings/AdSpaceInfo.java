package com.qq.e.comm.plugin.loader.settings;

/**
 * The plugin settings the host SDK passes at init: the settings version and the settings id.
 */
public class AdSpaceInfo {

    private final int version;
    private final String id;

    public AdSpaceInfo(int version, String id) {
        this.version = version;
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public String getId() {
        return id;
    }
}
