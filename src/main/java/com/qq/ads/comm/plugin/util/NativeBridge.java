/*
 * Static entry points for initialization, JSON reporting, logging, update control and device-ID
 * lookup, all forwarded to gdtadv along with the call's own arguments. The two device-ID fields
 * are filled while the class initializes, so the first use of any member triggers both fetches.
 * Typed results are cast from the dispatcher's return value, so a wrong result type shows up as a
 * ClassCastException at the cast.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.tencent.turingfd.sdk.ams.au.ITuringDID;

import org.json.JSONObject;

import yaq.gdtadv;

// Method bodies run inside gdtadv and are dispatched by index.
public class NativeBridge {
    /**
     * Static initializers run in text order, so deviceIdA is fetched before deviceIdB, and both
     * are fetched before the static block below.
     */
    private static volatile String deviceIdA = fetchDeviceIdA();

    private static volatile String deviceIdB = fetchDeviceIdB();

    private static volatile boolean loaded;
    private static volatile boolean running = false;
    private static volatile boolean paused;
    private static volatile boolean checking;
    private static volatile int loadState = 1;
    private static volatile int retryCount;
    private static volatile long lastCheckTime;

    static
    {
        lastCheckTime = 0L;
    }

    static void runUpdate()
    {
        gdtadv.getVresult(355, 1);
    }

    public static void init(Context appContext)
    {
        gdtadv.getVresult(356, 1, appContext);
    }

    public static void reportWithTag(JsonBuilder jsonBuilder, String tag)
    {
        gdtadv.getVresult(357, 1, jsonBuilder, tag);
    }

    private static void initTuring(ITuringDID param)
    {
        gdtadv.getVresult(358, 1, param);
    }

    private static void logInfo(String message)
    {
        gdtadv.getVresult(359, 1, message);
    }

    private static void logPair(String key, String value)
    {
        gdtadv.getVresult(360, 1, key, value);
    }

    public static void reportJson(JSONObject jsonObject, String tag)
    {
        gdtadv.getVresult(361, 1, jsonObject, tag);
    }

    public static void reportJsonFlag(boolean flag, JSONObject jsonObject, String tag)
    {
        gdtadv.getVresult(362, 1, flag, jsonObject, tag);
    }

    /**
     * Sets the updating flag through the dispatcher and returns its boolean result. WarmupTask
     * calls it with true before runUpdate and with false after.
     */
    static boolean setUpdating(boolean updating)
    {
        return gdtadv.getZresult(363, 1, updating);
    }

    private static String fetchDeviceIdB()
    {
        return (String)gdtadv.getobjresult(364, 1);
    }

    private static void logDebug(String variableName)
    {
        gdtadv.getVresult(365, 1, variableName);
    }

    private static String fetchDeviceIdA()
    {
        return (String)gdtadv.getobjresult(366, 1);
    }

    /**
     * The cast to Pair is unchecked, so the element types are not verified until the strings are
     * read.
     */
    public static Pair<String, String> getDeviceIdPair()
    {
        return (Pair)gdtadv.getobjresult(367, 1);
    }

    private static boolean checkEnabled()
    {
        return gdtadv.getZresult(368, 1);
    }

    private static void startCheck()
    {
        gdtadv.getVresult(369, 1);
    }

    private static void stopCheck()
    {
        gdtadv.getVresult(370, 1);
    }
}
