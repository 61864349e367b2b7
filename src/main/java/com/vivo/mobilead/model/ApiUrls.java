package com.vivo.mobilead.model;

/**
 * Addresses of the ad servers, and the click sources the ad views report.
 */
public class ApiUrls {
    /**
     * The ad list and ad detail servers' addresses are not part of this build: the requests fail
     * fast and the SDK's failure callbacks run.
     */
    public static final String AD_LIST_URL = "";
    public static final String AD_DETAIL_URL = "";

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
