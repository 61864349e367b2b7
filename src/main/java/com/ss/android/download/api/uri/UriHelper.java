package com.ss.android.download.api.uri;

import android.net.Uri;
import android.text.TextUtils;

/** App-store URIs (market style, "...?id=package"): whether one names an app, and which. */
public class UriHelper {

    public static boolean isSupportedUri(Uri uri) {
        return !TextUtils.isEmpty(getPackageName(uri));
    }

    public static String getPackageName(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter("id");
    }
}
