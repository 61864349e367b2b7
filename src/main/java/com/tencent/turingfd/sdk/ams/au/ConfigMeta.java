package com.tencent.turingfd.sdk.ams.au;

// Id and version of the cached server config, reported with each request.
public class ConfigMeta {
    public final int id;
    public final int version;

    public ConfigMeta(int id, int version) {
        this.id = id;
        this.version = version;
    }
}
