/*
 * Writes android.util.Log messages that are switched on and tagged per configuration name. Every
 * public method ends in log, which looks the name up in ComponentRegistry to decide whether
 * logging is on and which tag to use, then builds the tag and picks the Log method by level. Level
 * 100, used by always, bypasses the enabled check and is written at error level.
 */
package com.bytedance.sdk.component.report.util;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.network.cache.ComponentRegistry;
import com.common.decrypt_string;

public class CacheLog {

    /**
     * False when the key is empty, unregistered or has no LogSettings, so such messages are
     * dropped unless the level is 100.
     */
    private static boolean isLoggable(String configKey) {
        RequestContext config = getConfig(configKey);
        if (config == null) {
            return false;
        }
        LogSettings logSettings = config.getLogSettings();
        if (logSettings == null) {
            return false;
        }
        return logSettings.isEnabled();
    }

    /**
     * Returning null makes log fall back to its default tag.
     */
    private static String getTag(String configKey) {
        RequestContext config = getConfig(configKey);
        if (config == null) {
            return null;
        }
        LogSettings logSettings = config.getLogSettings();
        if (logSettings == null) {
            return null;
        }
        return logSettings.getTag();
    }

    private static RequestContext getConfig(String configKey) {
        if (TextUtils.isEmpty(configKey)) {
            return null;
        }
        return ComponentRegistry.getConfig(configKey);
    }

    /**
     * The config supplies only its name. The enabled flag and the tag come from the registry entry
     * for that name, not from the object passed in.
     */
    public static void d(String msg, RequestContext config) {
        if (config == null) {
            return;
        }
        log(null, msg, config.getName(), Log.DEBUG);
    }

    public static void i(String msg, RequestContext config) {
        if (config == null) {
            return;
        }
        log(null, msg, config.getName(), Log.INFO);
    }

    public static void w(String msg, RequestContext config) {
        if (config == null) {
            return;
        }
        log(null, msg, config.getName(), Log.WARN);
    }

    public static void e(String msg, RequestContext config) {
        if (config == null) {
            return;
        }
        log(null, msg, config.getName(), Log.ERROR);
    }

    /**
     * Example: when the LogSettings registered for a config are disabled, d writes nothing, but
     * always still writes through Log.e.
     */
    public static void always(String msg, RequestContext config) {
        if (config == null) {
            return;
        }
        log(null, msg, config.getName(), 100);
    }

    public static void d(String subTag, String msg, RequestContext config) {
        if (config == null) {
            return;
        }
        log(subTag, msg, config.getName(), Log.DEBUG);
    }

    public static void i(String subTag, String msg, RequestContext config) {
        if (config == null) {
            return;
        }
        log(subTag, msg, config.getName(), Log.INFO);
    }

    public static void w(String subTag, String msg, RequestContext config) {
        if (config == null) {
            return;
        }
        log(subTag, msg, config.getName(), Log.WARN);
    }

    public static void e(String subTag, String msg, RequestContext config) {
        if (config == null) {
            return;
        }
        log(subTag, msg, config.getName(), Log.ERROR);
    }

    /**
     * Takes the registry key directly; an empty or null key is not loggable at INFO, so nothing is
     * written.
     */
    public static void info(String tag, String msg, String configKey) {
        log(tag, msg, configKey, Log.INFO);
    }

    private static void log(String subTag, String msg, String configKey, int level) {
        try {
            // The key is looked up here and again in getTag, so each message reads the registry
            // twice.
            if (!isLoggable(configKey) && level != 100) {
                return;
            }
            String tag = getTag(configKey);
            if (tag == null) {
                tag = decrypt_string.decrypt(new int[]{6734});
            }
            // The tag is the base tag, then this fixed suffix, then subTag when it is non-empty.
            tag = tag + decrypt_string.decrypt(new int[]{31350,26,25,17});
            if (!TextUtils.isEmpty(subTag)) {
                tag += subTag;
            }
            // A level not listed, such as Log.ASSERT, writes nothing.
            switch (level) {
                case Log.VERBOSE:
                    Log.v(tag, msg);
                    break;
                case Log.DEBUG:
                    Log.d(tag, msg);
                    break;
                case Log.INFO:
                    Log.i(tag, msg);
                    break;
                case Log.WARN:
                    Log.w(tag, msg);
                    break;
                case Log.ERROR:
                case 100:
                    Log.e(tag, msg);
                    break;
            }
        } catch (Exception e) {
            // Failures while logging are printed rather than thrown to the caller.
            e.printStackTrace();
        }
    }
}
