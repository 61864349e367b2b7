package com.bytedance.sdk.openadsdk.core.cache3;

import android.util.Log;

import com.bytedance.sdk.component.utils.LogUtils;

/** Hands the SDK's own log lines on to the log service, at their level. */
class LogInterceptor implements LogUtils.Interceptor {

    @Override
    public void log(int priority, String tag, String message) {
        switch (priority) {
            case Log.VERBOSE:
                Logger2.verbose(tag, message);
                break;
            case Log.DEBUG:
                Logger2.debug(tag, message);
                break;
            case Log.INFO:
                Logger2.info(tag, message);
                break;
            case Log.WARN:
                Logger2.warn(tag, message);
                break;
            default:
                Logger2.error(tag, message);
                break;
        }
    }
}
