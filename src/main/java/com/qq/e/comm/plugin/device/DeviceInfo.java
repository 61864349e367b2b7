/*
 * Collects device and environment facts for ad requests: model, OS and build identifiers,
 * language, screen size and density, network class, orientation, mute state and a permission
 * check. Most string values are read lazily on first use and cached; the identifier and OS version
 * use double-checked locking on volatile fields. Screen values and the resource integer stay zero
 * or null until refresh is called, and each refresh replaces them with the current display
 * metrics. checkPermission limits how often the system is actually asked, using a one-minute cache
 * and a countdown seeded from plugin statistics.
 */
package com.qq.e.comm.plugin.device;

import android.content.Context;
import android.media.AudioManager;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import yaq.gdtadv;

public class DeviceInfo {
    /**
     * Static, so the first cell location read by any instance fixes the id for the whole process;
     * later calls to either loadCellId overload return it unchanged.
     */
    private static Integer cellId;
    public final String model;
    /** Version of the messenger app the ads link into; its package name is not known here, so null. */
    public final String qqVersion = null;
    private volatile String userAgent;
    private volatile String appVersion;
    private volatile String buildId;
    private volatile String codeName;
    private volatile String osVersion;
    private volatile String cachedId;
    private String language;
    private int screenWidth;
    private String orientation;
    private DisplayMetrics displayMetrics;
    private int screenDensityDpi;
    private int screenHeight;
    private int resourceInteger;
    private volatile String pendingValue;
    private volatile String gathererId;
    private boolean hasPermission;
    private long lastPermissionCheck;
    private AtomicInteger permissionCheckCount;
    private final Context context;

    public DeviceInfo(Context context) {
        this.model = Build.MODEL;
        this.context = context.getApplicationContext();
    }

    /**
     * Bit 8192 of the application flags decides whether raw pixels are divided by density. For
     * example, 1080 pixels at density 3.0 become 360; without the flag the raw 1080 is returned.
     */
    private int scaleForCompat(float density, int rawValue) {
        boolean supportsDensities = (this.context.getApplicationInfo().flags & 8192) != 0;
        return supportsDensities ? (int) ((float) rawValue / density) : rawValue;
    }

    private int loadCellId(CdmaCellLocation location) {
        if (cellId == null) {
            cellId = location.getBaseStationId();
        }

        return cellId;
    }

    private int loadCellId(GsmCellLocation location) {
        if (cellId == null) {
            cellId = location.getCid();
        }

        return cellId;
    }

    private int computeDensityDpi(DisplayMetrics metrics) {
        // getSdkInt reports 3 when the SDK level cannot be read, so this falls back to a fixed 120
        // rather than reading densityDpi.
        return this.getSdkInt() > 3 ? metrics.densityDpi : 120;
    }

    private DisplayMetrics loadDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private int computeScreenHeight(DisplayMetrics metrics) {
        return this.getSdkInt() > 3 ? this.scaleForCompat(metrics.density, metrics.heightPixels) : metrics.heightPixels;
    }

    private int computeScreenWidth(DisplayMetrics metrics) {
        return this.getSdkInt() > 3 ? this.scaleForCompat(metrics.density, metrics.widthPixels) : metrics.widthPixels;
    }

    private String getNativeString() {
        return (String) gdtadv.getobjresult(457, 0, this);
    }

    private int loadResourceInteger() {
        // Returns 0 below version 460 of DeviceUtil's version value; otherwise the integer
        // resource is looked up by name and type in the app's own package.
        if (DeviceUtil.getVersion() < 460) {
            return 0;
        } else {
            try {
                Resources resources = this.context.getResources();
                int resId = resources.getIdentifier(decrypt_string.decrypt(new int[]{63644, 241, 245, 242, 195, 239, 255, 238, 249, 249, 242, 195, 235, 245, 248, 232, 244, 195, 254, 233, 255, 247, 249, 232}), decrypt_string.decrypt(new int[]{38640, 153, 158, 132, 149, 151, 149, 130}), this.context.getPackageName());
                // getIdentifier returns 0 when no such resource exists, and that case also yields
                // 0, the same as any exception.
                return resId == 0 ? 0 : this.context.getResources().getInteger(resId);
            } catch (Throwable e) {
                return 0;
            }
        }
    }

    public static boolean canReadDeviceId() {
        return !DeviceStateUtil.isEnabledForKey(decrypt_string.decrypt(new int[]{12535, 147, 146, 129, 158, 148, 146, 168, 158, 147})) && GlobalSetting.isAgreeReadDeviceId();
    }

    public String getBuildId() {
        if (this.buildId == null) {
            this.buildId = Build.ID;
        }

        return this.buildId;
    }

