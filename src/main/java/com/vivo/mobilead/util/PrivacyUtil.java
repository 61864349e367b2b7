package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.PrivacyPolicyDialog;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.error.AdRequestContext;
import com.vivo.mobilead.unified.base.listener.WidgetClickListener;

/** The privacy pages of an ad's app. */
public class PrivacyUtil {
    private PrivacyUtil() {
    }

    /**
     * Shows the app's privacy policy (its first page); the tap that opened it counts as a click on
     * the ad, which the listener gets.
     */
    public static void showPrivacy(Context context, AdItem adItem, String sourceTag, WidgetClickListener listener) {
        if (context == null || adItem == null) {
            return;
        }
        new PrivacyPolicyDialog(AdRequestContext.getDialogContext(context), adItem, sourceTag).showAtTab(0);
        if (listener != null) {
            listener.onClick(null, new ClickInfo());
        }
    }
}
