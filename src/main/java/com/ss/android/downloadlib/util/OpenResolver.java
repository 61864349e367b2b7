package com.ss.android.downloadlib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.OpenResult;

/** Opens an ad's app: by its deep link, by its package's launch intent, or any URI; see OpenResult for the types. */
public class OpenResolver {
    /** Codes of a failed open. */
    static final int CODE_EMPTY = 1;
    static final int CODE_NO_APP = 2;
    static final int CODE_START_FAILED = 3;

    /** Type 1 when the deep link was started, else 2 with the reason. */
    public static OpenResult openDeepLink(String url, AdInfo adInfo) {
        if (TextUtils.isEmpty(url)) {
            return new OpenResult(2, CODE_EMPTY, null);
        }
        int code = start(DownloadGlobals.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return code == 0 ? new OpenResult(1) : new OpenResult(2, code, null);
    }

    /** Type 3 when the package's launch intent was started, else 4 with the reason. */
    public static OpenResult openByPackage(Context context, String packageName, AdInfo adInfo) {
        int code = openPackageCode(context, packageName);
        return code == 0 ? new OpenResult(3) : new OpenResult(4, code, null);
    }

    /** The deep link first; when it does not open, the package. */
    public static OpenResult openByUrlOrPackage(AdInfo adInfo, String url, String packageName) {
        OpenResult result = openDeepLink(url, adInfo);
        if (result.getType() == 2) {
            return openByPackage(DownloadGlobals.getContext(), packageName, adInfo);
        }
        return result;
    }

    /** Type 5 when the installed package was opened, else 6 with the reason. */
    public static OpenResult tryOpen(Context context, AdInfo adInfo, String packageName) {
        int code = openPackageCode(context, packageName);
        return code == 0 ? new OpenResult(5) : new OpenResult(6, code, null);
    }

    /** Type 5 when the URI was opened, else 6 with the reason. */
    public static OpenResult openUri(Context context, Uri uri) {
        int code = uri == null ? CODE_EMPTY : start(context, new Intent(Intent.ACTION_VIEW, uri));
        return code == 0 ? new OpenResult(5) : new OpenResult(6, code, null);
    }

    public static boolean openPackage(Context context, String packageName) {
        return openPackageCode(context, packageName) == 0;
    }

    public static boolean openUrl(Context context, String url) {
        return !TextUtils.isEmpty(url) && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url))) == 0;
    }

    private static int openPackageCode(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return CODE_EMPTY;
        }
        Intent intent = PackageUtils2.getLaunchIntent(context, packageName);
        if (intent == null) {
            return CODE_NO_APP;
        }
        return start(context, intent);
    }

    private static int start(Context context, Intent intent) {
        if (context == null) {
            return CODE_START_FAILED;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return 0;
        } catch (Throwable t) {
            return CODE_START_FAILED;
        }
    }
}
