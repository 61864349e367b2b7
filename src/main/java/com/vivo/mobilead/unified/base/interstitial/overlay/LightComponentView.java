/*
 * Hosts a web page inside a virtual view tree: a web view whose IView layout and measuring methods
 * pass straight to the matching Android View methods. It starts with a transparent background and
 * is brought in front of its siblings. setLightComponentsListener exposes a WebAdBridge to the
 * page's JavaScript, and loadPage installs a web client that reports load errors for the stored
 * ad, then loads the URL.
 */
package com.vivo.mobilead.unified.base.interstitial.overlay;

import android.content.Context;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.webview.BaseWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.web.LightComponentsListener;
import com.vivo.mobilead.unified.base.web.WebAdBridge;
import com.vivo.mobilead.web.AdWebViewClient;
import com.vivo.mobilead.util.ReportUtil;

public class LightComponentView extends BaseWebView implements IView, S9View {
    private LightComponentsListener lightComponentsListener;
    private String presetText = decrypt_string.decrypt(new int[]{48857, 235});
    private String presetLabel = decrypt_string.decrypt(new int[]{33829, 17});
    private String presetValue = decrypt_string.decrypt(new int[]{30566, 83});
    private AdItem adInfo;

    public LightComponentView(Context context) {
        super(context, false);
        initView();
    }

    private void initView() {
        setBackgroundColor(0);
        bringToFront();
    }

    /**
     * Each IView method forwards to the Android View method with the same role, so the virtual
     * layout engine measures and places this web view like a native one.
     */
    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null listener registers nothing. A non-null one adds a new bridge under a fixed interface
     * name, which the page can reach from its next load on, so this should be called before
     * loadPage.
     */
    public void setLightComponentsListener(LightComponentsListener callBack) {
        this.lightComponentsListener = callBack;
        if (this.lightComponentsListener != null) {
            WebAdBridge mAdBridge = new WebAdBridge(this.getContext(), this, this.lightComponentsListener);
            this.addJavascriptInterface(mAdBridge, decrypt_string.decrypt(new int[]{28856, 217, 220, 235, 219, 202, 209, 200, 204}));
        }
    }

    /**
     * adInfo is stored even when null, but then no client is installed and nothing is loaded; url
     * is the page loaded and the address of the error report.
     */
    public void loadPage(AdItem adInfo, String url) {
        this.adInfo = adInfo;
        if (adInfo == null) {
            return;
        }

        AdConfig bidding = adInfo.getBidding();
        if (bidding != null) {
            // Cookie access follows the bidding config's tracking flag and keeps its earlier value
            // when there is no bidding config.
            this.isCookieAccess = bidding.isTrackEnabled();
        }
        this.setWebViewClient(new AdWebViewClient(getContext(), this, this, adInfo.isSpecialVideo(), false) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Reports with whatever ad the field holds when the error happens, which a later
                // loadPage call may have replaced, together with the url given to this call.
                ReportUtil.reportLightComponentsError(LightComponentView.this.adInfo, url, 1, 1);
            }
        });
        loadUrl(url);
    }

}
