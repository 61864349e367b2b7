package com.bytedance.sdk.component.image.core;

import android.content.Context;

import com.bytedance.sdk.component.ci.http.HttpLoader;
import com.bytedance.sdk.component.ci.support.ExecutorFactory;
import com.bytedance.sdk.component.image.ImageConfig;
import com.bytedance.sdk.component.image.impl.config.ImageConfigBuilder;

/**
 * The settings of a service created without any: plain HttpURLConnection loads on the image pool,
 * and the shared default cache (made under the app's cache directory on first use).
 */
public class DefaultImageConfig {

    public static ImageConfig create(Context context) {
        return new ImageConfigBuilder().setLoader(new HttpLoader()).setExecutor(ExecutorFactory.createExecutor()).build();
    }
}
