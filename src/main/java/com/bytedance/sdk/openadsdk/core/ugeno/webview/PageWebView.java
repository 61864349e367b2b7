package com.bytedance.sdk.openadsdk.core.ugeno.webview;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A web page inside a rendered UGeno template. The pages of one template (its data object) share
 * the download listener the template's renderer sets, and are released with the template.
 */
public class PageWebView extends WebView {
    private static final Map<JSONObject, DownloadListener> LISTENERS = new WeakHashMap<>();
    private static final Map<JSONObject, List<PageWebView>> PAGES = new WeakHashMap<>();

    public PageWebView(Context context, JSONObject template) {
        super(context);
        synchronized (PageWebView.class) {
            List<PageWebView> pages = PAGES.get(template);
            if (pages == null) {
                pages = new ArrayList<>();
                PAGES.put(template, pages);
            }
            pages.add(this);
            setDownloadListener(LISTENERS.get(template));
        }
    }

    /** The template's pages (those made later too) hand their downloads to the listener. */
    public static synchronized void setDownloadListener(JSONObject template, DownloadListener listener) {
        if (template == null) {
            return;
        }
        LISTENERS.put(template, listener);
        List<PageWebView> pages = PAGES.get(template);
        if (pages != null) {
            for (PageWebView page : pages) {
                page.setDownloadListener(listener);
            }
        }
    }

    /** Destroys the template's pages and forgets its listener. */
    public static synchronized void release(JSONObject template) {
        if (template == null) {
            return;
        }
        LISTENERS.remove(template);
        List<PageWebView> pages = PAGES.remove(template);
        if (pages != null) {
            for (PageWebView page : pages) {
                page.destroy();
            }
        }
    }
}
