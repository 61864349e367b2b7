/*
 * Tracks an ad landing page's WebView through its lifecycle and emits numbered report events as
 * the page changes state. A subclass calls createWebView, then bindAdData, then loadPage. After
 * that, the ChromeListener callbacks move pageState from 1 to 2 on page start, to 3 on finish, or
 * to 4 on a load error for targetUrl, and the next navigation resets 4 back to 1. While jsEnabled
 * is set, page starts and progress changes inject and query page scripts, gated by the urlChecking
 * and queryPending flags. onDestroy then sends the final outcome report and reads a JSON result
 * from the page before destroying the view.
 */
package com.qq.e.comm.plugin.landing;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.cache5.ChromeListener;
import com.qq.e.comm.plugin.cache5.JavascriptEvaluator;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.UriUtil;
import com.qq.ads.comm.plugin.util.LandingPageConfig;
import com.qq.ads.comm.plugin.util.ReportUtil2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLandingPage implements ChromeListener, View.OnTouchListener {

    protected java.lang.String targetUrl;
    protected final long launchTime;
    protected AdRecord adRecord;
    protected PageView webView;
    protected ReportCallback reportInfo;
    /**
     * Sent with every report so that events can be grouped by page type.
     */
    protected int pageType = 1;
    protected boolean reportEnabled = true;
    /**
     * Set from LandingPageConfig in bindAdData. isExpired compares it with the time elapsed since
     * lastLoadTime.
     */
    private int maxIdleMillis;
    private long lastLoadTime;
    private boolean jsEnabled;
    /**
     * Computed once in bindAdData by matching targetUrl against the ad's landing url. It is sent
     * with every report and also lets onPageStarted skip repeat starts.
     */
    private boolean urlMatched;
    private String currentUrl;
    /**
     * True once runJsProbe has fired for the current navigation. It is cleared by navigation, by a
     * back press, or when checkPageReady gets an unexpected answer.
     */
    private boolean urlChecking;
    /**
     * Limits checkPageReady to one query per navigation, even though progress callbacks fire many
     * times.
     */
    private boolean queryPending;
    private long foregroundMillis;
    private long pauseStartTime;
    /**
     * States are 1 initial, 2 started, 3 finished, 4 error on targetUrl, and 5 final report sent.
     */
    private int pageState = 1;
    private boolean userTouched;

    /**
     * launchTime falls back to the current time when the intent lacks the long extra. targetUrl
     * comes from a string extra.
     */
    protected BaseLandingPage(Activity activity) {
        Intent i = activity.getIntent();
        long now = System.currentTimeMillis();
        launchTime = i.getLongExtra(decrypt_string.decrypt(new int[]{670, 242, 255, 240, 250, 247, 240, 249, 206, 255, 249, 251, 205, 234, 255, 236, 234, 202, 247, 243, 251}), now);
        targetUrl = activity.getIntent().getStringExtra(decrypt_string.decrypt(new int[]{6515, 6, 1, 31}));
    }

    /**
     * The type argument tells apart the three script probes: 1 for runJsProbe, 2 for
     * handleJsonResult and 3 for checkPageReady. Each probe reports start 4003047, success 4003048
     * or failure 4003049.
     */
    private void reportAt(int n, long startTime, int type) {
        if (!reportEnabled) {
            return;
        }
        ReportHelper.reportWithTimeAndCode(n, urlMatched, pageType, reportInfo, startTime, type);
    }

    /**
     * Looks up a separator-joined config string for the ad's position id. A true result makes
     * createWebView mark the view as already touched.
     */
    private boolean containsAdId(AdRecord adRecord) {
        String posId = adRecord.getPosId();
        JsonWrapper adInfo = adRecord.getAdDataModel();
        String config = ConfigCache.getString4(decrypt_string.decrypt(new int[]{2079, 123, 107, 115, 105, 126, 114, 111, 126}), posId, decrypt_string.decrypt(new int[]{5384, 57, 36, 60, 36, 57, 56}), adInfo);
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        String[] parts = config.split(decrypt_string.decrypt(new int[]{13919, 115}));
        for (String part : parts) {
            // Empty config yields false. Otherwise each separated entry is compared with the text
            // form of getAdType().
            if (!TextUtils.isEmpty(part) && part.equals(String.valueOf(adRecord.getAdType()))) {
                return true;
            }
        }
        return false;
    }

    private void resetPendingFlags() {
        urlChecking = false;
        queryPending = false;
    }

    private void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    private void handleTargetUrl(String url) {
        if (targetUrl.equals(url)) {
            // This error state is cleared back to 1 by the next onUrlLoading.
            pageState = 4;
            reportEvent(4003009);
        }
    }

    /**
     * Runs only after runJsProbe has set urlChecking, and at most once per navigation. An empty
     * answer reports failure. Any other answer reports success, and if it differs from the
     * expected string, urlChecking is cleared and runJsProbe re-injects its script.
     */
    private void checkPageReady() {
        if (!jsEnabled || queryPending || !urlChecking || webView == null) {
            return;
        }
        queryPending = true;
        final long startTime = System.currentTimeMillis();
        // Unlike reportAt, this start report is sent without consulting reportEnabled.
        ReportHelper.reportWithTimeAndCode(4003047, urlMatched, pageType, reportInfo, 0L, 3);
        JavascriptEvaluator evaluator = webView;
        evaluator.evaluateJs(decrypt_string.decrypt(new int[]{17630, 170, 167, 174, 187, 177, 184, 254, 129, 129, 138, 153, 129, 153, 155, 138, 129, 142, 159, 153, 155, 129, 142, 155, 140, 152, 145, 140, 147, 159, 144, 157, 155, 129, 129, 254, 227, 227, 227, 254, 252, 184, 171, 176, 189, 170, 183, 177, 176, 252}), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String v) {
                if (TextUtils.isEmpty(v)) {
                    reportAt(4003049, startTime, 3);
                } else {
                    reportAt(4003048, startTime, 3);
                    if (!decrypt_string.decrypt(new int[]{43350, 34, 36, 35, 51}).equals(v)) {
                        urlChecking = false;
                        runJsProbe();
                    }
                }
            }
        });
    }

    /**
     * Last step of finishPage. Without JS support or a view, it only destroys the view. Otherwise
     * the view is destroyed inside the callback, after the script has answered. Each array element
     * with a nonzero numeric field is reported under that code, with its data object minus one
     * key. Elements whose field is 0 or missing are skipped.
     */
    private void handleJsonResult() {
        if (!jsEnabled || webView == null) {
            destroyWebView();
            return;
        }
        reportAt(4003047, 0, 2);
        final long startTime = System.currentTimeMillis();
        webView.evaluateJs(decrypt_string.decrypt(new int[]{61337, 198, 198, 205, 222, 198, 222, 220, 205, 198, 201, 216, 222, 220, 198, 201, 220, 203, 223, 214, 203, 212, 216, 215, 218, 220, 198, 198, 177, 176}), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String v) {
                destroyWebView();
                if (!TextUtils.isEmpty(v)) {
                    {
                        try {
                            JSONObject joRoot = new JSONObject(v);
                            reportAt(4003048, startTime, 2);
                            JSONArray eventArray = joRoot.optJSONArray(decrypt_string.decrypt(new int[]{43538, 119, 100, 119, 124, 102, 77, 96, 119, 98, 125, 96, 102}));
                            if (eventArray != null && eventArray.length() > 0) {
                                for (int i = 0; i < eventArray.length(); ++i) {
                                    JSONObject object = eventArray.getJSONObject(i);
                                    if (object == null) {
                                        continue;
                                    }
                                    int report = object.optInt(decrypt_string.decrypt(new int[]{7099, 222, 205, 222, 213, 207, 242, 223}));
                                    if (report == 0) {
                                        continue;
                                    }
                                    JSONObject data = object.optJSONObject(decrypt_string.decrypt(new int[]{51772, 94, 85, 70}));
                                    if (data != null) {
                                        data.remove(decrypt_string.decrypt(new int[]{40611, 215, 209, 194, 192, 198, 202, 199}));
                                    }
                                    ReportHelper.reportWithExtras(report, urlMatched, pageType, reportInfo, data);
                                }
                            }
                        } catch (JSONException e) {
                            Logger2.logException(e.getMessage(), e);
                            reportAt(4003049, startTime, 2);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fires once per navigation because of urlChecking. The script is ReportHelper's cached text
     * with a placeholder replaced by launchTime, so the page receives the launch timestamp.
     */
    private void runJsProbe() {
        if (!jsEnabled || urlChecking || webView == null) {
            return;
        }
        urlChecking = true;
        java.lang.String template = ReportHelper.getCachedPath().replace(decrypt_string.decrypt(new int[]{47243, 212, 212, 200, 199, 194, 200, 192, 212, 223, 194, 198, 206, 212, 212}), String.valueOf(launchTime));
        final long startTime = System.currentTimeMillis();
        reportAt(4003047, 0, 1);
        webView.evaluateJs(template, new android.webkit.ValueCallback<java.lang.String>() {
            @Override
            public void onReceiveValue(String result) {
                if (decrypt_string.decrypt(new int[]{47005, 233, 239, 232, 248}).equals(result)) {
                    reportAt(4003048, startTime, 1);
                } else {
                    reportAt(4003049, startTime, 1);
                }
            }
        });
    }

    /**
     * Sends the outcome report once. States 1 and 2 (page never finished) send 4003023. State 3
     * sends 4003026 if the user touched the page, otherwise 4003024. States 4 and 5 send nothing.
     * Setting the state to 5 keeps a second call from reporting again.
     */
    private void finishPage() {
        switch (pageState) {
            case 1:
            case 2:
                reportEvent(4003023);
                pageState = 5;
                break;
            case 3:
                reportEvent(userTouched ? 4003026 : 4003024);
                pageState = 5;
                break;
            case 4:
                break;
            case 5:
                break;
        }

        // Runs in every state, so the page's queued events are collected even after an error.
        handleJsonResult();
    }

    /**
     * Reports 4003005 before building and 4003007 after. If the build throws, 4003006 is reported
     * and null is returned. If a later step throws, the built view is returned without the
     * remaining setup.
     */
    protected final PageView createWebView(Activity activity, AdRecord record) {
        PageView pageView = null;
        try {
            reportEvent(4003005);
            PageViewBuilder builder = new PageViewBuilder(activity, record);
            pageView = builder.build();
            reportEvent(4003007);
            pageView.setChromeListener(this);
            pageView.getWebView().setOnTouchListener(this);
            if (containsAdId(record)) {
                pageView.setUserTouched(true);
            }
        } catch (Throwable e) {
            reportEvent(4003006);
        }
        return pageView;
    }

    @Override
    public void onProgressChanged(int progress) {
        ChromeListener.super.onProgressChanged(progress);
        // Called on every progress change. checkPageReady itself ensures only the first eligible
        // call queries the page.
        checkPageReady();
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failedUrl) {
        ChromeListener.super.onReceivedError(errorCode, description, failedUrl);
        handleTargetUrl(failedUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        ChromeListener.super.onReceivedHttpError(view, request, response);
        // WebResourceRequest.getUrl needs API 21, so older platforms skip the error check.
        if (android.os.Build.VERSION.SDK_INT < 21 || request == null || request.getUrl() == null) {
            return;
        }
        handleTargetUrl(request.getUrl().toString());
    }

    @Override
    public void onUrlLoading(String url) {
        ChromeListener.super.onUrlLoading(url);
        // A new navigation leaves the error state so that the page can be finished or reported
        // normally. If targetUrl still matches the landing url, targetUrl follows to the new url.
        // Resetting the flags lets the probes run again on the next page.
        if (pageState == 4) {
            pageState = 1;
        }
        if (UriUtil.matchesVideoUrl(targetUrl, currentUrl)) {
            targetUrl = url;
        }
        resetPendingFlags();
    }

    @Override
    public void onPageStarted(String url, android.graphics.Bitmap favicon) {
        ChromeListener.super.onPageStarted(url, favicon);
        // Ignores page starts when urlMatched is already true and the url matches currentUrl.
        if (urlMatched && UriUtil.matchesVideoUrl(url, currentUrl)) {
            return;
        }
        if (pageState == 1) {
            pageState = 2;
        }
        runJsProbe();
    }

    /**
     * The timestamp is launchTime, except for 4003026, which adds foregroundMillis. For example,
     * launchTime 1000 plus 500 ms summed between pauses and resumes sends 1500.
     */
    protected final void reportEvent(int n) {
        if (!reportEnabled) {
            return;
        }
        long time = launchTime;
        if (n == 4003026) {
            time = launchTime + foregroundMillis;
        }
        ReportHelper.reportWithTime(n, urlMatched, pageType, reportInfo, time);
    }

    protected final void bindAdData(AdRecord record) {
        if (record == null) {
            return;
        }
        adRecord = record;
        reportInfo = ReportCallback.create(record);
        // currentUrl keeps the ad's landing url for the matches done in onUrlLoading and
        // onPageStarted.
        String videoUrl = currentUrl = record.getLandingUrl();
        urlMatched = UriUtil.matchesVideoUrl(targetUrl, videoUrl);
        maxIdleMillis = LandingPageConfig.getMaxIdleMillis(record);
    }

    /**
     * States 3 and 4 count as expired at once. Otherwise the page expires when more than
     * maxIdleMillis has passed since loadPage. For example, a limit of 30000 ms with a load 31000
     * ms ago returns true. If loadPage never ran, lastLoadTime is 0, so the elapsed time is huge
     * and the result is true. Only the non-expired path reports completion.
     */
    protected boolean isExpired() {
        switch (pageState) {
            case 3:
            case 4:
                return true;
            default:
        }
        if (System.currentTimeMillis() - lastLoadTime > maxIdleMillis) {
            return true;
        }
        ReportUtil2.reportComplete(reportInfo, adRecord);
        return false;
    }

    @Override
    public void onPageFinished(String url) {
        ChromeListener.super.onPageFinished(url);
        markAsClosed();
    }

    /**
     * Ignores a null view or an empty url. JS probing is switched on only when reporting is
     * enabled and ReportHelper has cached script text. Nothing here switches it back off.
     */
    protected final void loadPage(String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        if (reportEnabled && !TextUtils.isEmpty(ReportHelper.getCachedPath())) {
            jsEnabled = true;
        }
        reportEvent(4003008);
        webView.loadUrl(url);
    }

    protected boolean handleBackPress() {
        // Clearing the flags lets the previous page be probed again after goBack. Returns true
        // only when the view could go back.
        resetPendingFlags();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Any state other than 3 or 4, including 5, moves to 3 and reports 4003010. A repeated finish
     * therefore does not re-report.
     */
    protected final void markAsClosed() {
        switch (pageState) {
            case 3:
            case 4:
                break;
            default:
                pageState = 3;
                reportEvent(4003010);
                return;
        }
    }

    protected final void markUserTouched() {
        userTouched = true;
    }

    protected void onDestroy() {
        finishPage();
    }

    protected void onPause() {
        // Marks when the pause began. onResume adds the gap to foregroundMillis.
        pauseStartTime = System.currentTimeMillis();
    }

    protected void onResume() {
        // The guard keeps a resume without a prior pause from adding anything. Zeroing
        // pauseStartTime afterwards keeps a repeated resume from adding the same gap twice.
        if (pauseStartTime > 0) {
            foregroundMillis += System.currentTimeMillis() - pauseStartTime;
            pauseStartTime = 0;
        }
    }

    @Override
    public boolean onTouch(View v, android.view.MotionEvent event) {
        markUserTouched();
        // Returns false so the WebView still handles the touch itself. The listener only records
        // that a touch happened.
        return false;
    }
}