    public void setAppVersion(String version) {
        // Applies only the first non-empty version; later calls are ignored while appVersion holds
        // text.
        if (!TextUtils.isEmpty(version) && TextUtils.isEmpty(this.appVersion)) {
            int index = version.indexOf(decrypt_string.decrypt(new int[]{29434, 189, 190, 174, 183, 149, 152, 169, 190, 177}));
            // No match (-1) or a match at position 0 keeps the whole string. For example, a match
            // at index 10 keeps the first 9 characters. A match at index 1 cuts to an empty
            // string, which leaves appVersion empty so a later call can set it again.
            if (index > 0) {
                // also drops the character in front of the match
                --index;
                version = version.substring(0, index);
            }

            this.appVersion = version;
        }

    }

    /**
     * Sorts the network type string into one of three groups by exact match against fixed strings;
     * null or any unmatched value gives DEFAULT.
     */
    public NetworkType getNetworkClass() {
        String netType = this.getNetworkType();
        if (netType != null) {
            if (netType.equals(decrypt_string.decrypt(new int[]{2086, 18, 16, 22, 22, 22})) || netType.equals(decrypt_string.decrypt(new int[]{18183, 51, 49, 55, 55, 53})) || netType.equals(decrypt_string.decrypt(new int[]{10481, 197, 199, 193, 193, 198})) || netType.equals(decrypt_string.decrypt(new int[]{64668, 168, 170, 172, 174, 172}))) {
                return NetworkType.FIRST;
            }

            if (netType.equals(decrypt_string.decrypt(new int[]{34718, 170, 168, 174, 174, 175})) || netType.equals(decrypt_string.decrypt(new int[]{20605, 73, 75, 77, 77, 75}))) {
                return NetworkType.SECOND;
            }

            if (netType.equals(decrypt_string.decrypt(new int[]{21162, 158, 156, 154, 154, 153})) || netType.equals(decrypt_string.decrypt(new int[]{18718, 42, 40, 46, 46, 43}))) {
                return NetworkType.THIRD;
            }
        }

        return NetworkType.DEFAULT;
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the re-check
     * inside it keeps two threads from both building the identifier.
     */
    public String getGathererId() {
        if (this.gathererId != null) {
            return this.gathererId;
        } else {
            synchronized (this) {
                if (this.gathererId == null) {
                    com.tencent.gatherer.a.a.a.b options = new com.tencent.gatherer.a.a.a.b.b_2().b(true).a(true).a();
                    this.gathererId = com.tencent.gatherer.a.a.a.c.a(this.context, options);
                }
            }

            return this.gathererId;
        }
    }

    public String getCodeName() {
        if (this.codeName == null) {
            this.codeName = Build.VERSION.CODENAME;
        }

        return this.codeName;
    }

    public String getConnectionType() {
        AdDescriptor network = NetworkUtils.getNetworkType();
        if (network == null) {
            return null;
        } else {
            // A null network gives null. Only WIFI and NET_4G get their own strings, and every
            // other network type shares the default string.
            switch (network) {
                case WIFI:
                    return decrypt_string.decrypt(new int[]{62560, 23, 9});
                case NET_4G:
                    return decrypt_string.decrypt(new int[]{55921, 4, 31, 26, 31, 30, 6});
                default:
                    return decrypt_string.decrypt(new int[]{13948, 25, 24});
            }
        }
    }

    public int getScreenDensityDpi() {
        return this.screenDensityDpi;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public String getNativeKey() {
        return (String) gdtadv.getobjresult(458, 0, this);
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public DisplayMetrics getDisplayMetrics2() {
        return this.displayMetrics;
    }

    public Map<String, String> getNativeMap() {
        return (Map) gdtadv.getobjresult(459, 0, this);
    }

    public String getLanguage3() {
        // Cached on first call, so later changes to the default locale are not picked up.
        // Lowercasing uses Locale.US so the result does not depend on the device's own locale
        // rules.
        if (this.language == null) {
            String result = Locale.getDefault().getLanguage();
            this.language = result.toLowerCase(Locale.US);
            if (this.language.length() == 0) {
                this.language = decrypt_string.decrypt(new int[]{47737, 28, 23});
            }
        }

        return this.language;
    }

    public int getResourceInteger() {
        return this.resourceInteger;
    }

    public AdDescriptor getAdDescriptor() {
        return NetworkUtils.getNetworkType();
    }

    public String getNetworkType() {
        return (String) gdtadv.getobjresult(460, 0, this);
    }

    public String getOsVersion() {
        if (this.osVersion != null) {
            return this.osVersion;
        } else {
            synchronized (this) {
                if (this.osVersion == null) {
                    try {
                        int t = Build.VERSION.SDK_INT;
                        // From SDK 30 the release-or-codename field is used; if reading it throws,
                        // the plain release string is stored instead.
                        this.osVersion = t >= 30 ? Build.VERSION.RELEASE_OR_CODENAME : Build.VERSION.RELEASE;
                    } catch (Throwable exception) {
                        this.osVersion = Build.VERSION.RELEASE;
                    }
                }

                return this.osVersion;
            }
        }
    }

    public String updateOrientation() {
        // Re-reads the configuration on every call; value 2 is Android's landscape constant, and
        // every other value, including undefined, takes the second branch.
        if (this.context.getResources().getConfiguration().orientation == 2) {
            this.orientation = decrypt_string.decrypt(new int[]{61509, 41});
            return this.orientation;
        } else {
            this.orientation = decrypt_string.decrypt(new int[]{48473, 41});
            return this.orientation;
        }
    }

    public int getSdkInt() {
        // Falls back to 3 on failure; the density and screen methods treat 3 or lower as the old
        // path without density handling.
        try {
            int t = Build.VERSION.SDK_INT;
            return t;
        } catch (Exception e) {
            return 3;
        }
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    /**
     * lastPermissionCheck starts at 0, so the first call always checks. Calls within 60000 ms of
     * the last check return the cached result without touching the counter.
     */
    public boolean checkPermission() {
        long currentTime = System.currentTimeMillis();
        // reuse the last result for one minute
        if (currentTime - this.lastPermissionCheck < 60000L) {
            return this.hasPermission;
        } else {
            this.lastPermissionCheck = currentTime;
            // Below SDK 23 there are no runtime permissions, so the result is always true.
            if (Build.VERSION.SDK_INT < 23) {
                this.hasPermission = true;
                return true;
            } else {
                if (this.permissionCheckCount == null) {
                    // The countdown is seeded once per instance from a statistics value,
                    // defaulting to Integer.MAX_VALUE. For example, a value of 2 allows two real
                    // checks; after that the last stored result is returned for good.
                    int sdkValue = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{63502, 124, 126, 125, 126, 109}), Integer.MAX_VALUE);
                    this.permissionCheckCount = new AtomicInteger(sdkValue);
                }

                if (this.permissionCheckCount.getAndDecrement() > 0) {
                    try {
                        // checkSelfPermission returns 0 for a granted permission, so only that
                        // result sets hasPermission to true.
                        this.hasPermission = this.context.checkSelfPermission(decrypt_string.decrypt(new int[]{15226, 27, 20, 30, 8, 21, 19, 30, 84, 10, 31, 8, 23, 19, 9, 9, 19, 21, 20, 84, 40, 63, 59, 62, 37, 42, 50, 53, 52, 63, 37, 41, 46, 59, 46, 63})) == 0;
                    } catch (Throwable e) {
                        // keep the previous result
                    }
                }

                return this.hasPermission;
            }
        }
    }

    /**
     * Must run before the screen getters return useful values. Density, width and height all come
     * from the same metrics snapshot, so they stay consistent with each other.
     */
    public void refresh() {
        this.displayMetrics = this.loadDisplayMetrics(this.context);
        this.screenDensityDpi = this.computeDensityDpi(this.displayMetrics);
        this.screenWidth = this.computeScreenWidth(this.displayMetrics);
        this.screenHeight = this.computeScreenHeight(this.displayMetrics);
        this.resourceInteger = this.loadResourceInteger();
    }

    public boolean isPortrait() {
        // Compares the freshly updated orientation with a fixed string, so the result follows the
        // current configuration on every call.
        String updateOrientation = this.updateOrientation();
        if (decrypt_string.decrypt(new int[]{46796, 160}).equals(updateOrientation)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLandscape() {
        String updateOrientation = this.updateOrientation();
        if (decrypt_string.decrypt(new int[]{28543, 15}).equals(updateOrientation)) {
            return true;
        } else {
            return false;
        }
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** 1 while the device-id permission is granted, else 0. */
    public int getStatus() {
        return checkPermission() ? 1 : 0;
    }

    public OrientationState getOrientationState() {
        // Anything that is not landscape, including an unknown orientation, maps to PORTRAIT.
        return isLandscape() ? OrientationState.LANDSCAPE : OrientationState.PORTRAIT;
    }

    public MuteState getMuteState() {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Only the music stream is checked: volume 0 gives MUTED. Any failure, such as a null
            // audio service causing an exception, gives UNKNOWN.
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ? MuteState.MUTED : MuteState.UNMUTED;
        } catch (Throwable e) {
            return MuteState.UNKNOWN;
        }
    }

    /**
     * Carries a numeric code per state: 1 for portrait and 2 for landscape, read through getValue.
     */
    public enum OrientationState {
        PORTRAIT(1), LANDSCAPE(2);

        private final int value;

        OrientationState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Numeric codes read through getValue: 0 when the volume could not be read, 1 for silent, 2
     * otherwise.
     */
    public enum MuteState {
        UNKNOWN(0), MUTED(1), UNMUTED(2);

        private final int value;

        MuteState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
