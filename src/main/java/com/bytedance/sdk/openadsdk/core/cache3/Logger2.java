/*
 * Wraps a log service obtained from SystemInfo behind static methods, so callers can log, flush,
 * configure and upload without checking whether the service exists. Every method first calls
 * getLogger, which caches the service in a static field, and each passes its arguments on
 * unchanged when a service is found. When no service is available the call does nothing, except
 * configure, which returns false, and init, which logs a debug line and skips cache setup.
 */
package com.bytedance.sdk.openadsdk.core.cache3;

import android.content.Context;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.SystemInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

public class Logger2 {
    /**
     * Cached service. It stays null until SystemInfo returns a non-null one, so the lookup repeats
     * on every call until then.
     */
    private static com.plugin.log.api.core.LogService logger;

    /**
     * Returns the cached service and asks SystemInfo again only while the cache is null. A null
     * result is returned as is, and callers treat it as having no service.
     */
    private static com.plugin.log.api.core.LogService getLogger() {
        if (logger == null) {
            logger = SystemInfo.getInstance().getLogService();
        }
        return logger;
    }

    /**
     * Logs one of two debug messages through LogUtils rather than through the service, so the
     * outcome shows even without a service. CacheInitializer runs only when a service exists.
     */
    public static void init(CacheConfig cacheConfig) {
        com.plugin.log.api.core.LogService logger = getLogger();
        String tag = decrypt_string.decrypt(new int[]{44848,113,115,124});
        if (logger == null) {
            String loggerMsg = decrypt_string.decrypt(new int[]{32157,238,248,239,235,244,254,248,189,244,238,189,243,232,241,241});
            LogUtils.debug(tag, loggerMsg);
            return;
        }
        String loggerMsg = decrypt_string.decrypt(new int[]{37205,38,48,39,35,60,54,48,117,60,38,117,59,58,33,117,59,32,57,57});
        LogUtils.debug(tag, loggerMsg);
        // Reached only after the service check, so cache setup never runs without a log service.
        CacheInitializer.init(cacheConfig);
    }

    public static void flush() {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.flush();
        }
    }

    /**
     * The level is passed on without any range check; the service decides what it means.
     */
    public static void setLevel(int level) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.setLevel(level);
        }
    }

    public static void verbose(String tag, String message) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.verbose(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.debug(tag, message);
        }
    }

    public static void info(String tag, String message) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.info(tag, message);
        }
    }

    public static void infoWithThrowable(String tag, String message, Throwable throwable) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.infoWithThrowable(tag, message, throwable);
        }
    }

    public static void warn(String tag, String message) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.warn(tag, message);
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.warnWithThrowable(tag, message, throwable);
        }
    }

    public static void error(String tag, String message) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.error(tag, message);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.errorWithThrowable(tag, message, throwable);
        }
    }

    public static void logThrowable(String tag, Throwable throwable) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.logThrowable(tag, throwable);
        }
    }

    public static void asyncFlush() {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.asyncFlush();
        }
    }

    /**
     * Returns whether the configuration reached a service: false when none exists, and true
     * otherwise, because the service call returns nothing to inspect.
     */
    public static boolean configure(Context context, JSONObject config) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
            return false;
        }
        logger.configure(context, config);
        return true;
    }

    /**
     * Both strings are passed on in the same order, and nothing is validated here.
     */
    public static void upload(Context context, String first, String second) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.upload(context, first, second);
        }
    }

    public static void record(String message) {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.record(message);
        }
    }

    /**
     * The cached field is left set, so calls made after release still reach the same service
     * object.
     */
    public static void release() {
        com.plugin.log.api.core.LogService logger = getLogger();
        if (logger == null) {
        } else {
            logger.release();
        }
    }
}
