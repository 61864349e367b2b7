package com.qq.e.comm.pi;

import android.content.Context;

import com.qq.e.ads.dfa.GDTApk;

/**
 * The plugin side of downloaded-but-not-installed apps, as the host SDK calls it.
 */
public interface DFA {

    void loadGDTApk();

    void startInstall(Context context, GDTApk apk);
}
