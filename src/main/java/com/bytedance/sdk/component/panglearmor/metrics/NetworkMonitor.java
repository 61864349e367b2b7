/*
 * Reports connectivity and SIM state, and turns timestamped records kept by FrequencyRecorder into
 * fixed-length arrays with one slot per hour. A shared instance is created lazily. Its constructor
 * looks up two system services from the application context and sizes the hour window from
 * RemoteConfig's long interval. getHourlyLevels and getCurrentHourLevels both allocate
 * historyHours slots, so setHistoryHours must run before them whenever the window changes, as
 * SensorMonitor does. getNetworkType detects the connection again on every call rather than
 * reusing the stored value.
 */
package com.bytedance.sdk.component.panglearmor.metrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.component.storage.AppContextHolder;
import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.LinkedList;

import org.json.JSONObject;

public class NetworkMonitor {
    /**
     * Codes returned by getNetworkType; 3 marks a Wi-Fi connection for which
     * invokeConnectivityFlag also returned true.
     */
    private static final int NETWORK_TYPE_NONE = 0;
    private static final int NETWORK_TYPE_WIFI = 1;
    private static final int NETWORK_TYPE_MOBILE = 2;
    private static final int NETWORK_TYPE_WIFI_FLAGGED = 3;

    private ConnectivityManager connectivityManager = null;
    /**
     * Last result of detectNetworkType, written on each getNetworkType call; it is -1 until the
     * first call.
     */
    private volatile int networkType = -1;
    private TelephonyManager telephonyManager = null;

    /**
     * Number of hourly slots in the arrays built below; setHistoryHours keeps it within 1 to 168.
     */
    private volatile int historyHours = 0;

