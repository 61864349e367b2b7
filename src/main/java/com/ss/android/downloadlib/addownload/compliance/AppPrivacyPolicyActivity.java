/*
 * Shows a privacy-policy page in a WebView for the download record whose id arrives in the intent.
 * start puts the id in an extra; onCreate has loadIntentData fetch the record from AdRecordStore,
 * closing the activity when none exists, and pick the URL from the record or from settings.
 * initViews then configures the WebView, installs a client that filters navigations by scheme and
 * handles a lost render process, strips three JavaScript interfaces and loads the URL. The back
 * arrow and the system back key each report an event tagged with the record's adId before leaving.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bytedance.gromore.R;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.AdDownloadRecord;
import com.ss.android.downloadlib.util.ErrorLogger;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;

public class AppPrivacyPolicyActivity extends Activity {

    private ImageView backButton;

    /**
     * Taken from the record, or from the settings JSON when the record's URL is null or empty.
     */
    private String privacyUrl;

    private WebView webView;

    private long downloadId;

    private long adId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_privacy_policy);
        // The WebView is set up only when a record exists; otherwise the activity closes at once.
        if (loadIntentData()) {
            initViews();
        } else {
            AppInstallHelper.finishActivitySafely(this);
        }
    }

    public static void start(Activity activity, long downloadId) {
        Intent intent = new Intent(activity, AppPrivacyPolicyActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{47678, 95, 78, 78, 97, 87, 80, 88, 81, 97, 87, 90}), downloadId);
        activity.startActivity(intent);
    }

    private boolean loadIntentData() {
        Intent intent = getIntent();
        // A missing extra reads as 0 and is looked up like any other id; no record makes this
        // return false.
        downloadId = intent.getLongExtra(decrypt_string.decrypt(new int[]{2204, 253, 236, 236, 195, 245, 242, 250, 243, 195, 245, 248}), 0);
        AdDownloadRecord record = AdRecordStore.getInstance().getRecord(downloadId);
        if (record == null) {
            return false;
        }
        adId = record.adId;
        privacyUrl = record.privacyUrl;
        // TextUtils.isEmpty treats null and empty alike; the fallback reads a settings key and
        // uses a built-in default when that key is absent.
        if (TextUtils.isEmpty(privacyUrl)) {
            privacyUrl = DownloadGlobals.getSettingsJson().optString(decrypt_string.decrypt(new int[]{46620, 125, 120, 67, 108, 110, 117, 106, 125, 127, 101, 67, 126, 125, 127, 119, 105, 108, 67, 105, 110, 112}), decrypt_string.decrypt(new int[]{38238, 54, 42, 42, 46, 45, 100, 113, 113, 45, 56, 104, 115, 42, 42, 61, 58, 48, 115, 42, 49, 45, 112, 46, 45, 42, 63, 42, 46, 112, 61, 49, 51, 113, 49, 60, 52, 113, 63, 58, 115, 42, 59, 42, 44, 55, 45, 115, 45, 55, 42, 59, 113, 46, 59, 44, 45, 49, 48, 63, 50, 115, 46, 44, 55, 40, 63, 61, 39, 115, 46, 63, 57, 59, 112, 54, 42, 51, 50}));
        }
        return true;
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_privacy_back);
        webView = findViewById(R.id.privacy_webview);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow reports an event with adId and finishes this screen.
                ComplianceReporter.reportEvent(decrypt_string.decrypt(new int[]{21712, 188, 160, 143, 177, 160, 160, 143, 160, 162, 185, 166, 177, 179, 169, 143, 179, 188, 185, 179, 187, 143, 179, 188, 191, 163, 181}), adId);
                AppPrivacyPolicyActivity.this.finish();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(16);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript and DOM storage are enabled for the loaded page, while saved passwords and
        // file access are turned off further down.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The mixed-content setting exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Overview mode with a wide viewport fits the page to the screen width; zoom works by
        // gesture because the on-screen zoom controls are hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        // Both shouldOverrideUrlLoading overloads, the request-based one and the older string one,
        // go through shouldInterceptUrl, so the same rule holds on every API level.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldInterceptUrl(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldInterceptUrl(Uri.parse(url));
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // From API 26 the crash or system kill is reported, the dead WebView is detached
                // from its parent and destroyed, and returning true tells the system the app
                // handled it; below that the default handling applies.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        ErrorLogger.report(decrypt_string.decrypt(new int[]{43023, 91, 103, 106, 47, 88, 106, 109, 89, 102, 106, 120, 47, 125, 106, 97, 107, 106, 125, 102, 97, 104, 47, 127, 125, 96, 108, 106, 124, 124, 47, 108, 125, 110, 124, 103, 106, 107, 46}));
                    } else {
                        ErrorLogger.report(decrypt_string.decrypt(new int[]{15521, 242, 216, 210, 213, 196, 204, 129, 202, 200, 205, 205, 196, 197, 129, 213, 201, 196, 129, 246, 196, 195, 247, 200, 196, 214, 129, 211, 196, 207, 197, 196, 211, 200, 207, 198, 129, 209, 211, 206, 194, 196, 210, 210, 129, 213, 206, 129, 211, 196, 194, 205, 192, 200, 204, 129, 204, 196, 204, 206, 211, 216, 143, 129, 243, 196, 194, 211, 196, 192, 213, 200, 207, 198, 143, 143, 143}));
                    }
                    if (view != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        view.destroy();
                    }
                    return true;
                }
                return super.onRenderProcessGone(view, detail);
            }

            // Returning true stops the WebView from loading; only a scheme equal to one of the two
            // compared strings returns false, and a null scheme is blocked too because
            // equals(null) is false.
            private boolean shouldInterceptUrl(Uri url) {
                String scheme = url.getScheme();
                return !decrypt_string.decrypt(new int[]{5531, 243, 239, 239, 235}).equals(scheme) && !decrypt_string.decrypt(new int[]{36316, 180, 168, 168, 172, 175}).equals(scheme);
            }
        });
        // Runs before loadUrl so the named interfaces are gone before the page's script starts.
        removeJavascriptInterfaces(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Loaded last, after settings and client are in place, so the first navigation already
        // follows these rules.
        webView.loadUrl(privacyUrl);
    }

    // Stops at the first interface that cannot be removed.
    private void removeJavascriptInterfaces(WebView webView) {
        // Each removal sits in its own try, so a Throwable from any of them never escapes the
        // method.
        try {
            webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{64497, 130, 148, 144, 131, 146, 153, 179, 158, 137, 187, 144, 135, 144, 179, 131, 152, 149, 150, 148, 174}));
        } catch (Throwable tr) {
            return;
        }
        try {
            webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{2443, 234, 232, 232, 238, 248, 248, 226, 233, 226, 231, 226, 255, 242}));
        } catch (Throwable tr) {
            return;
        }
        try {
            webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{54409, 232, 234, 234, 236, 250, 250, 224, 235, 224, 229, 224, 253, 240, 221, 251, 232, 255, 236, 251, 250, 232, 229}));
        } catch (Throwable tr) {
        }
    }

    /**
     * The system back key reports its own event before the default handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        ComplianceReporter.reportEvent(decrypt_string.decrypt(new int[]{34241, 173, 177, 158, 160, 177, 177, 158, 177, 179, 168, 183, 160, 162, 184, 158, 162, 173, 168, 162, 170, 158, 162, 173, 174, 178, 164}), adId);
        super.onBackPressed();
    }
}
