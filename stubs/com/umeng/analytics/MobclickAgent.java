// Stand-in for UMeng's analytics agent (com.umeng.analytics.MobclickAgent of the UMeng analytics
// SDK, not part of the project). The analytics service is not rebuilt: calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }
}
