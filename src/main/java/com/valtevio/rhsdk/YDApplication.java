package com.valtevio.rhsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Base Application of the game: hands each application event to YDSDK, which loads the SDK
 * config and runs the application proxies named in the manifest.
 */
public class YDApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YDSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YDSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YDSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        YDSDK.getInstance().onTerminate();
    }
}
