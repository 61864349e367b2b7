/*
 * Tracks the load state of an ad web page and turns page events into presenter callbacks. loadUrl
 * reports and loads a URL once until the next reload. reload resets the flags and reloads the
 * presenter's page URL unless a finished load was reported. refresh reports the finish once,
 * unless a load started by loadUrl is running. tryReload returns true only after a reported finish
 * with no such load running, and reported doubles as the finished state that isFinished reads.
 */
package com.qq.e.comm.plugin.gdtnativead.webview;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.ads.comm.plugin.util.Logger2;

class AdWebController implements WebController {
    private static final String TAG = "b";
    private final Presenter presenter;
    private boolean loaded;
    private boolean loading;
    private boolean loadStarted;
    private boolean reported;
    private boolean destroyed;
    private WebViewHandle webView;

    @Override
    public AdRecord getAdObject() {
        return presenter.getAdObject();
    }

    public AdWebController(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setWebView(WebViewHandle webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url) {
        loadUrlNow(url, isLoading(), isLoaded());
    }

    void loadUrlIfReady(String url, boolean finished) {
        if (TextUtils.isEmpty(url)) {
            Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{61269, 57, 58, 52, 49, 121, 117, 0, 39, 57, 117, 60, 38, 16, 56, 37, 33, 44}));
            return;
        }
        if (finished) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{29620, 216, 219, 213, 208, 152, 148, 220, 213, 199, 148, 216, 219, 213, 208, 209, 208, 142}) + finished);
            return;
        }

        // Clearing all three flags lets loadUrl and refresh act again for the new load.
        reported = false;
        loaded = false;
        loading = false;

        if (webView != null) {
            presenter.onLoadStart();
            loadStarted = true;
            webView.loadUrl(url);
        }
    }

    /**
     * Returns at once while a load is running; otherwise it reports the URL, marks loading, and
     * loads the view unless loaded is already set. loading stays true until loadUrlIfReady clears
     * it, so later calls return immediately.
     */
    void loadUrlNow(String url, boolean loading, boolean loaded) {
        if (loading) return;
        presenter.reportUrl(url);
        this.loading = true;
        if (!loaded && webView != null) {
            webView.loadUrl(url);
            this.loaded = true;
        }
    }

    void markFinished(boolean loading) {

        // A finish that arrives while a load started by loadUrl is running is not reported.
        if (loading) return;

        if (!reported) {
            presenter.onLoadFinish();
        }
        reported = true;
    }

    /**
     * There are three outcomes: a running load reports status 9001 and fails, a reported finish
     * calls onAttach and succeeds, and neither case reports 9000 and fails.
     */
    boolean checkLoadState(boolean loading, boolean reported) {
        if (loading) {
            Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{32349, 46, 53, 50, 42, 117, 116, 113, 125, 48, 10, 56, 63, 11, 52, 56, 42, 15, 56, 62, 56, 52, 43, 56, 57, 24, 47, 47, 50, 47, 125, 96, 125, 41, 47, 40, 56}));
            presenter.reportStatus(9001);
            return false;
        } else if (reported) {

            presenter.onAttach();
            return true;
        } else {
            Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{38690, 81, 74, 77, 85, 10, 11, 14, 2, 79, 106, 67, 81, 110, 77, 67, 70, 71, 70, 2, 31, 2, 68, 67, 78, 81, 71}));
            presenter.reportStatus(9000);
            return false;
        }
    }

    @Override
    public void reload() {
        loadUrlIfReady(presenter.getPageTitle(), isFinished());
    }

    @Override
    public boolean tryReload() {
        return checkLoadState(isLoading(), isFinished());
    }

    @Override
    public void refresh() {
        markFinished(isLoading());
    }

    @Override
    public void destroy() {
        // onPause is only sent when no finish was reported and no load started by loadUrl is
        // running.
        if (!reported && !loading) {
            presenter.onPause();
        }

        // onDetach only fires if a load began through loadUrlIfReady and markDestroyed has not
        // been called.
        if (loadStarted && !destroyed) {
            presenter.onDetach();
        }
    }

    @Override
    public void markDestroyed() {
        destroyed = true;
        presenter.onResume();
    }

    boolean isFinished() {
        return reported;
    }

    boolean isLoading() {
        return loading;
    }

    boolean isLoaded() {
        return loaded;
    }

}
