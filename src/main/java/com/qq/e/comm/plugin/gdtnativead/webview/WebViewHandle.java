package com.qq.e.comm.plugin.gdtnativead.webview;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;

/**
 * A web page laid over an ad's video (WebViewHolder): it loads hidden and is shown once loaded.
 */
public interface WebViewHandle {

    /** What the page asks of its host through its JS bridge. */
    interface DownloadCallback {
        void onClose();

        void onEvent(View view, String key);
    }

    /**
     * Builds the page for the ad (its presenter, controller and view) and starts loading it.
     */
    static WebViewHandle create(Context context, AdRecord adRecord) {
        AdWebController controller = new AdWebController(new DefaultPresenter(adRecord));
        WebViewHolder holder = new WebViewHolder(controller, new PageViewBuilder(context, adRecord).build());
        controller.setWebView(holder);
        controller.reload();
        return holder;
    }

    View getView();

    void setCallback(DownloadCallback callback);

    void destroy();

    void dismiss();

    void loadUrl(String url);

    /** Shows the page if it has loaded; false otherwise. */
    boolean show();
}
