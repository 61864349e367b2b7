/*
 * Builds two JSON payloads that describe device, SDK and ad-capability state. Each one is turned
 * into a string with CipherUtil.decryptString, logged next to its plaintext and returned. If any
 * step throws, a short fallback string from decrypt_string.decrypt is returned instead.
 * encryptReport takes a placement id. encryptRequestInfo reads optional class and scene hints from
 * a map and gates some device identifiers on a statistics config value. Both share
 * buildPlacementFlags.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Pair;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache6.ConfigFlags;
import com.qq.e.comm.plugin.device.info.DeviceIdHelper;
import com.qq.e.comm.plugin.device.info.UserAgentHelper;
import com.qq.e.comm.plugin.gdtnativead.NativeAdConfig;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.e.comm.plugin.offlinecache.CacheHelper;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.sdkinfo.SdkInfoCollector;
import com.qq.e.comm.plugin.splash.SplashConfig;
import com.qq.e.comm.plugin.util.probe.ProbeManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEncoder {
    private static final String TAG = "s";

    public static String encryptReport(String placementId) {
        // The fallback is built before the try block, so it can be returned when any put, lookup
        // or conversion inside throws.
        final String errorReport = decrypt_string.decrypt(new int[]{46869});
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decrypt_string.decrypt(new int[]{41448, 159, 144, 183, 129, 134, 155, 156, 137, 132, 132, 141, 140}), CacheHelper.isAllowed(true));
            jsonObject.put(decrypt_string.decrypt(new int[]{11830, 89, 70, 83, 88, 69, 82, 93, 105, 64, 83, 68}), CacheHelper.getName());
            jsonObject.put(decrypt_string.decrypt(new int[]{29272, 43, 45, 40, 40, 55, 42, 44, 7, 62, 61, 57, 44, 45, 42, 61, 43}), PlayFlags.buildDefaultFlags());
            jsonObject.put(decrypt_string.decrypt(new int[]{36216, 9, 9, 39, 14, 29, 10}), AppVersionUtil.getAppVersion());
            // Here the placement id reaches the per-placement checks in buildPlacementFlags;
            // encryptRequestInfo passes null instead.
            jsonObject.put(decrypt_string.decrypt(new int[]{55562, 126, 122, 102, 56, 85, 99, 100, 108, 101}), buildPlacementFlags(placementId));
            final String plaintext = jsonObject.toString();
            // The returned value is CipherUtil.decryptString applied to the JSON text. The log
            // line records both strings.
            String result = CipherUtil.decryptString(plaintext);
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{16468, 51, 49, 32, 7, 16, 31, 29, 58, 50, 59, 120, 116, 39, 48, 63, 11, 61, 58, 50, 59, 110, 116, 59, 38, 61, 51, 61, 58, 7, 32, 38, 61, 58, 51, 110, 116, 113, 39, 120, 116, 38, 32, 54, 16, 53, 32, 53, 110, 116, 113, 39}), new Object[]{plaintext, result});
            return result;
        } catch (Exception e) {
            Logger2.logWarning(TAG, e.getMessage());
        }
        return errorReport;
    }

    public static String encryptRequestInfo(Map<String, Object> params) {
        // Event 1408000 is reported on every call before anything else, even when the call later
        // fails or params is null.
        StatReporter.report(1408000, null);
        final String errorFlag = decrypt_string.decrypt(new int[]{63046});
        // -1 marks "not supplied". Only values above 0 are written to the body, so missing, zero
        // or negative ids are left out.
        int sceneId = -1;
        int classId = -1;
        try {
            if (params != null) {
                Object classNameObject = params.get(decrypt_string.decrypt(new int[]{11963, 200, 207, 218, 242, 213}));
                // A missing key or a value of the wrong type is skipped without error. Only a
                // String class name passes, and for the scene only an Integer passes, so a Long
                // value is ignored.
                if (classNameObject instanceof String) {
                    classId = ProbeManager.getInstance().getClassId((String) classNameObject);
                }
                Object sceneIdObject = params.get(decrypt_string.decrypt(new int[]{60241, 60, 52, 2, 35, 50}));
                if (sceneIdObject instanceof Integer) {
                    sceneId = (Integer) sceneIdObject;
                    // setMode runs for any Integer, even one of 0 or less that the body will not
                    // include.
                    ProbeManager.getInstance().setMode(sceneId);
                }
            }
            JSONObject body = new JSONObject();
            ConfigCache config = PluginManager.getInstance().getStatistics();
            // The setting defaults to 1, so an absent key counts as permitted. Any other stored
            // value withholds the second id, the user agent and the device id.
            boolean hasPermission = config.getInt(decrypt_string.decrypt(new int[]{8947, 128, 148, 145, 144, 154, 151, 128}), 1) == 1;

            Pair deviceIds = NativeBridge.getDeviceIdPair();
            // The first element is added whenever the pair exists. The second is added only when
            // permitted.
            if (deviceIds != null) {
                body.put(decrypt_string.decrypt(new int[]{22467, 183, 162, 170, 167}), deviceIds.first);
                if (hasPermission) {
                    body.put(decrypt_string.decrypt(new int[]{28181, 122, 116, 124, 113}), deviceIds.second);
                }
            }
            if (hasPermission) {
                body.put(decrypt_string.decrypt(new int[]{13631, 94, 81, 86, 91}), UserAgentHelper.getInstance().getUserAgent(PluginManager.getInstance().getAppContext()));
                body.put(decrypt_string.decrypt(new int[]{15940, 45, 41, 33, 45}), DeviceIdHelper.getInstance().getDeviceId(PluginManager.getInstance().getAppContext()));
            }
            body.put(decrypt_string.decrypt(new int[]{13704, 251, 236, 227, 254, 237, 250}), DeviceUtil.getDeviceInfo());
            if (sceneId > 0) {
                body.put(decrypt_string.decrypt(new int[]{38428, 113, 127, 67, 122}), sceneId);
            }
            if (classId > 0) {
                body.put(decrypt_string.decrypt(new int[]{13776, 189, 179, 143, 163}), classId);
            }
            body.put(decrypt_string.decrypt(new int[]{33792, 99, 95, 111, 114, 105}), EnvironmentInfo.get());
            body.put(decrypt_string.decrypt(new int[]{9074, 1, 7, 2, 2, 29, 0, 6, 45, 20, 23, 19, 6, 7, 0, 23, 1}), PlayFlags.buildDefaultFlags());
            // With null as the position id, each per-placement check in buildPlacementFlags sees
            // null.
            body.put(decrypt_string.decrypt(new int[]{65500, 168, 172, 176, 238, 131, 181, 178, 186, 179}), buildPlacementFlags(null));
            body.put(decrypt_string.decrypt(new int[]{36486, 245, 243, 246, 246, 233, 244, 242, 217, 238, 180, 176, 179}), SdkInfoCollector.getInstance().collect(PluginManager.getInstance()));
            final String plaintext = body.toString();
            String result = CipherUtil.decryptString(plaintext);
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{3024, 183, 181, 164, 146, 165, 169, 181, 162, 153, 180, 252, 240, 191, 162, 185, 183, 185, 190, 131, 164, 162, 185, 190, 183, 234, 240, 245, 163, 252, 240, 178, 165, 169, 181, 162, 153, 180, 234, 240, 245, 163}), new Object[]{plaintext, result});
            return result;
        } catch (Exception e) {
            Logger2.logWarning(TAG, e.getMessage());
        }
        return errorFlag;
    }

    // Maps each supported ad type id to the value 2
    private static JSONObject buildPlacementFlags(String positionId) throws JSONException {
        // Keys are ids turned to strings, so an id of 7 becomes key "7". Three keys are always
        // present: ALLOW_REWARD_VIDEO, UNIFIED_INTERSTITIAL_FULLSCREEN and REWARDVIDEOAD. The
        // other three depend on config, so with every check false the object holds just those
        // three entries.
        JSONObject flags = new JSONObject();
        // ALLOW_PRE_FETCH is added only when isPrefetchDisabled returns true.
        if (SplashConfig.isPrefetchDisabled()) {
            flags.put(String.valueOf(AdType.ALLOW_PRE_FETCH.id), 2);
        }
        flags.put(String.valueOf(AdType.ALLOW_REWARD_VIDEO.id), 2);
        if (NativeAdConfig.isEnabled(positionId)) {
            flags.put(String.valueOf(AdType.ALLOW_TEMPLATE_VIEW.id), 2);
        }
        if (ConfigFlags.isFirstFlagSet(positionId)) {
            flags.put(String.valueOf(AdType.UNIFIED_BANNER.id), 2);
        }
        if (ConfigChecker.isEnabled(positionId)) {
            flags.put(String.valueOf(AdType.ALLOW_COMPLAINT.id), 2);
        }
        flags.put(String.valueOf(AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.id), 2);
        flags.put(String.valueOf(AdType.REWARDVIDEOAD.id), 2);
        return flags;
    }
}
