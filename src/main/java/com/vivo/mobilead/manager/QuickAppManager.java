package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.ad.model.AdItem;

import java.util.HashSet;
import java.util.Set;

/**
 * Quick apps (apps run without install, opened by a hap:// link): which click goes to one, which
 * ads' quick apps were opened, and whether the device has the engine that runs them.
 */
public class QuickAppManager {
    private static final String SCHEME = "hap://";
    private static final QuickAppManager INSTANCE = new QuickAppManager();
    private final Set<String> opened = new HashSet<>();

    private QuickAppManager() {
    }

    public static QuickAppManager getInstance() {
        return INSTANCE;
    }

    public boolean matches(String url) {
        return url != null && url.startsWith(SCHEME);
    }

    public synchronized void record(AdItem adItem) {
        if (adItem != null && adItem.getAdId() != null) {
            opened.add(adItem.getAdId());
        }
    }

    /** A quick-app engine on the device takes the ad's hap:// link. */
    public boolean isHandled(AdItem adItem) {
        Context context = VivoAdHelper.from().getContext();
        String url = adItem == null ? null : adItem.getDeeplinkUrl();
        if (context == null || !matches(url)) {
            return false;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(context.getPackageManager()) != null;
    }
}
