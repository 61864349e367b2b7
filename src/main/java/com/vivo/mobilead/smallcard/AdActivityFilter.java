package com.vivo.mobilead.smallcard;

import android.app.Activity;

/**
 * Decides which activities' lifecycle events reach the small card listener: the media's own
 * activities. The ad SDK's own pages (its classes live under com.vivo.mobilead and com.vivo.ad)
 * never hold a small card, so their events are not passed on.
 */
public class AdActivityFilter {
    private static final AdActivityFilter instance = new AdActivityFilter();

    private AdActivityFilter() {
    }

    public static AdActivityFilter getInstance() {
        return instance;
    }

    public boolean shouldDispatch(Activity activity) {
        if (activity == null) {
            return false;
        }
        String name = activity.getClass().getName();
        return !name.startsWith("com.vivo.mobilead.") && !name.startsWith("com.vivo.ad.");
    }
}
