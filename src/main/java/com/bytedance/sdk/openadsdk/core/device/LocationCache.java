/*
 * Caches the device location as latitude, longitude and timestamp in static volatile fields,
 * backed by a JSON string saved through SdkSettings. On a refresh it either reads the last known
 * fix from LocationManager on a worker thread or, when the config disallows device location, takes
 * the location supplied by the ad config. getLocationByConfig picks between two refresh paths:
 * resolveLocation keeps stored data for at most cacheTtlMs, while fetchLocation accepts older
 * stored data and can return it without a lookup. Two timestamps gate both paths: cachedLocation
 * against the 30-minute TTL and lastRequestTime against a 60-second retry interval. Device lookups
 * run asynchronously, so a caller usually receives the value cached before the lookup, and the new
 * fix only appears on a later call.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.PriorityFutureTask;
import com.bytedance.sdk.component.utils.HandlerUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.cache4.DeviceInfoJson;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.model.settings.config.AdConfigInfo;
import com.bytedance.sdk.openadsdk.model.settings.config.LocationResult;
import com.common.decrypt_string;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationCache {

    /**
     * Minimum gap between refresh attempts, 60,000 ms; compared against lastRequestTime.
     */
    private static long retryIntervalMs = 60 * 1000;
    /**
     * Cache lifetime of 1,800,000 ms (30 minutes), compared against cachedLocation and also passed
     * as the storage age limit in resolveLocation.
     */
    private static long cacheTtlMs = 30 * 60 * 1000;

    /**
     * Read and written from caller threads and from worker tasks without locking; volatile only
     * makes each write visible.
     */
    private static volatile LocationInfo cachedLocationInfo;
    /**
     * Holds a time in milliseconds, not a location: the stored fix time after a load from storage,
     * or the current time when a refresh starts.
     */
    private static volatile long cachedLocation;
    /**
     * Time of the last refresh attempt; set to 0 by fetchLocation's worker so the retry gate
     * reopens at once.
     */
    private static volatile long lastRequestTime;

    /**
     * Passes -1 as the source, so the path taken depends on how AppContext's settings answer
     * shouldShow(-1).
     */
    public static LocationInfo getLocation(Context context) {
        return getLocationByConfig(context, -1);
    }

    /**
     * Stored data is preferred only while DeviceInfoJson reports it is not expired; otherwise
     * fetchLocation may still start a lookup.
     */
    public static LocationInfo getLocationByConfig(Context context, int source) {
        if(AppContext.getSettings().shouldShow(source)){
            return fetchLocation(context, !DeviceInfoJson.isExpired());
        }
        return resolveLocation(context);
    }

    public static LocationInfo resolveLocation(Context context) {
        // Reads as (cached and not expired) or (retry not due), so within 60 s of the last attempt
        // the current value is returned even if it is null or expired.
        if (cachedLocationInfo != null && !isCacheExpired() || !isRetryDue()) {
            return cachedLocationInfo;
        }
        final AdConfigInfo adConfigInfo = AdSdkManager.getInstance().getConfigInfo();
        // When device location is allowed, stored JSON is loaded first and a lookup is started
        // only if the cache is still expired afterwards.
        if (adConfigInfo.canUseLocation()) {
            LocationInfo previousLocation = cachedLocationInfo;
            // Uses cacheTtlMs as the age limit, whereas fetchLocation passes Integer.MAX_VALUE for
            // the same key.
            String locationCache = SdkSettings.getInstance().getStringIfFresh(decrypt_string.decrypt(new int[]{31089, 2, 21, 26, 46, 16, 21, 46, 29, 30, 18, 16, 5, 24, 30, 31}), cacheTtlMs);
            if (!TextUtils.isEmpty(locationCache)) {
                try {
                    // getString and getLong throw on a missing key, and Float.valueOf throws on
                    // bad text; the catch below absorbs both and leaves the cache untouched.
                    JSONObject cacheObject = new JSONObject(locationCache);
                    String latitude = cacheObject.getString(decrypt_string.decrypt(new int[]{17519, 3, 14, 27, 6, 27, 26, 11, 10}));
                    String longitude = cacheObject.getString(decrypt_string.decrypt(new int[]{44172, 224, 227, 226, 235, 229, 248, 249, 232, 233}));
                    long loc = cacheObject.getLong(decrypt_string.decrypt(new int[]{9455, 131, 141, 156, 155, 134, 130, 138}));
                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                        cachedLocationInfo = new LocationInfo(Float.valueOf(latitude), Float.valueOf(longitude), loc);
                        cachedLocation = loc;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Stamping cachedLocation before scheduling makes isCacheExpired false for 30 minutes,
            // so later calls go to the else branch instead of scheduling another lookup.
            if (isCacheExpired()) {
                cachedLocation = System.currentTimeMillis();
                final Context appContext = context == null ? AppContext.getContext() : context.getApplicationContext();
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{29209, 126, 124, 109, 85, 118, 122, 120, 109, 112, 118, 119, 57, 122})) {
                    public void run() {
                        LocationInfo location = queryLocation(appContext);
                        if (location != null) {
                            try {
                                JSONObject dataObject = new JSONObject();
                                dataObject.put(decrypt_string.decrypt(new int[]{42535, 75, 70, 83, 78, 83, 82, 67, 66}), Float.toString(location.latitude));
                                dataObject.put(decrypt_string.decrypt(new int[]{63488, 108, 111, 110, 103, 105, 116, 117, 100, 101}), Float.toString(location.longitude));
                                dataObject.put(decrypt_string.decrypt(new int[]{19788, 32, 46, 63, 56, 37, 33, 41}), location.timestamp);
                                SdkSettings.getInstance().saveTimedString(decrypt_string.decrypt(new int[]{26496, 243, 228, 235, 223, 225, 228, 223, 236, 239, 227, 225, 244, 233, 239, 238}), dataObject.toString());
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                            cachedLocationInfo = location;
                        }
                        // Set after every lookup, found or not, so a failed query still blocks the
                        // next attempt for 60 s.
                        lastRequestTime = System.currentTimeMillis();
                    }
                });


            } else {
                // With a fresh stored fix, the retry window counts from that fix's timestamp
                // rather than from now.
                lastRequestTime = cachedLocation;
            }

            // Falls back to the value held on entry, which may also be null; a result from the
            // worker is seen only on a later call.
            if (cachedLocationInfo == null) {
                cachedLocationInfo = previousLocation;
                LogUtils.logInfo(decrypt_string.decrypt(new int[]{12473, 248, 221, 245, 214, 218, 216, 205, 208, 214, 215, 236, 205, 208, 213, 202}), decrypt_string.decrypt(new int[]{48456, 29, 59, 45, 104, 60, 32, 45, 104, 36, 41, 59, 60, 104, 62, 41, 36, 33, 44, 104, 36, 39, 43, 41, 60, 33, 39, 38}));
            }
            return cachedLocationInfo;
        } else {
            // Without device permission the config-supplied location is used, stamped with the
            // current time, and not saved to storage on this path.
            LocationResult serviceLocationResult = adConfigInfo.getLocation();
            if (serviceLocationResult == null) {
                return null;
            }
            cachedLocation = System.currentTimeMillis();
            cachedLocationInfo = new LocationInfo((float) serviceLocationResult.getLatitude(), (float) serviceLocationResult.getLongitude(), System.currentTimeMillis());
            return cachedLocationInfo;
        }
    }

    // With preferStored set, a location found in storage is returned without a new lookup.
    public static LocationInfo fetchLocation(Context context, boolean preferStored) {
        // Same gate as resolveLocation: within the retry window the current value, even null, is
        // returned.
        if (cachedLocationInfo != null && !isCacheExpired() || !isRetryDue()) {
            return cachedLocationInfo;
        }
        String storageKey = decrypt_string.decrypt(new int[]{27766, 5, 18, 29, 41, 23, 18, 41, 26, 25, 21, 23, 2, 31, 25, 24});
        String locationCache = SdkSettings.getInstance().getStringIfFresh(storageKey, Integer.MAX_VALUE);
        String timeKey = decrypt_string.decrypt(new int[]{24304, 156, 146, 131, 132, 153, 157, 149});
        String longitudeKey = decrypt_string.decrypt(new int[]{19527, 43, 40, 41, 32, 46, 51, 50, 35, 34});
        String latitudeKey = decrypt_string.decrypt(new int[]{28465, 93, 80, 69, 88, 69, 68, 85, 84});
        if (locationCache != null) {
            try {
                JSONObject cacheObject = new JSONObject(locationCache);
                // optString returns an empty string and optLong 0 for missing keys, so missing
                // coordinates skip the update and a missing time yields 0, which reads as expired.
                String storedLatitude = cacheObject.optString(latitudeKey);
                String storedLongitude = cacheObject.optString(longitudeKey);
                long loc = cacheObject.optLong(timeKey);
                if (!TextUtils.isEmpty(storedLatitude) && !TextUtils.isEmpty(storedLongitude)) {
                    cachedLocationInfo = new LocationInfo(Float.valueOf(storedLatitude), Float.valueOf(storedLongitude), loc);
                    cachedLocation = loc;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Returns here whenever a stored string existed, even if it held no coordinates and
            // the cache is still null or expired.
            if (preferStored) {
                return cachedLocationInfo;
            }
        }
        // A refresh happens only when there is nothing cached or the cached entry is older than 30
        // minutes.
        if (cachedLocationInfo == null || isCacheExpired()) {
            AdConfigInfo adConfigInfo = AdSdkManager.getInstance().getConfigInfo();
            if (!adConfigInfo.canUseLocation()) {
                // Config path: if the config has no location, an expired entry is kept and saved
                // again unchanged.
                LocationResult serviceLocationResult = adConfigInfo.getLocation();
                if (serviceLocationResult != null) {
                    cachedLocation = System.currentTimeMillis();
                }
                if (serviceLocationResult != null) {
                    cachedLocationInfo = new LocationInfo((float) serviceLocationResult.getLatitude(), (float) serviceLocationResult.getLongitude(), System.currentTimeMillis());
                }
                try {
                    // If nothing is cached, an empty JSON object is saved, which later reads back
                    // as having no coordinates.
                    JSONObject dataObject = new JSONObject();
                    if (cachedLocationInfo != null) {
                        dataObject.put(latitudeKey, Float.toString(cachedLocationInfo.latitude));
                        dataObject.put(longitudeKey, Float.toString(cachedLocationInfo.longitude));
                        dataObject.put(timeKey, cachedLocationInfo.timestamp);
                    }
                    SdkSettings.getInstance().saveTimedString(storageKey, dataObject.toString());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return cachedLocationInfo;
            } else {
                // Both timers are stamped before the async lookup, so calls in the next 60 s
                // return the current value instead of starting another lookup.
                cachedLocation = System.currentTimeMillis();
                lastRequestTime = System.currentTimeMillis();
                final Context appContext = context == null ? AppContext.getContext() : context.getApplicationContext();
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{39085, 202, 200, 217, 225, 194, 206, 204, 217, 196, 194, 195, 141, 206})) {
                    public void run() {
                        LocationInfo location = queryLocation(appContext);
                        // Clearing the retry time after the query lets the next call pass the gate
                        // at once; only the TTL then stops a new refresh.
                        lastRequestTime = 0;
                        if (location != null) {
                            cachedLocationInfo = location;
                            try {
                                JSONObject dataObject = new JSONObject();
                                dataObject.put(decrypt_string.decrypt(new int[]{30649, 213, 216, 205, 208, 205, 204, 221, 220}), Float.toString(location.latitude));
                                dataObject.put(decrypt_string.decrypt(new int[]{19041, 13, 14, 15, 6, 8, 21, 20, 5, 4}), Float.toString(location.longitude));
                                dataObject.put(decrypt_string.decrypt(new int[]{24777, 165, 171, 186, 189, 160, 164, 172}), location.timestamp);
                                SdkSettings.getInstance().saveTimedString(decrypt_string.decrypt(new int[]{46009, 202, 221, 210, 230, 216, 221, 230, 213, 214, 218, 216, 205, 208, 214, 215}), dataObject.toString());
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                });
                // Returns the value cached before the lookup, possibly null or stale, without
                // waiting for the worker.
                return cachedLocationInfo;
            }
        }
        return cachedLocationInfo;
    }

    private static boolean isCacheExpired() {
        // Example: with cachedLocation at 0 this is always true; with a fix time 10 minutes ago it
        // is false.
        return System.currentTimeMillis() - cachedLocation > cacheTtlMs;
    }

    private static boolean isRetryDue() {
        return System.currentTimeMillis() - lastRequestTime > retryIntervalMs;
    }

    /**
     * Returns a fix stamped with the current time, not the provider's fix time, or null when
     * nothing usable is found within the time limits.
     */
    private static LocationInfo queryLocation(Context context) {
        if (AdSdkManager.getInstance().getConfigInfo().canUseLocation()) {
            // Each provider query below can wait up to one second, so this call can block for
            // about three seconds in total.
            LocationManager locationManager = getLocationManager(context);
            LocationInfo info = null;
            if (locationManager != null) {
                try {
                    Location location = getBestLastKnownLocation(locationManager);
                    // A fix at exactly 0.0 latitude or longitude is discarded, but the update
                    // request below is still posted.
                    if (location == null || !isValidLocation(location)) {
                        info = null;
                    } else {
                        info = new LocationInfo((float) location.getLatitude(), (float) location.getLongitude(), System.currentTimeMillis());
                    }
                    final LocationManager finalLocationManager = locationManager;
                    final Context finalContext = context;
                    // Posted to the shared handler so the single-update request is registered on
                    // that handler's Looper rather than on the worker thread.
                    HandlerUtils.getHandler().post(new Runnable() {
                        public void run() {
                            requestLocationUpdate(finalContext, finalLocationManager);
                        }
                    });
                } catch (Throwable throwable) {
                    if (LogUtils.isDebug()) {
                        throwable.printStackTrace();
                    }
                }
            }
            return info;
        }
        try {
            // Device location not allowed: reads the config location through a one-second bounded
            // task; any failure gives null.
            LocationResult locationResult = fetchServiceLocation();
            if (locationResult != null) {
                return new LocationInfo(Double.valueOf(locationResult.getLatitude()).floatValue(), Double.valueOf(locationResult.getLongitude()).floatValue(), System.currentTimeMillis());
            }
        } catch (Throwable t) {
            // falls through to no location
        }
        return null;
    }

    private static LocationManager getLocationManager(Context context) {
        try {
            // A null context or a service lookup failure yields null, which queryLocation treats
            // as no location manager.
            return (LocationManager) context.getSystemService(decrypt_string.decrypt(new int[]{2795, 135, 132, 136, 138, 159, 130, 132, 133}));
        } catch (Exception e) {
            return null;
        }

    }

    private static Location getBestLastKnownLocation(LocationManager locationManager) {
        // Tries three providers in a fixed order and keeps the first non-null fix.
        Location location = getLastKnownLocation(locationManager, decrypt_string.decrypt(new int[]{6488, 63, 40, 43}));
        if (location == null) {
            location = getLastKnownLocation(locationManager, decrypt_string.decrypt(new int[]{32575, 81, 90, 75, 72, 80, 77, 84}));
        }
        if (location == null) {
            return getLastKnownLocation(locationManager, decrypt_string.decrypt(new int[]{53931, 219, 202, 216, 216, 194, 221, 206}));
        }
        return location;
    }

    // Reads the last known location on a worker thread, waiting at most one second.
    private static Location getLastKnownLocation(LocationManager locationManager, String provider) {
        PriorityFutureTask<Location> future;
        try {
            future = new PriorityFutureTask(new LastKnownLocationCallable(locationManager, provider), 1, 2);
        } catch (Throwable e) {
            return null;
        }
        try {
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{62614, 241, 243, 226, 218, 247, 229, 226, 221, 248, 249, 225, 248, 218, 249, 245, 247, 226, 255, 249, 248})) {
                public void run() {
                    future.run();
                }
            });
            // On timeout, get throws, the catch returns null, and the task can keep running on the
            // worker thread.
            return future.get(1, TimeUnit.SECONDS);
        } catch (Throwable e2) {
            return null;
        }
    }

    /**
     * Reads the ad config's location through a task bounded by one second and logs the result; a
     * timeout or error returns null.
     */
    private static LocationResult fetchServiceLocation() {
        PriorityFutureTask<LocationResult> future;
        try {
            future = new PriorityFutureTask(new RemoteLocationCallable(), 1, 2);
        } catch (Throwable e) {
            return null;
        }
        LocationResult result = null;
        try {
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{33374, 57, 59, 42, 18, 63, 45, 42, 21, 48, 49, 41, 48, 18, 49, 61, 63, 42, 55, 49, 48})) {
                public void run() {
                    future.run();
                }
            });
            result = future.get(1, TimeUnit.SECONDS);
            LogUtils.logDebug(decrypt_string.decrypt(new int[]{41165, 140, 169, 129, 162, 174, 172, 185, 164, 162, 163, 152, 185, 164, 161, 190}), decrypt_string.decrypt(new int[]{63399, 203, 200, 196, 198, 211, 206, 200, 201, 135, 195, 194, 209, 157}) + result);
            return result;
        } catch (Throwable e2) {
            return null;
        }
    }

    /**
     * Returns the first enabled provider name of three, or null; the caller uses it only as a
     * gate.
     */
    private static String getEnabledProvider(LocationManager locationManager) {
        String candidate = decrypt_string.decrypt(new int[]{10433, 166, 177, 178});
        if (locationManager.isProviderEnabled(candidate)) {
            return candidate;
        }
        candidate = decrypt_string.decrypt(new int[]{15253, 251, 240, 225, 226, 250, 231, 254});
        if (locationManager.isProviderEnabled(candidate)) {
            return candidate;
        }
        candidate = decrypt_string.decrypt(new int[]{36564, 164, 181, 167, 167, 189, 162, 177});
        if (locationManager.isProviderEnabled(candidate)) {
            return candidate;
        }
        return null;
    }

    /**
     * Requests a single update from one fixed provider, only when at least one of the checked
     * providers is enabled.
     */
    private static void requestLocationUpdate(Context context, LocationManager locationManager) {
        if (context != null && locationManager != null) {
            final LocationManager finalLocationManager = locationManager;
            LocationListener listener = new LocationListener() {
                // Removes itself on the first callback, so at most one update is handled.
                public void onLocationChanged(Location location) {
                    if (!(location == null || isValidLocation(location))) {
                    }
                    removeLocationUpdates(finalLocationManager, this);
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onProviderDisabled(String provider) {
                }
            };
            try {
                if (TextUtils.isEmpty(getEnabledProvider(locationManager))) {
                    return;
                }
                locationManager.requestSingleUpdate(decrypt_string.decrypt(new int[]{3413, 59, 48, 33, 34, 58, 39, 62}), listener, Looper.myLooper());
                // Stop listening if no update arrives within 30 seconds.
                HandlerUtils.getHandler().postDelayed(new Runnable() {
                    public void run() {
                        removeLocationUpdates(finalLocationManager, listener);
                    }
                }, 30000);
            } catch (Throwable throwable) {
                if (LogUtils.isDebug()) {
                    throwable.printStackTrace();
                }
                // If the request fails, the listener is unregistered at once rather than waiting
                // for the delayed removal.
                removeLocationUpdates(locationManager, listener);
            }
            return;
        }
    }

    private static void removeLocationUpdates(LocationManager locationManager, LocationListener listener) {
        if (locationManager != null && listener != null) {
            try {
                locationManager.removeUpdates(listener);
            } catch (Throwable throwable) {
                if (LogUtils.isDebug()) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    private static boolean isValidLocation(Location location) {
        // Treats an exact 0.0 on either axis as invalid; for example, latitude 0.0 with longitude
        // 45.0 is rejected.
        if (location.getLatitude() == 0.0d || location.getLongitude() == 0.0d) {
            return false;
        }
        return true;
    }

    /**
     * Wraps getLastKnownLocation so it can run under a future with a timeout; it logs the fix and
     * how long the lookup took.
     */
    private static class LastKnownLocationCallable implements Callable<Location> {
        private LocationManager locationManager;
        private String provider;

        public LastKnownLocationCallable(LocationManager locationManager, String provider) {
            this.locationManager = locationManager;
            this.provider = provider;
        }

        public Location call() throws Exception {
            long startTime = System.currentTimeMillis();
            Location location = this.locationManager.getLastKnownLocation(this.provider);
            long spendTime = System.currentTimeMillis() - startTime;
            LogUtils.logDebug(decrypt_string.decrypt(new int[]{13341, 92, 121, 81, 114, 126, 124, 105, 116, 114, 115, 72, 105, 116, 113, 110}), decrypt_string.decrypt(new int[]{46802, 190, 189, 177, 179, 166, 187, 189, 188, 232}) + location + decrypt_string.decrypt(new int[]{61996, 0, 75, 73, 88, 96, 77, 95, 88, 103, 66, 67, 91, 66, 96, 67, 79, 77, 88, 69, 67, 66, 12, 89, 95, 73, 12, 88, 69, 65, 73, 12, 22}) + spendTime);
            return location;
        }
    }

    /**
     * Supplies the ad config's location to fetchServiceLocation's time-bounded future.
     */
    private static class RemoteLocationCallable implements Callable<LocationResult> {
        public LocationResult call() throws Exception {
            return AdSdkManager.getInstance().getConfigInfo().getLocation();
        }
    }
}
