package com.bytedance.sdk.openadsdk.model.info.app;

import java.util.Map;

/** The promoted app of a native ad as the public API hands it out. */
public abstract class AbstractAppInfo {

    public abstract String getTitle();

    public abstract String getSummary();

    public abstract String getLandingUrl();

    public abstract String getButtonText();

    public abstract Map<String, String> getHeaders();

    public abstract String getVideoUrl();

    public abstract String getPosterUrl();

    public abstract String getAppPackage();
}
