package com.bytedance.sdk.openadsdk.core.settings2;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Landing-page link checks. pendingUrls holds the allowed host fragments, filled once from the
 * server settings' URL pattern by AdUtils2.loadAllowedHosts and read by AdUtils2.isUrlAllowed.
 * A page may only go to allowed hosts on its own; a link the user just touched is let through
 * unless the check is strict. A page's block count of 1 blocks every web link (isUrlAllowed).
 */
public class WebUrlInterceptor {
    public static final Set<String> pendingUrls = new CopyOnWriteArraySet<>();

    static final String LABEL_BLOCKED = "url_blocked";
    static final String LABEL_JS_DIALOG = "js_dialog";

    /** Only the main page's loads are checked: a page's own resources come from wherever it says. */
    public static boolean shouldBlockRequest(WebView view, AtomicInteger blockCount, AdInfoModel model,
                                             WebResourceRequest request, boolean strict, boolean userAction) {
        if (request == null || request.getUrl() == null || !request.isForMainFrame()) {
            return false;
        }
        return shouldBlockUrl(view, blockCount, model, request.getUrl().toString(), strict, userAction);
    }

    public static boolean shouldBlockUrl(WebView view, AtomicInteger blockCount, AdInfoModel model, String url,
                                         boolean strict, boolean userAction) {
        if (AdUtils2.isUrlAllowed(url, blockCount)) {
            return false;
        }
        if (userAction && !strict) {
            return false;
        }
        if (model != null && model.getAdInfo() != null) {
            AdEventReporter.reportEventWithValue(model.getAdInfo(), model.getSlotId(), LABEL_BLOCKED, url);
        }
        return true;
    }

    /**
     * A page of an ad may not hold the user with its own dialogs (type 1 alert, 2 confirm, 3
     * prompt, 4 before-unload): the dialog is reported and answered at once. Pages without an ad
     * show them as usual (false).
     */
    public static boolean reportUrlEvent(AdInfoModel model, int type, String message) {
        if (model == null || model.getAdInfo() == null) {
            return false;
        }
        AdEventReporter.reportEventWithValue(model.getAdInfo(), model.getSlotId(), LABEL_JS_DIALOG,
                type + ":" + message);
        return true;
    }
}
