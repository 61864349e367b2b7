package com.qq.e.comm.plugin.config;

import com.qq.ads.comm.plugin.util.ActivityStateTracker;

/** Whether the host app was showing an activity when an ad is requested ("1") or not ("0"). */
public class ViewTracker {

    private static final ViewTracker INSTANCE = new ViewTracker();

    private ViewTracker() {
    }

    public static ViewTracker getInstance() {
        return INSTANCE;
    }

    public String getValue(String appId) {
        return ActivityStateTracker.getInstance().getLastActivityHash() != 0 ? "1" : "0";
    }
}
