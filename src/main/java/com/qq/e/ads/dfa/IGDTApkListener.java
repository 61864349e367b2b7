package com.qq.e.ads.dfa;

import com.qq.e.comm.util.AdError;

/**
 * The host app's callback for downloaded-but-not-installed apps.
 */
public interface IGDTApkListener {

    void onApkLoad(GDTApk apk);

    void onError(AdError error);
}
