/*
 * Forwards every KsLoadManager call to a wrapped delegate, and for feed, config feed, full-screen,
 * interstitial, reward and splash loads it first reports the request to ReportUtil with the
 * scene's position id and a per-type numeric code. It then hands the delegate a proxy listener
 * built from the caller's listener and that position id. Draw and native loads, token requests and
 * the install dialog pass straight through. When the delegate is null, loads do nothing, the token
 * methods return a fixed string and showInstallDialog returns false.
 */
package com.ae.ks.wrapper;

import android.app.Activity;

import com.ae.sdk.ks.wrapper.feed.FeedAdListenerProxy;
import com.ae.sdk.ks.wrapper.fullscreen.FullScreenVideoListenerProxy;
import com.ae.sdk.ks.wrapper.interstitial.InterstitialListenerProxy;
import com.ae.sdk.ks.wrapper.reward.RewardVideoListenerProxy;
import com.ae.sdk.ks.wrapper.splash.SplashScreenListenerProxy;
import com.common.decrypt_string;
import com.kwad.sdk.api.KsExitInstallListener;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.mobilead.util.ReportUtil;

/**
 * Delegates to the provided KsLoadManager, reporting ad requests and
 * wrapping some of the original KsLoadManager.XXXAdListener instances in proxies.
 */
public class KsLoadManagerWrapper implements KsLoadManager {

    /**
     * Null is accepted; each method checks it before forwarding, so a wrapper around null turns
     * loads into no-ops, except that the interstitial and splash paths still send their request
     * report.
     */
    private final KsLoadManager delegate;

    public KsLoadManagerWrapper(KsLoadManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getBidRequestToken(KsScene ksScene) {
        // Without a delegate, returns the string decrypt_string.decrypt produces from a fixed
        // one-element array rather than null; the V2 method does the same with a different array.
        return delegate != null ? delegate.getBidRequestToken(ksScene) :  decrypt_string.decrypt(new int[]{56930});
    }

    @Override
    public String getBidRequestTokenV2(KsScene ksScene) {
        return delegate != null ? delegate.getBidRequestTokenV2(ksScene) :  decrypt_string.decrypt(new int[]{41482});
    }

    @Override
    public void loadConfigFeedAd(KsScene ksScene, KsLoadManager.FeedAdListener feedAdListener) {
        if (delegate == null) return;
        // Reports and wraps only when both scene and listener are present, because the proxy is
        // keyed by the scene's position id; otherwise the arguments pass through untouched. Code
        // 10 is shared with loadFeedAd.
        if (ksScene != null && feedAdListener != null) {
            ReportUtil.reportKsAdRequest(String.valueOf(ksScene.getPosId()), 10);
            delegate.loadConfigFeedAd(ksScene, new FeedAdListenerProxy(feedAdListener, String.valueOf(ksScene.getPosId())));
            return;
        }
        delegate.loadConfigFeedAd(ksScene, feedAdListener);
    }

    @Override
    public void loadDrawAd(KsScene ksScene, KsLoadManager.DrawAdListener drawAdListener) {
        // Draw ads are forwarded as they are, with no report and no proxy.
        if (delegate != null) delegate.loadDrawAd(ksScene, drawAdListener);
    }

    @Override
    public void loadFeedAd(KsScene ksScene, KsLoadManager.FeedAdListener feedAdListener) {
        if (delegate == null) return;
        if (ksScene != null && feedAdListener != null) {
            ReportUtil.reportKsAdRequest(String.valueOf(ksScene.getPosId()), 10);
            delegate.loadFeedAd(ksScene, new FeedAdListenerProxy(feedAdListener, String.valueOf(ksScene.getPosId())));
            return;
        }
        delegate.loadFeedAd(ksScene, feedAdListener);
    }

    @Override
    public void loadFullScreenVideoAd(KsScene ksScene, KsLoadManager.FullScreenVideoAdListener fullScreenVideoAdListener) {
        if (delegate == null) return;
        // Unlike the feed and reward paths, the listener is not null-checked: a non-null scene is
        // enough to report with code 9 and to wrap even a null listener in the proxy.
        if (ksScene != null) ReportUtil.reportKsAdRequest(String.valueOf(ksScene.getPosId()), 9);
        if (delegate != null)
            delegate.loadFullScreenVideoAd(ksScene,
                    ksScene != null ? new FullScreenVideoListenerProxy(fullScreenVideoAdListener, String.valueOf(ksScene.getPosId())) : fullScreenVideoAdListener);
    }

    @Override
    public void loadInterstitialAd(KsScene ksScene, KsLoadManager.InterstitialAdListener interstitialAdListener) {
        // The code 13 report runs before the delegate check, so a request is counted even when the
        // wrapper has no delegate and nothing is loaded.
        if (ksScene != null)
            ReportUtil.reportKsAdRequest(String.valueOf(ksScene.getPosId()), 13);
        if (delegate != null)
            delegate.loadInterstitialAd(ksScene,
                    ksScene != null ? new InterstitialListenerProxy(interstitialAdListener, String.valueOf(ksScene.getPosId())) : interstitialAdListener);
    }

    @Override
    public void loadNativeAd(KsScene ksScene, KsLoadManager.NativeAdListener nativeAdListener) {
        if (delegate != null) delegate.loadNativeAd(ksScene, nativeAdListener);
    }

    @Override
    public void loadRewardVideoAd(KsScene ksScene, KsLoadManager.RewardVideoAdListener rewardVideoAdListener) {
        if (delegate == null) return;
        // Same guard as the feed methods, with request code 8; a null scene or listener skips both
        // the report and the proxy.
        if (ksScene != null && rewardVideoAdListener != null) {
            ReportUtil.reportKsAdRequest(String.valueOf(ksScene.getPosId()), 8);
            delegate.loadRewardVideoAd(ksScene, ksScene != null ? new RewardVideoListenerProxy(rewardVideoAdListener, String.valueOf(ksScene.getPosId())) : rewardVideoAdListener);
            return;
        }
        delegate.loadRewardVideoAd(ksScene, rewardVideoAdListener);
    }

    @Override
    public void loadSplashScreenAd(KsScene ksScene, KsLoadManager.SplashScreenAdListener splashScreenAdListener) {
        // As with interstitials, the code 7 report is sent whether or not a delegate exists, and a
        // non-null scene wraps the listener even if it is null.
        if (ksScene != null)
            ReportUtil.reportKsAdRequest(String.valueOf(ksScene.getPosId()), 7);
        if (delegate != null)
            delegate.loadSplashScreenAd(ksScene,
                    ksScene != null ? new SplashScreenListenerProxy(splashScreenAdListener, String.valueOf(ksScene.getPosId())) : splashScreenAdListener);
    }

    @Override
    public boolean showInstallDialog(Activity activity, KsExitInstallListener exitInstallListener) {
        // Returns false when there is no delegate.
        return delegate != null ? delegate.showInstallDialog(activity, exitInstallListener) : false;
    }

    @Override
    public void loadNativeAd(String s, KsLoadManager.NativeAdListener nativeAdListener) {
        // The position-id string overload is forwarded unchanged, like the KsScene overload.
        if (delegate != null) delegate.loadNativeAd(s, nativeAdListener);
    }
}
