package com.qq.e.comm.plugin.request;

/** Whether an ad's page state lets it be shown. */
public class AdValidator {

    private AdValidator() {
    }

    /** A state is valid once the ad has a page to show (state above 0). */
    public static boolean isValid(int state) {
        return state > 0;
    }
}
