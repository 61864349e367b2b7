/*
 * Opens non-http URIs from a plugin page and reports each attempt through StatReporter. It first
 * tries a launch intent built from one query parameter of the URL, and otherwise starts an intent
 * on the URI itself. Reports carry the reporter and source fields, which are null and 0 unless
 * setReporter and setSource run before openUrl. It also returns cached streams for native CGI
 * requests and stops a page view's WebView.
 */
package com.qq.e.comm.plugin.cache5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.chain.InstallUtils;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.DeepLinkUtil;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.UriUtil;

import java.io.InputStream;

class UrlOpener {
    /**
     * Cleared by setEnabled(false), which makes openUrl return true for every non-blank URI
     * without reporting or starting anything.
     */
    private boolean enabled = true;

    private ReportCallback reporter;
    private int source = 0;

    /**
     * Sends event 9120003 for a failed open; the exception text, when there is one, goes into the
     * params under a fixed key.
     */
    private void reportError(Exception e, int urlType, int source) {
        ReportParams reportParams = new ReportParams();
        if (e != null) {
            reportParams.put(decrypt_string.decrypt(new int[]{24721, 254, 229}), e.toString());
        }
        StatReporter.report(9120003, reporter, urlType, source, reportParams);
    }

    /**
     * 尝试拉起App，
     * @param adUrl url
     * @return 是否拉起成功
     */
    private boolean launchAppFromUrl(String adUrl) {
        if (TextUtils.isEmpty(adUrl)) {
            return false;
        }
        // Only the value that getQueryParam pulls out is used to build the launch intent; the rest
        // of the URL is ignored here.
        String queryParam = getQueryParam(adUrl);
        if (TextUtils.isEmpty(queryParam)) {
            return false;
        }

        Context appContext = PluginManager.getInstance().getAppContext();
        Intent intent = DeepLinkUtil.buildLaunchIntent(appContext, queryParam, Long.MAX_VALUE);
        if (intent == null) {
            return false;
        }
        appContext.startActivity(intent);
        return true;
    }
    
    public Pair<? extends InputStream, UriUtil.UriSource> loadFromCache(final boolean enableNativeCgi, Uri uri) {
        // Without native CGI the cache is never consulted and the caller gets null.
        if (!enableNativeCgi) {
            return null;
        }
        FileCacheManager fileCacheManager = FileCacheManager.getInstance();
        // A stream pair is returned only when the cache manager is enabled and the URI is not in
        // its included set; every other case logs and returns null.
        if (fileCacheManager.getCacheEnabled() && !fileCacheManager.isIncludedUri(uri)) {
            return fileCacheManager.openForUri(uri);
        }
        Logger2.logArgs(decrypt_string.decrypt(new int[]{20675, 150, 173, 137, 176, 148, 166, 161, 149, 170, 166, 180, 135, 166,
                175, 166, 164, 162, 183, 166}),
                decrypt_string.decrypt(new int[]{61032, 13, 6, 9, 10, 4, 13, 56, 26, 7, 16, 17, 72, 85, 85, 72, 14, 9,
                4, 27, 13, 72, 7, 26, 72, 29, 26, 1, 72, 24, 26, 13, 14, 1, 16, 72, 1, 6, 72, 10, 4, 9, 11, 3, 4, 1, 27,
                28}));
        return null;
    }

    String getQueryParam(String landingPageUrlString) {
        // URLs lacking the fixed marker substring are not parsed and get a fixed fallback string
        // instead of a query value.
        if (!landingPageUrlString.contains(decrypt_string.decrypt(new int[]{51154, 191, 179, 160, 185, 183, 166, 232, 253,
                253, 182, 183, 166, 179, 187, 190, 161, 237, 187, 182, 239}))) {
            return decrypt_string.decrypt(new int[]{43862});
        }
        Uri landingPageUri = Uri.parse(landingPageUrlString);
        if (landingPageUri == null) {
            return decrypt_string.decrypt(new int[]{43862});
        }
        // Returns null when the parameter is absent; launchAppFromUrl treats null and empty the
        // same and returns false.
        return landingPageUri.getQueryParameter(decrypt_string.decrypt(new int[]{54802, 123, 118}));
    }

    /**
     * 设置来源
     * @param sourceId 来源
     */
    public void setSource(int sourceId) {
        source = sourceId;
    }

    /**
     * 设置上报载体
     * @param adRecord 广告数据
     */
    public void setReporter(AdRecord adRecord) {
        reporter = ReportCallback.create(adRecord);
    }

    /**
     * 停止加载页面
     */
    public void stopLoading(PageView pageView, String url, boolean isUrlIntercept) {
        if (pageView == null) {
            return;
        }

        if (pageView.getWebView() != null) {
            pageView.getWebView().stopLoading();
        }
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public boolean openUrl(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }
        Uri uri = Uri.parse(urlString);
        if (UriUtil.isBlank(uri)) {
            return false;
        }
        // http(s) URLs, and all URIs while disabled, count as handled without starting anything.
        if (UriUtil.isHttpUrl(urlString)) {
            return true;
        }
        if (!enabled) {
            return true;
        }

        int isHttpUrl = 0;
        if (UriUtil.isHttpUrl(urlString)) {
            isHttpUrl = 1;
        }
        try {
            // Event 9120004 is sent before any launch, so a failed start shows up as 9120004
            // followed by 9120003 instead of 9120005.
            StatReporter.report(9120004, reporter, isHttpUrl, source, null);
            Logger2.logArgs(decrypt_string.decrypt(new int[]{28409, 173, 139, 128, 217, 141, 150, 217, 150, 137,
                    156, 151, 217, 141, 145, 144, 139, 157, 217, 137, 152, 139, 141, 128, 217, 138, 154, 145,
                    156, 148, 156, 195, 217}) + urlString, new Object[0]);
            // The raw URI is handed to the system only when no launch intent could be built from
            // the query parameter.
            if (!launchAppFromUrl(urlString)) {
                final String action = decrypt_string.decrypt(new int[]{37487, 14, 1, 11, 29, 0, 6, 11, 65, 6, 1, 27, 10,
                        1, 27, 65, 14, 12, 27, 6, 0, 1, 65, 57, 38, 42, 56});
                Intent intent = new Intent(action, uri);
                // NEW_TASK is needed because the intent is started from the application context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isHttpUrl == 0) {
                    InstallUtils.addInstallFlags(intent, null, urlString, true);
                }
                PluginManager.getInstance().getAppContext().startActivity(intent);
            }
            StatReporter.report(9120005, reporter, isHttpUrl, source, null);
            return true;
        } catch (Exception e) {
            reportError(e, isHttpUrl, source);
        }
        return true;
    }
}
