/*
 * Holds process-wide video cache settings in static fields: four integer limits that start at 10
 * and can be replaced from a JSON object, plus one event listener. init hands the context to
 * AppContext and, below API level 23, also obtains the CacheManager2 instance up front. Readers
 * can use either the getters or the public fields, and both see whatever parseConfig last stored.
 */
package com.bykv.vk.openvk.component.video.cache;

import android.content.Context;
import android.os.Build;

import com.bykv.vk.openvk.component.video.api.cache.VideoCacheListener;
import com.bykv.vk.openvk.component.video.api.AppContext;
import com.bykv.vk.openvk.component.video.cache.manager.CacheManager2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * @Description 视频缓存模块初始化
 */
public class VideoCacheConfig {
   /**
    * Only one listener is kept. Each setListener call replaces the previous one, and passing null
    * clears it.
    */
   private static VideoCacheListener listener;
    public static int preloadCount = 10;
    public static int cacheCount = 10;
    public static int timeout = 10;
    public static int maxSize = 10;

    public static void init(Context context) {
        AppContext.init(context);

        if (Build.VERSION.SDK_INT < 23) {
            CacheManager2.getInstance();
        }
    }

    /**
     * A null object leaves all four values unchanged. A key that is missing, or whose value optInt
     * cannot read as an int, yields 10. A value of -5 is read as -5 and then reset to 10 below,
     * while 0 is kept as a valid value.
     */
    public static void parseConfig(JSONObject jsonObject) {
        String tag = decrypt_string.decrypt(new int[]{10996,185,145,144,157,149,183,155,154,146,157,147});
        if (jsonObject == null) {
            return;
        }
        try {
            preloadCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{12765,174,173,177,188,174,181}), 10);
            cacheCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{60389,151,128,146,132,151,129}), 10);
            timeout = jsonObject.optInt(decrypt_string.decrypt(new int[]{9813,55,39,52,59,49}), 10);
            maxSize = jsonObject.optInt(decrypt_string.decrypt(new int[]{53352,7,28,0,13,26}), 10);
            // Negative values fall back to the default
            if (preloadCount < 0) {
                preloadCount = 10;
            }
            if (cacheCount < 0) {
                cacheCount = 10;
            }
            if (timeout < 0) {
                timeout = 10;
            }
            if (maxSize < 0) {
                maxSize = 10;
            }
            // Logs the four values after the negative-value correction, so the log shows what
            // callers will actually read.
            LogUtils.log(tag, decrypt_string.decrypt(new int[]{60791,4,7,27,22,4,31,74}), preloadCount, decrypt_string.decrypt(new int[]{35873,13,83,68,86,64,83,69,28}), cacheCount, decrypt_string.decrypt(new int[]{57072,220,146,130,145,158,148,205}), timeout,
                    decrypt_string.decrypt(new int[]{47663,3,64,91,71,74,93,18}), maxSize);
        } catch (Throwable e) {
            LogUtils.logError(tag, e.getMessage());
        }
    }

    public static void setListener(VideoCacheListener listener) {
        VideoCacheConfig.listener = listener;
    }

    /**
     * Does nothing when no listener has been set, so callers need no null check.
     */
    public static void callListener() {
        if (listener != null) {
            listener.onEvent();
        }
    }

    public static int getPreloadCount() {
        return preloadCount;
    }

    public static int getCacheCount() {
        return cacheCount;
    }

    public static int getTimeout() {
        return timeout;
    }

    public static int getMaxSize() {
        return maxSize;
    }

}
