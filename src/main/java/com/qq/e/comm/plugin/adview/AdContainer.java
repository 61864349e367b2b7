package com.qq.e.comm.plugin.adview;

import android.view.View;

import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;

/**
 * The ad's host that AdController acts for: its view (target), its status, a view shown over the ad, its tracking
 * id and the events it sends to the app; it also hears the status of the ad's APK task. VideoAdView is the host of
 * a native video ad.
 */
public abstract class AdContainer implements ApkTask {
    /** The ad's view; null while none is bound. */
    public View target;

    public abstract void setStatus(int status);

    public abstract void setView(View view);

    /** The id the ad's view is tracked under (ViewTracker). */
    public abstract int getId();

    public abstract void fireEvent(int type, Object... params);
}
