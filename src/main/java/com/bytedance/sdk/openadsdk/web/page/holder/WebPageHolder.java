package com.bytedance.sdk.openadsdk.web.page.holder;

/**
 * A click target that is itself a web page of the ad: its click opens the plain landing page
 * (never the video or native page).
 */
public interface WebPageHolder {
}