    private static volatile NetworkMonitor instance;
    // Invokes a hidden no-argument boolean method of ConnectivityManager via reflection
    private static boolean invokeConnectivityFlag(ConnectivityManager conn) {
        String methodName = decrypt_string.decrypt(new int[]{
                56119,
                80,
                82,
                67,
                122,
                88,
                85,
                94,
                91,
                82,
                115,
                86,
                67,
                86,
                114,
                89,
                86,
                85,
                91,
                82,
                83
        });
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // The cast and unboxing throw if the method returns null or a non-Boolean; that is
            // caught and reported as false, just like a missing or inaccessible method.
            return (Boolean) method.invoke(conn);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first callers share one
     * instance; the public constructor can still create others.
     */
    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    public NetworkMonitor() {
        // With no context both managers stay null, and detectNetworkType and getSimState then fall
        // back to their none and -1 results.
        Context context = AppContextHolder.getContext();
        if (context != null) {
            connectivityManager = (ConnectivityManager)
                    context.getSystemService(decrypt_string.decrypt(new int[]{
                            45709,
                            238,
                            226,
                            227,
                            227,
                            232,
                            238,
                            249,
                            228,
                            251,
                            228,
                            249,
                            244
                    }));
            telephonyManager = (TelephonyManager) context.getSystemService(decrypt_string.decrypt(new int[]{
                    6836,
                    196,
                    220,
                    219,
                    218,
                    209
            }));
        }

        // Converts milliseconds to whole hours by truncation: 7,200,000 ms gives 2, and anything
        // under an hour gives 0, which setHistoryHours raises to 1.
        setHistoryHours((int) ((RemoteConfig.getInstance().getLongIntervalMs() / 1000 / 60 / 60)));
    }

    /**
     * Clamps to 1..168, so 0 or a negative value becomes 1 and 200 becomes 168.
     */
    public void setHistoryHours(int hours) {
        if (hours < 1) {
            this.historyHours = 1;
        } else if (hours > 168) {
            this.historyHours = 168;
        } else {
            this.historyHours = hours;
        }
    }

    public int[] getHourlyLevels() {
        int[] hourlyLevels = new int[historyHours];
        LinkedList<JSONObject> hourlyRecords = FrequencyRecorder.getInstance()
                .getRecords(decrypt_string.decrypt(new int[]{
                        21732,
                        151,
                        148,
                        187,
                        138,
                        129,
                        144
                }));

        if (hourlyRecords != null && hourlyRecords.size() > 0) {
            // Hours are counted back from the record taken to be newest, the list's last element;
            // a missing timestamp reads as 0.
            int baseHour = (int) (hourlyRecords.getLast().optLong(decrypt_string.decrypt(new int[]{
                    52021,
                    65
            }), 0) / 1000 / 60 / 60);

            for (JSONObject record : hourlyRecords) {
                long timestamp = record.optLong(decrypt_string.decrypt(new int[]{
                        52021,
                        65
                }), 0);
                int value = record.optInt(decrypt_string.decrypt(new int[]{
                        29096,
                        222,
                        201,
                        196
                }), 0);
                // Slot 0 is the last record's hour, so a base hour of 1000 and a record at hour
                // 997 give slot 3. Records newer than the base or older than the window are
                // dropped. When two records fall in the same hour, the one iterated later wins.
                int hourDiff = baseHour - (int) (timestamp / 1000 / 60 / 60);

                if (hourDiff >= 0 && hourDiff < historyHours) {
                    hourlyLevels[hourDiff] = value;
                }
            }
        }
        return hourlyLevels;
    }

    public int[] getCurrentHourLevels() {
        int[] currentHourLevels = new int[historyHours];
        LinkedList<JSONObject> hourlyRecords = FrequencyRecorder.getInstance()
                .getRecords(decrypt_string.decrypt(new int[]{
                        56709,
                        246,
                        245,
                        218,
                        246,
                        230,
                        247,
                        224,
                        224,
                        235
                }));

        if (hourlyRecords != null && hourlyRecords.size() > 0) {
            // Unlike getHourlyLevels, slots are measured back from the current clock hour, so a
            // record from the present hour lands in slot 0 even if the list's last record is
            // older.
            int baseHour = (int) (System.currentTimeMillis() / 1000 / 60 / 60);

            for (JSONObject record : hourlyRecords) {
                long timestamp = record.optLong(decrypt_string.decrypt(new int[]{
                        17052,
                        232
                }), 0);
                int value = record.optInt(decrypt_string.decrypt(new int[]{
                        15807,
                        201,
                        222,
                        211
                }), 0);
                int hourDiff = baseHour - (int) (timestamp / 1000 / 60 / 60);

                if (hourDiff >= 0 && hourDiff < historyHours) {
                    currentHourLevels[hourDiff] = value;
                }
            }
        }
        return currentHourLevels;
    }

    /**
     * Performs a fresh detection on each call and caches the result in networkType.
     */
    public int getNetworkType() {
        networkType = detectNetworkType();
        return networkType;
    }

    private int detectNetworkType() {
        NetworkInfo networkInfo;
        try {
            networkInfo = connectivityManager != null ?
                    connectivityManager.getActiveNetworkInfo() : null;

            // An absent or unavailable active network counts as none.
            if (networkInfo != null && networkInfo.isAvailable()) {
                // On API 23 and later the transports of the active Network decide the type; older
                // versions use NetworkInfo.getType instead.
                if (Build.VERSION.SDK_INT >= 23) {
                    Network network = connectivityManager.getActiveNetwork();
                    if (network == null) return NETWORK_TYPE_NONE;

                    NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
                    if (caps == null) return NETWORK_TYPE_NONE;

                    boolean isCellular = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                    boolean isWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

                    // invokeConnectivityFlag is evaluated first, so the reflective call runs even
                    // for non-Wi-Fi networks. Wi-Fi is tested before cellular, so a network with
                    // both transports reports Wi-Fi.
                    if (invokeConnectivityFlag(connectivityManager) && isWifi) {
                        return NETWORK_TYPE_WIFI_FLAGGED;
                    } else if (isWifi) {
                        return NETWORK_TYPE_WIFI;
                    } else if (isCellular) {
                        return NETWORK_TYPE_MOBILE;
                    } else {
                        return NETWORK_TYPE_NONE;
                    }
                } else {
                    // Types other than Wi-Fi and mobile fall through to none.
                    int type = networkInfo.getType();
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        if (invokeConnectivityFlag(connectivityManager)) {
                            return NETWORK_TYPE_WIFI_FLAGGED;
                        } else {
                            return NETWORK_TYPE_WIFI;
                        }
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        return NETWORK_TYPE_MOBILE;
                    }
                }
                return NETWORK_TYPE_NONE;
            }
            return NETWORK_TYPE_NONE;
        } catch (Exception e) {
            // Any exception, such as a SecurityException from the manager, maps to none.
            return NETWORK_TYPE_NONE;
        }
    }

    public int getSimState() {
        // Returns a TelephonyManager SIM_STATE constant, or -1 when no manager was obtained.
        if (telephonyManager != null) {
            return telephonyManager.getSimState();
        } else {
            return -1;
        }
    }
}
