package com.vivo.unionsdk.open;

/** The answer of a community query. */
public interface VivoCommunityCallback {
    void onCommunityResult(boolean isClose, String app, String ext);
}
