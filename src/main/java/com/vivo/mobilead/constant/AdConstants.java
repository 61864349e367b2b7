package com.vivo.mobilead.constant;

/**
 * Ids and status codes shared by the ad slots.
 */
public class AdConstants {
    /**
     * The source id of this SDK's own ad slot in the slot choice.
     */
    public static final int sdkType = 1;

    public static class Config {
        /**
         * The config slot: it answers with priority ids and show config rather than an ad.
         */
        public static final Integer POSITION_ID = 0;
    }

    public static class FailedReasonStatus {
        public static final int RESPONSE_SUCCESS = 1;
        public static final int CALLBACK_RESPONSE_TIMEOUT = 2;
    }
}
