package com.zk.adengine.lk_sdk.interfaces;

import com.zk.adengine.lk_sdk.LockScreenEngine;

/**
 * A plugin named by class in the layout: it builds one element for the root layer and follows the
 * engine's lifecycle.
 */
public abstract class Extension {
    public abstract Animatable createView(String params, LockScreenEngine engine);

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
