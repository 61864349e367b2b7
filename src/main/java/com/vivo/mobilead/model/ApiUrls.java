package com.vivo.mobilead.model;

/**
 * Addresses of the ad servers, and the click sources the ad views report.
 */
public class ApiUrls {
    /**
     * Where the ad list and ad detail requests go, read when a request is built. The servers'
     * addresses are not part of this build (empty: the requests fail fast and the SDK's failure
     * callbacks run); a test points them at a local server.
     */
    public static String AD_LIST_URL = "";
    public static String AD_DETAIL_URL = "";
    /** The address the ad pages' tracking events go to: also not part of this build. */
    public static String trackUrl = "";

    /**
     * Where a click came from (AdModel.clickSource): a plain tap on an ad view, a click the
     * interaction layer rates high, or a click on a dialog's or action bar's report button.
     */
    public static class ClickConfig {
        public static final int url = 0;
        public static final int CLICK_HIGH = 1;
        public static final int ACTION_REPORT = 2;
    }
}
