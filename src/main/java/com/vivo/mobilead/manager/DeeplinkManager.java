package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;

import java.util.HashSet;
import java.util.Set;

/** The deep links of ads: whether one can open here, and which ads were opened through theirs. */
public class DeeplinkManager {
    private static final DeeplinkManager INSTANCE = new DeeplinkManager();
    private final Set<String> opened = new HashSet<>();

    private DeeplinkManager() {
    }

    public static DeeplinkManager getInstance() {
        return INSTANCE;
    }

    /** The ad's deep link has an app on the device that opens it. */
    public boolean isSupported(AdItem adItem) {
        Context context = VivoAdHelper.from().getContext();
        String url = adItem == null ? null : adItem.getDeeplinkUrl();
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public synchronized void record(AdItem adItem) {
        if (adItem != null && adItem.getAdId() != null) {
            opened.add(adItem.getAdId());
        }
    }
}
