package com.vivo.mobilead.unified.base.interstitial.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.web.AdWebViewClient;
import com.vivo.mobilead.webview.BaseWebView;

/**
 * The overlay's H5 page of an ad. bindAd sets the ad and its page up, startLoad loads the page;
 * the page's load and progress go to the WebCallback.
 */
public class AdWebView extends BaseWebView {
    private AdItem adItem;
    private String url;
    private BackUrlInfo backUrlInfo;
    private int autoClick;
    private int reportType;
    private int from;
    private int preloadFlag;
    private boolean smartH5;
    private WebCallback webCallback;
    private boolean clicked;

    public AdWebView(Context context) {
        super(context, false);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webCallback != null) {
                    webCallback.onProgressChanged(newProgress);
                }
            }
        });
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    /** autoClick, reportType: how the page's clicks are made and reported. */
    public void bindAd(AdItem item, String url, BackUrlInfo backUrlInfo, int autoClick, int reportType) {
        this.adItem = item;
        this.url = url;
        this.backUrlInfo = backUrlInfo;
        this.autoClick = autoClick;
        this.reportType = reportType;
        if (item == null) {
            return;
        }
        AdConfig bidding = item.getBidding();
        if (bidding != null) {
            this.isCookieAccess = bidding.isTrackEnabled();
        }
        setWebViewClient(new AdWebViewClient(getContext(), this, this, item.isSpecialVideo(), false) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webCallback != null) {
                    webCallback.onPageLoaded();
                }
            }
        });
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    /** Loads the bound page; with no ad or no url bound there is nothing to load. */
    public void startLoad() {
        if (adItem == null || TextUtils.isEmpty(url)) {
            return;
        }
        loadUrl(url);
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /** The user tapped the page (a download it starts then was asked for). */
    public boolean isClick() {
        return clicked;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }
}
