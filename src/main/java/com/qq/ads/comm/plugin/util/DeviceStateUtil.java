/*
 * Collects device and process state for the plugin: whether the app is in the foreground, screen
 * and keyguard state, battery charging and plug state, screen size and free external storage. The
 * checks are static and keep no state of their own, except the host list, which is loaded once
 * into a static field on first lookup and reused. isForegroundCompat chains several detectors in
 * turn, and each later detector runs only when the earlier one throws or is skipped. The battery
 * checks read extras from a battery-status intent, such as the one getBatteryStatusIntent returns.
 * Two switch fields are computed once, when the class loads.
 */
package com.qq.ads.comm.plugin.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import yaq.gdtadv;

public class DeviceStateUtil {

    
    private static final boolean primarySwitchOn; 
    private static final boolean secondarySwitchOn; 
    /**
     * Cached result of splitting the host list. It stays null until the first isInHostList call
     * and is never rebuilt after that.
     */
    private static List<String> allowedHosts;
    
    static {
        // Each switch is true only when the statistics value for its key is 1 (1 is also the
        // default when the key is absent) and isEnabledForKey returns false for that same key. Any
        // other statistics value forces false without consulting settings. The value is computed
        // once at class load, so later setting changes are not seen.
        primarySwitchOn = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{57550,
                163, 167, 190, 175, 170, 170, 188 }), 1) == 1 ? !isEnabledForKey(decrypt_string.decrypt(new int[]{
                57550, 163, 167, 190, 175, 170, 170, 188 })) : false;
        // Uses the same rule as the primary switch, but with its own key.
        secondarySwitchOn = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{
                21193, 190, 160, 185, 168, 173, 173, 187 }), 1) == 1 ? !isEnabledForKey(decrypt_string.decrypt(new int[]{
                21193, 190, 160, 185, 168, 173, 173, 187 })) : false;
    }
    
    /**
     * Unpacks a 32-bit int least significant byte first. For example, 0x0100A8C0 gives 192, 168, 0
     * and 1 in that order, joined by the same separator. Masking with 0xFF keeps negative ints
     * from producing negative parts, because >> sign-extends.
     */
    private static String intToIpString(int i) {
        return (i & 0xFF) + decrypt_string.decrypt(new int[]{7377, 255}) + ((i >> 8) & 0xFF)
                + decrypt_string.decrypt(new int[]{7377, 255}) + ((i >> 16) & 0xFF)
                + decrypt_string.decrypt(new int[]{7377, 255}) + ( i >> 24& 0xFF);
    }

    /**
     * The result comes from gdtadv.getobjresult with fixed arguments and is cast to String; a
     * non-string result would throw ClassCastException.
     */
    public static String getNativeIdentifier() {
        return (String) gdtadv.getobjresult(390, 1);
    }

    private static String getNativeIdentifierAlt() {
        return (String) gdtadv.getobjresult(391, 1);
    }

    /**
     * Despite the name, this returns true only when the settings object marks the key explicitly
     * false and the key also appears in the host list. A missing settings object or a missing key
     * yields false.
     */
    public static boolean isEnabledForKey(String key) {
        return isDisabledInSettings(key) && isInHostList(key);
    }

    private static boolean isDisabledInSettings(String key) {
        JSONObject o = GlobalSetting.getSettings().optJSONObject(decrypt_string.decrypt(new int[]{53538, 67, 69, 80,
                71, 71, 125, 82, 80, 75, 84, 67, 65, 91 }));
        // optBoolean defaults to true, so only an explicit false entry counts as disabled.
        return o != null && !o.optBoolean(key, true);
    }

    private static boolean isInHostList(String key) {
        // The list is built lazily from the statistics string, falling back to the built-in
        // default, split on a fixed separator.
        if (allowedHosts == null) {
            String[] hosts = PluginManager.getInstance().getStatistics()
                    .getStringOrDefault(decrypt_string.decrypt(new int[]{56131, 44, 37, 47, 55}),
                    decrypt_string.decrypt(new int[]{30299, 63, 62, 45, 50, 56, 62, 4, 50, 63, 119, 58, 53, 63, 41, 52,
                    50, 63, 4, 50, 63, 119, 57, 40, 40, 50, 63, 119, 40, 40, 50, 63, 119, 56, 62, 55, 55, 4, 50, 63,
                    119, 54, 58, 56, 4, 58, 63, 63, 41, 62, 40, 40, 119, 47, 58, 50, 63, 119, 52, 58, 50, 63, 119, 53,
                    62, 47, 52, 43, 119, 54, 50, 43, 58, 63, 63, 41, 119, 44, 50, 43, 58, 63, 63, 41, 119, 56, 58, 62,
                    40})).split(decrypt_string.decrypt(new int[]{11329, 109}));
            // Arrays.asList gives a fixed-size list backed by the split array. The contains check
            // is an exact, case-sensitive match.
            allowedHosts = hosts.length > 0 ? Arrays.asList(hosts) : new ArrayList<String>();
        }
        return allowedHosts.contains(key);
    }

    /**
     * Reads a whole text file in the plugin charset, putting a separator before each line. An
     * empty file gives an empty string, and a missing file throws IOException. The reader is
     * closed in finally, so a read failure still releases the handle.
     */
    private static String readFileToString(String filePath) throws IOException {
        BufferedReader reader = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), CharsetConstants.charset));
            String readLine = reader.readLine();
            String newLine = decrypt_string.decrypt(new int[]{34439 });
            while (readLine != null) {
                stringBuilder.append(newLine);
                stringBuilder.append(readLine);
                readLine = reader.readLine();
                // After the first line the separator switches to a second value, so the first line
                // gets a different prefix from the later ones.
                newLine = decrypt_string.decrypt(new int[]{50159, 229 });
            }
            String content = stringBuilder.toString();
            return content;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Reads a per-process file for pid, splits it into fields, and returns true when the field at
     * index 40 equals 0. Empty content or too few fields throw IOException, so the caller can fall
     * back to another check. A non-numeric field throws NumberFormatException instead.
     */
    private static boolean checkProcessFlag(int pid) throws IOException {
        String filePath = String.format(decrypt_string.decrypt(new int[]{48797, 178, 237, 239, 242, 254, 178, 184,
                249, 178, 238, 233, 252, 233 }), pid);
        String fileContent = readFileToString(filePath);
        Logger2.logFormat(decrypt_string.decrypt(new int[]{26920, 79, 76, 92, 119, 92, 73, 79, 119, 88 }),
                decrypt_string.decrypt(new int[]{51473, 114, 121, 116, 114, 122, 87, 126, 99, 116, 118, 99, 126, 100,
                127, 117, 68, 98, 116, 66, 101, 112, 101, 49, 43, 49, 98, 101, 112, 101, 49, 44, 49, 52, 98, 49 }),
                fileContent);
        if (TextUtils.isEmpty(fileContent)) {
            throw new IOException(decrypt_string.decrypt(new int[]{38460, 114, 83, 28, 95, 83, 82, 72, 89, 82, 72 }));
        }

        String[] statArray = fileContent.split(decrypt_string.decrypt(new int[]{44017, 173, 130, 218 }));
        // Index 40 requires at least 41 fields, which is why the test is length <= 40.
        if (statArray == null || statArray.length <= 40) {
            throw new IOException(decrypt_string.decrypt(new int[]{23969, 232, 207, 215, 192, 205, 200, 197, 129, 199,
                    206, 211, 204, 192, 213, 141, 207, 206, 129, 204, 192, 213, 194, 201, 129, 210, 213, 192, 213,
                    212, 210 }));
        }
        return Integer.parseInt(statArray[40]) == 0;
    }

    /**
     * Reads another per-process file for pid and returns false when the content contains either of
     * two markers, and true otherwise. Empty content throws IOException so the caller can fall
     * back.
     */
    private static boolean checkProcessState(int pid) throws IOException {
        String filePath = String.format(decrypt_string.decrypt(new int[]{36735, 80, 15, 13, 16, 28, 80, 90, 27, 80,
                28, 24, 13, 16, 10, 15 }), pid);
        String fileContent = readFileToString(filePath);
        Logger2.logFormat(decrypt_string.decrypt(new int[]{18205, 122, 121, 105, 66, 105, 124, 122, 66, 109 }),
                decrypt_string.decrypt(new int[]{45569, 98, 105, 100, 98, 106, 71, 110, 115, 100, 102, 115, 110, 116,
                        111, 101, 84, 114, 100, 66, 70, 115, 110, 116, 113, 33, 59, 33, 98, 102, 115, 110, 116, 113, 33,
                        60, 33, 36, 114, 33 }), fileContent);
        if (TextUtils.isEmpty(fileContent)) {
            throw new IOException(decrypt_string.decrypt(new int[]{52564, 26, 59, 116, 55, 59, 58, 32, 49, 58, 32 }));
        }
        return !(fileContent.contains(decrypt_string.decrypt(new int[]{38842, 216, 221, 229, 212, 213, 212, 229, 211,
                212, 206, 223, 200, 219, 217, 206, 211, 204, 223 }))
                || fileContent.contains(decrypt_string.decrypt(new int[]{8302, 12, 15, 13, 5, 9, 28, 1, 27, 0, 10 })));
    }

    /**
     * Compares the package of the top activity in the most recent task with the app's own package.
     * Only one task is requested, because only the top one matters. A null context or an empty
     * task list throws IllegalStateException, and a task with no top activity gives false.
     */
    private static boolean isTopActivityOwnApp(Context context) throws IllegalStateException {
        if (context == null) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{11868, 63, 51, 50, 40, 57, 36, 40, 124,
                    53, 47, 124, 50, 41, 48, 48 }));
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(decrypt_string.decrypt(new int[]{2583, 118, 116, 99, 126, 97, 126, 99, 110 }));
        String pkg = context.getPackageName();
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        if (taskInfoList == null || taskInfoList.isEmpty()) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{39890, 166, 179, 161, 185, 161, 242, 187,
                    161, 242, 183, 191, 162, 166, 171 }));
        }
        ComponentName cp = taskInfoList.get(0).topActivity;
        if (cp == null) {
            return false;
        }
        return pkg.equals(cp.getPackageName());
    }

    /**
     * Matches only a process whose name equals the package name exactly, so processes with
     * suffixed names never count. A null context or a null or empty process list gives false.
     */
    private static boolean isAppInForeground(Context context) {
        if (context != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context
                    .getSystemService(decrypt_string.decrypt(new int[]{3085, 108, 110, 121, 100, 123, 100, 121, 116 })))
                    .getRunningAppProcesses();
            if (processes != null && !processes.isEmpty()) {
                String pkg = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && pkg.equals(info.processName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 依次尝试多种方式判断应用是否在前台
    public static boolean isForegroundCompat(Context context) {
        // The top-task check runs only below API 21. Its exceptions are logged, and the method
        // then moves on to the next stage instead of returning.
        if (Build.VERSION.SDK_INT < 21) {
            try {
                return DeviceStateUtil.isTopActivityOwnApp(context);
            } catch (SecurityException e) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{6514, 28, 29, 82, 2, 23, 0, 31, 27, 1, 1, 27, 29, 28,
                        82, 72, 82, 19, 28, 22, 0, 29, 27, 22, 92, 2, 23, 0, 31, 27, 1, 1, 27, 29, 28, 92, 53, 55, 38,
                        45, 38, 51, 33, 57, 33 }), new Object[0]);
            } catch (Exception e) {
                Logger2.logException(e.getMessage(), e);
            }
        }

        int pid = Process.myPid();
        // This branch depends on whether a fixed path exists on the device, not on the SDK level,
        // whatever the variable name suggests.
        boolean isVersionOrLater21 = new File(decrypt_string.decrypt(new int[]{14914, 109, 38, 39, 52, 109, 33,
                50, 55, 33, 54, 46, 109, 54, 35, 49, 41, 49 })).exists();
        if (isVersionOrLater21) {
            try {
                // A successful read returns directly. Only an IOException falls through to the
                // importance scan at the end.
                return checkProcessState(pid);
            } catch (IOException e) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{21109, 22, 29, 16, 22, 30, 51, 26, 7, 16, 18, 7, 26, 0,
                        27, 17, 32, 6, 16, 54, 50, 7, 26, 0, 5, 85, 48, 13, 22, 16, 5, 1, 28, 26, 27 }), new Object[0]);
            }
        } else {
            try {
                return checkProcessFlag(pid);
            } catch (IOException e) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{36865, 98, 105, 100, 98, 106, 71, 110, 115, 100, 102,
                        115, 110, 116, 111, 101, 84, 114, 100, 82, 117, 96, 117, 33, 68, 121, 98, 100, 113, 117, 104,
                        110, 111 }), new Object[0]);
            }
        }

        // Last fallback, reached when the earlier stages threw or were skipped.
        return DeviceStateUtil.isAppInForeground(context);
    }

    /**
     * Looks at the main thread's stack. The last element is the outermost frame, where the thread
     * started, and its class name is compared with a fixed name. An empty trace gives false.
     */
    public static boolean isStackTopMatched() {
        boolean matched = false;

        StackTraceElement[] stackTraceElements = Looper.getMainLooper().getThread().getStackTrace();
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            StackTraceElement lastElement = stackTraceElements[stackTraceElements.length - 1];
            matched = lastElement != null && decrypt_string.decrypt(new int[]{487, 131, 130, 201, 149, 136, 133,
                    145, 201, 134, 137, 131, 149, 136, 142, 131, 201, 159, 151, 136, 148, 130, 131, 201, 191, 151,
                    136, 148, 130, 131, 165, 149, 142, 131, 128, 130 }).equals(lastElement.getClassName());
        }
        return matched;
    }

    public static boolean isBatteryCharging(Intent batteryStatus) {
        // The -1 default means an intent without the status extra reports not charging. Both the
        // charging and the full statuses count as charging.
        int status = -1;
        boolean isCharging = false;
        if (batteryStatus != null) {
            status = batteryStatus.getIntExtra(decrypt_string.decrypt(new int[]{31109, 246, 241, 228, 241, 240,
                    246 }), -1);
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        return isCharging;
    }

    public static boolean isPluggedIn(Intent batteryStatus) {
        // Only USB or AC plug values count. Any other value, including wireless, and a null intent
        // both give false.
        int chargePlug = -1;
        boolean pluggedIn = false;
        if (batteryStatus != null) {
            chargePlug = batteryStatus.getIntExtra(decrypt_string.decrypt(new int[]{12650, 26, 6, 31, 13, 13,
                    15, 14 }), -1);
            boolean usbPlugged = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acPlugged = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
            pluggedIn = usbPlugged || acPlugged;
        }
        return pluggedIn;
    }

    public static boolean isKeyguardLocked(Context context) {
        if (context == null) {
            return false;
        }

        KeyguardManager keyguardManager = null;
        String className = decrypt_string.decrypt(new int[]{28605, 214, 216, 196, 218, 200, 220, 207, 217 });
        // Any exception from the service lookup or the query is swallowed and reported as unlocked
        // (false).
        try {
            keyguardManager = (KeyguardManager) context.getSystemService(className);
            if (keyguardManager != null) {
                return keyguardManager.inKeyguardRestrictedInputMode(); 
            }
        } catch (Exception e) {
        }
        return false;
    }

    
    public static boolean isScreenOff(Context context) {
        if (context == null) {
            return false;
        }
        // Display.getState exists only from API 20, so older releases use PowerManager.isScreenOn
        // instead.
        if (Build.VERSION.SDK_INT >= 20) {
            DisplayManager dm = (DisplayManager) context
                    .getSystemService(decrypt_string.decrypt(new int[]{62328, 28, 17, 11, 8, 20, 25, 1 }));
            if (dm != null) {
                Display[] displays = null;
                try {
                    displays = dm.getDisplays();
                } catch (Exception e) {
                }
                if (displays != null && displays.length > 0) {
                    int state, count = 0;
                    for (Display display : displays) {
                        if (display == null) {
                            continue;
                        }
                        state = display.getState();
                        if (state == Display.STATE_OFF) {
                            count++;
                        }
                    }
                    // The screen counts as off only when every array entry is STATE_OFF. Null
                    // entries are skipped but still counted in the length, so any null entry makes
                    // the result false. For example, two displays with one off gives 1 != 2, so
                    // false. If getDisplays throws or returns an empty array, the method falls
                    // through to the final false.
                    return count == displays.length;
                }
            }
        } else {
            PowerManager pm = (PowerManager) context
                    .getSystemService(decrypt_string.decrypt(new int[]{56708, 244, 235, 243, 225, 246 }));
            if (pm != null) {
                return !pm.isScreenOn();
            }
        }

        return false;
    }

    /**
     * Returns (height, width) in that order, taken from the default display of the plugin app
     * context. From API 17, getRealMetrics gives the full physical size including system bars;
     * earlier releases use getMetrics. For example, a 1080x2340 portrait screen gives (2340,
     * 1080).
     */
    @SuppressWarnings("deprecation")
	public static Pair<Integer, Integer> getScreenSize() {
        Display display = ((WindowManager) PluginManager.getInstance().getAppContext()
                .getSystemService(decrypt_string.decrypt(new int[]{7689, 126, 96, 103, 109, 102, 126 })))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        Pair<Integer, Integer> hightAndWidth = new Pair<Integer, Integer>(metrics.heightPixels, metrics.widthPixels);
        return hightAndWidth;
    }

    /**
     * Returns free bytes on external storage, or 0 when the storage state does not match, the
     * directory is missing, or any Throwable occurs.
     */
    public static long getExternalStorageAvailableBytes() {
        long available = 0;
        String mountedState = decrypt_string.decrypt(new int[]{9952, 141, 143, 149, 142, 148, 133, 132 });
        try {
            if (mountedState.equals(Environment.getExternalStorageState())) {
                File parent = Environment.getExternalStorageDirectory();
                if (parent != null && parent.exists()) {
                    StatFs statFs = new StatFs(parent.getPath());
                    // The cast to long happens before the multiplication. For example, 4096-byte
                    // blocks times 3,000,000 available blocks is 12,288,000,000, which is beyond
                    // the int maximum of 2,147,483,647.
                    available = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
                }
            }
        } catch (Throwable e) {

        }

        return available;
    }

    public static Intent getBatteryStatusIntent(Context context) {
        Intent intent;
        if (context != null) {
            try {
                // registerReceiver with a null receiver registers nothing and returns the current
                // sticky intent for the filter, or null. Exceptions and a null context both lead
                // to a null result.
                intent = context.registerReceiver(null, new IntentFilter(decrypt_string.decrypt(new int[]{61498, 91, 84, 94, 72, 85, 83, 94, 20, 83, 84, 78, 95, 84, 78, 20, 91, 89, 78, 83, 85, 84, 20, 120, 123, 110, 110, 127, 104, 99, 101, 121, 114, 123, 116, 125, 127, 126 })));
                return intent;
            } catch (Exception e) {
            }
        }
        intent = null;
        return intent;
    }
}
