/*
 * Supplies the settings and request body for batched event uploads. It builds the JSON body from
 * cached event items, gzips it and enciphers it, and reads the upload addresses, batch size, idle
 * delay and on/off switch from the app settings. buildRoot is the entry point for a batch. It
 * first copies the time and source values from the first item into shared fields through
 * applyConfig. It then scans the items to decide whether the gated device fields are included, and
 * puts the buildDeviceJson result beside the item array. encodeBody and encodeSingle then choose a
 * cipher by comparing the retry count with 3, the same threshold that getJsonVersion's two values
 * straddle.
 */
package com.bytedance.sdk.openadsdk.core.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.embedapplog.util.TTEncryptUtils;
import com.bytedance.sdk.component.panglearmor.ArmorCrypto;
import com.bytedance.sdk.component.network.cache.ComponentRegistry;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.report.api.NetworkInfo2;
import com.bytedance.sdk.component.report.api.net.RequestBuilder;
import com.bytedance.sdk.component.utils.AppSignatureUtils;
import com.bytedance.sdk.component.utils.JsonUtil;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfo;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.RomInfo;
import com.bytedance.sdk.openadsdk.core.device.UrlCache;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.diagnostics.DiagnosticsHelper;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUploadConfig implements NetworkInfo2, LogSettings.Policy {

    /**
     * The only instance, since the constructor is private, so networkType, lastConfigTime and
     * adSourceCode are shared by every caller of this policy.
     */
    public static final EventUploadConfig INSTANCE = new EventUploadConfig();

    private EventUploadConfig() {
    }

    /**
     * Filled by buildDeviceJson only while empty and then reused, so the label found on the first
     * build is sent in every later device object even if the connection type changes.
     */
    private String networkType;

    /**
     * Wi-Fi is checked before mobile, so a device that reports both gets the Wi-Fi label. Any
     * other state and any exception both give the same third label, so this method never throws
     * and never returns null.
     */
    public String getNetworkType(Context context) {
        String type;
        try {
            if (NetworkUtils.isWifi(context)) {
                type = decrypt_string.decrypt(new int[]{8828, 8, 10});
            } else if (NetworkUtils.isMobile(context)) {
                type = decrypt_string.decrypt(new int[]{24198, 231, 232, 226, 244, 233, 239, 226, 217, 246, 231, 226});
            } else {
                type = decrypt_string.decrypt(new int[]{7008, 1, 14, 4, 18, 15, 9, 4});
            }
        } catch (Throwable e) {
            type = decrypt_string.decrypt(new int[]{7008, 1, 14, 4, 18, 15, 9, 4});
        }
        return type;
    }

    /**
     * Set only by applyConfig, and only to non-zero parsed values. Both start at 0 and are written
     * into every device object.
     */
    private long lastConfigTime;
    private int adSourceCode;

    /**
     * Fields in the isGdrCollectAllow block (app name, operator, country, time zone, signature
     * digest, version code) are written only when buildRoot found a matching item. The rest are
     * always written, and isAdultCollectAllow only sets a 1/0 flag. If anything throws, filling
     * stops and the partly built object is still returned after logging, so callers never receive
     * null.
     */
    private JSONObject buildDeviceJson(List<CacheItem> configList, boolean isGdrCollectAllow, boolean isAdultCollectAllow) {
        JSONObject json = new JSONObject();
        final Context context = AppContext.getContext();

        try {
            if (isGdrCollectAllow) {
                json.put(decrypt_string.decrypt(new int[]{43719, 180, 163, 172, 152, 177, 162, 181, 180, 174, 168, 169}), SdkVersion.VERSION);
                json.put(decrypt_string.decrypt(new int[]{15302, 162, 175, 181, 182, 170, 167, 191, 153, 168, 167, 171, 163}), AppInfo.getAppName(context));
                json.put(decrypt_string.decrypt(new int[]{15759, 238, 255, 255, 208, 249, 234, 253, 252, 230, 224, 225}), AppInfo.getSdkVersion());
                json.put(decrypt_string.decrypt(new int[]{19923, 163, 178, 176, 184, 178, 180, 182}), DeviceInfoProvider.getOperatorName());
                json.put(decrypt_string.decrypt(new int[]{10104, 10, 29, 31, 17, 23, 22}), Locale.getDefault().getCountry());
                json.put(decrypt_string.decrypt(new int[]{64964, 176, 190, 155, 170, 165, 169, 161}), Calendar.getInstance().getTimeZone().getID());
                // getOffset counts daylight saving for the current instant and returns
                // milliseconds, so dividing by 1000 gives seconds. For example, UTC+8 gives
                // 28800000 / 1000 = 28800, unlike the whole-hour raw offset from
                // getTimeZoneOffsetHours.
                json.put(decrypt_string.decrypt(new int[]{51167, 171, 165, 128, 176, 185, 185, 172, 186, 171}), Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000);
                ArrayList<String> digestHexs = AppSignatureUtils.getSignatureDigests(context, decrypt_string.decrypt(new int[]{2437, 200, 193, 176}));
                // Only the first digest is sent, and the key is left out entirely when the lookup
                // returns null or an empty list.
                if (digestHexs != null && !digestHexs.isEmpty()) {
                    json.put(decrypt_string.decrypt(new int[]{7657, 154, 128, 142, 182, 129, 136, 154, 129}), digestHexs.get(0));
                }
                json.put(decrypt_string.decrypt(new int[]{20335, 25, 10, 29, 28, 6, 0, 1, 48, 12, 0, 11, 10}), AdUtils2.getVersionCode());
            }
            json.put(decrypt_string.decrypt(new int[]{29807, 26, 14}), AdUtils2.getUserAgent());
            DiagnosticsHelper.putDeviceIds(context, json);
            json.put(decrypt_string.decrypt(new int[]{63514, 117, 106, 127, 116, 111, 126, 115, 126}), DeviceInfoProvider.getModel());
            json.put(decrypt_string.decrypt(new int[]{10690, 173, 163, 171, 166}), UrlCache.getUrl());
            json.put(decrypt_string.decrypt(new int[]{52058, 59, 62, 5, 41, 62, 49, 5, 44, 63, 40, 41, 51, 53, 52}), SdkVersion.VERSION);
            json.put(decrypt_string.decrypt(new int[]{58478, 30, 2, 27, 9, 7, 0, 49, 24, 11, 28, 29, 7, 1, 0}), decrypt_string.decrypt(new int[]{15178, 124, 100, 126, 100, 124, 100, 124}));
            json.put(decrypt_string.decrypt(new int[]{28550, 239, 245, 217, 246, 234, 243, 225, 239, 232}), SdkVersion.isDebug());
            JSONObject adSdkInfoObj = new JSONObject();

            adSdkInfoObj.put(decrypt_string.decrypt(new int[]{41268, 87, 88, 93, 81, 90, 64, 107, 93, 68, 66, 0}), DeviceInfo.getIpAddress(null));
            adSdkInfoObj.put(decrypt_string.decrypt(new int[]{12268, 143, 128, 133, 137, 130, 152, 179, 133, 156, 154, 218}), DeviceInfo.getIpv6Address());
            json.put(decrypt_string.decrypt(new int[]{5887, 156, 138, 140, 139, 144, 146}), adSdkInfoObj);
            json.put(decrypt_string.decrypt(new int[]{60941, 126, 100, 96, 82, 98, 125}), DeviceInfoProvider.getPlatform());
            json.put(decrypt_string.decrypt(new int[]{47108, 118, 107, 107, 112}), isAdultCollectAllow ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{60033, 245, 232, 236, 228, 251, 238, 239, 228}), getTimeZoneOffsetHours());
            json.put(decrypt_string.decrypt(new int[]{21723, 186, 184, 184, 190, 168, 168}), NetworkUtils.getNetworkType(context));
            json.put(decrypt_string.decrypt(new int[]{5801, 198, 218}), decrypt_string.decrypt(new int[]{43378, 51, 28, 22, 0, 29, 27, 22}));
            json.put(decrypt_string.decrypt(new int[]{22862, 33, 61, 17, 56, 43, 60, 61, 39, 33, 32}), Build.VERSION.RELEASE);
            json.put(decrypt_string.decrypt(new int[]{42687, 208, 204, 224, 222, 207, 214}), Build.VERSION.SDK_INT);
            // The label is computed once and cached in the shared field. It is separate from the
            // NetworkUtils.getNetworkType value written a few lines above.
            if (TextUtils.isEmpty(networkType)) {
                networkType = getNetworkType(context);
            }
            json.put(decrypt_string.decrypt(new int[]{54552, 124, 125, 110, 113, 123, 125, 71, 108, 97, 104, 125}), networkType);
            json.put(decrypt_string.decrypt(new int[]{60083, 215, 214, 197, 218, 208, 214, 236, 222, 220, 215, 214, 223}), DeviceInfoProvider.getDeviceName());
            json.put(decrypt_string.decrypt(new int[]{27393, 101, 100, 119, 104, 98, 100, 94, 99, 115, 96, 111, 101}), Build.BRAND);
            json.put(decrypt_string.decrypt(new int[]{24997, 193, 192, 211, 204, 198, 192, 250, 200, 196, 203, 208, 195, 196, 198, 209, 208, 215, 192, 215}), Build.MANUFACTURER);
            json.put(decrypt_string.decrypt(new int[]{58575, 163, 174, 161, 168, 186, 174, 168, 170}), Locale.getDefault().getLanguage());
            // Width and height are joined by a fixed separator into one string, e.g. 1080, the
            // separator, then 2340.
            json.put(decrypt_string.decrypt(new int[]{27782, 244, 227, 245, 233, 234, 243, 242, 239, 233, 232}), ViewUtils.getScreenWidth(context) + decrypt_string.decrypt(new int[]{20726, 142}) + ViewUtils.getScreenHeight(context));
            json.put(decrypt_string.decrypt(new int[]{28244, 48, 61, 39, 36, 56, 53, 45, 11, 48, 49, 58, 39, 61, 32, 45}), getDensityLabel(ViewUtils.getDensityDpi(context)));
            json.put(decrypt_string.decrypt(new int[]{62031, 43, 42, 33, 60, 38, 59, 54, 16, 43, 63, 38}), ViewUtils.getDensityDpi(context));
            json.put(decrypt_string.decrypt(new int[]{59475, 55, 54, 37, 58, 48, 54, 12, 58, 55}), DeviceInfoProvider.getDeviceId());

            // The retry count comes from the batch items together with the registered logger
            // config. A result of 0 is replaced by a fixed string instead of "0".
            int retryCount = ReportUtils.parseRetryCount(configList, ComponentRegistry.getConfig(AdSdkBootstrap.LOGGER_NAME));
            if (retryCount != 0) {
                json.put(decrypt_string.decrypt(new int[]{17548, 237, 229, 232}), String.valueOf(retryCount));
            } else {
                json.put(decrypt_string.decrypt(new int[]{17548, 237, 229, 232}), decrypt_string.decrypt(new int[]{54137, 72, 74, 78, 72}));
            }

            json.put(decrypt_string.decrypt(new int[]{10256, 98, 127, 125}), getRomVersion());
            json.put(decrypt_string.decrypt(new int[]{53810, 81, 66, 71, 109, 83, 80, 91}), Build.CPU_ABI);
            json.put(decrypt_string.decrypt(new int[]{57003, 201, 222, 194, 199, 207, 244, 216, 206, 217, 194, 202, 199}), DeviceInfoProvider.getSerial());
            json.put(decrypt_string.decrypt(new int[]{34493, 200, 201}), adSourceCode);
            json.put(decrypt_string.decrypt(new int[]{36221, 8, 20, 25}), lastConfigTime);
            json.put(decrypt_string.decrypt(new int[]{44589, 65, 66, 78, 76, 65, 72, 114, 65, 76, 67, 74, 88, 76, 74, 72}), DeviceInfo.BatteryState.getBatteryPercent(context));
            // Rounds brightness up to one decimal place. For example, 0.43 becomes ceil(4.3) / 10
            // = 5 / 10 = 0.5, and 0.4 stays 0.4.
            json.put(decrypt_string.decrypt(new int[]{29208, 107, 123, 106, 125, 125, 118, 71, 122, 106, 113, 127, 112, 108}), Math.ceil(DeviceInfo.getScreenBrightness() * 10) / 10D);
            // Inverts the cached flag: a cached value of 1 writes 0, and every other value writes
            // 1.
            json.put(decrypt_string.decrypt(new int[]{28953, 112, 106, 70, 106, 122, 107, 124, 124, 119, 70, 118, 127, 127}), AdUtils2.getCachedDeviceFlag(context) == 1 ? 0 : 1);

            // Installer info is skipped when AppContext has no context, while the other
            // context-based calls above still run with it.
            if (context != null) {
                json.put(decrypt_string.decrypt(new int[]{30739, 119, 124, 100, 125, 127, 124, 114, 119, 76, 112, 123, 114, 125, 125, 118, 127}), AppInfo.getInstallerInfo(context));
            }
            // The recorded time is added only when positive, and is sent as a string instead of a
            // number.
            if (AdUtils2.getRecordedTime() > 0) {
                json.put(decrypt_string.decrypt(new int[]{30914, 177, 161, 176, 167, 167, 172, 177, 170, 173, 182, 157, 182, 171, 175, 167}), String.valueOf(AdUtils2.getRecordedTime()));
            }

            json.put(decrypt_string.decrypt(new int[]{12215, 218, 217, 212}), RomInfo.getRomInfo());
            json.put(decrypt_string.decrypt(new int[]{11047, 74, 68, 68}), DeviceInfoProvider.getMemoryInfo());

            json.put(decrypt_string.decrypt(new int[]{52114, 226, 243, 252, 205, 241, 253, 246, 247, 205, 225, 247, 224, 251, 243, 254}), decrypt_string.decrypt(new int[]{48205, 124, 125, 125, 125}));
            return json;
        } catch (Throwable e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{48372, 152, 155, 147, 171, 154, 145, 128}), e.getMessage());
        }
        return json;
    }

    /**
     * The prefix is chosen by the first check that matches: two class probes, then the system
     * property. In the property branch, a matching prefix and the non-empty property value with a
     * separator can both be appended. Build.VERSION.INCREMENTAL ends every branch, and a throwable
     * returns whatever was appended so far, possibly an empty string.
     */
    public static String getRomVersion() {
        StringBuilder buffer = new StringBuilder();
        try {
            if (RomInfo.isClassPresent()) {
                buffer.append(decrypt_string.decrypt(new int[]{64807, 106, 110, 114, 110, 10}));
            } else if (RomInfo.isSecondaryClassPresent()) {
                buffer.append(decrypt_string.decrypt(new int[]{48407, 81, 91, 78, 90, 82, 58}));
            } else {
                String emuiVersion = RomInfo.getSystemPropValue();
                if (RomInfo.isPropPrefixMatch(emuiVersion)) {
                    buffer.append(decrypt_string.decrypt(new int[]{17469, 120, 112, 104, 116, 16}));
                }
                if (!TextUtils.isEmpty(emuiVersion)) {
                    buffer.append(emuiVersion).append(decrypt_string.decrypt(new int[]{31152, 157}));
                }
            }
            buffer.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable ignored) {
        }

        return buffer.toString();
    }

    @Override
    public JSONObject buildRoot(List<CacheItem> configList, boolean isAdultCollectAllow) {
        // A null or empty batch yields no body at all, so the uploader has nothing to encode.
        if (configList == null || configList.isEmpty()) {
            return null;
        }
        JSONObject bodyObj = new JSONObject();
        try {
            // Must run before buildDeviceJson, because the device object reads the lastConfigTime
            // and adSourceCode values that applyConfig sets from the first item.
            applyConfig(configList.get(0));
            JSONArray configsArr = new JSONArray();
            boolean isOaidAllowBaseRequest = false;
            for (CacheItem c : configList) {
                JSONObject conf = c.getJson();
                // Items whose type field equals the fixed string get the current network type
                // added to their JSON before joining the array. One such item is enough to turn on
                // the gated device fields for the whole batch.
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{3294, 174, 191, 176, 185, 178, 187, 129, 178, 183, 168, 187, 129, 173, 186, 181, 129, 179, 177, 176, 183, 170, 177, 172}), conf.optString(decrypt_string.decrypt(new int[]{1691, 254, 237, 254, 245, 239})))) {
                    if (!isOaidAllowBaseRequest) {
                        isOaidAllowBaseRequest = true;
                    }
                    conf.putOpt(decrypt_string.decrypt(new int[]{55106, 44, 54}), NetworkUtils.getNetworkType(AppContext.getContext()));
                }
                configsArr.put(conf);
            }
            bodyObj.put(decrypt_string.decrypt(new int[]{27588, 172, 161, 165, 160, 161, 182}), buildDeviceJson(configList, isOaidAllowBaseRequest, isAdultCollectAllow));
            bodyObj.put(decrypt_string.decrypt(new int[]{5946, 95, 76, 95, 84, 78, 101, 76, 9}), configsArr);
            bodyObj.put(decrypt_string.decrypt(new int[]{51918, 163, 175, 169, 167, 173, 145, 186, 175, 169}), decrypt_string.decrypt(new int[]{55481, 202, 202, 230, 216, 201, 201, 230, 213, 214, 222}));
            bodyObj.put(decrypt_string.decrypt(new int[]{61768, 23, 47, 45, 38, 23, 60, 33, 37, 45}), System.currentTimeMillis());
            return bodyObj;
        } catch (JSONException e) {
            LogUtils.debug(e.getMessage());
        }

        return null;
    }

    @Override
    public void onResult(int adSourceCode, List<CacheItem> configList) {
    }

    @Override
    public byte[] encodeBody(JSONObject json, int retryCount) {
        // The JSON is gzipped first, so the cipher works on the compressed bytes. A null JSON
        // gives null before any cipher runs.
        byte[] jsonBytes = gzipCompress(json);
        if (jsonBytes == null) {
            return null;
        }
        byte[] realBytes;

        // Values above 3 use the armor cipher, which yields null when it fails
        if (retryCount <= 3) {
            // Retry counts of 3 or less use TTEncryptUtils.a over the full compressed length.
            // getJsonVersion's value of 3 falls on this side of the threshold.
            realBytes = TTEncryptUtils.a(jsonBytes, jsonBytes.length);
        } else {
            realBytes = ArmorCrypto.getInstance().encrypt(jsonBytes);
            if (realBytes == null) {
                // A failed armor encryption is reported with code 3, and the null is still
                // returned to the caller.
                EventReporter2.getInstance().reportTimed(3, -1, decrypt_string.decrypt(new int[]{18103, 214, 199, 199, 219, 216, 208}));
            }
        }
        return realBytes;
    }

    @Override
    public byte[] encodeSingle(JSONObject json, int retryCount) {
        // Returns bytes only when ArmorCrypto is available, retryCount is above 3, and encryption
        // succeeds. For example, a retryCount of 3 returns null without any attempt, and a failed
        // attempt is reported and then also returns null.
        byte[] jsonBytes = gzipCompress(json);
        if (jsonBytes == null) {
            return null;
        }

        if (ArmorCrypto.isAvailable() && retryCount > 3) {
            byte[] encBytes = ArmorCrypto.getInstance().encrypt(jsonBytes);
            if (encBytes == null) {
                EventReporter2.getInstance().reportTimed(3, -1, decrypt_string.decrypt(new int[]{51583, 12, 11, 30, 11, 12}));
            } else {
                return encBytes;
            }
        }

        return null;
    }

    private byte[] gzipCompress(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The stream is sized at 8192 bytes to start and grows as needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
        GZIPOutputStream out = null;
        try {
            out = new GZIPOutputStream(bos);
            // getBytes uses the default charset, and toString gives the compact JSON text.
            out.write(json.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    // Closing finishes the gzip stream and writes its trailer, so the bytes must
                    // be read from bos only after this close.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Even after a failed write, the bytes written so far are returned, not null. Only a null
        // JSON gives null.
        return bos.toByteArray();
    }

    @Override
    public boolean isUploadEnabled() {
        // Uploads run unless the SDK manager reports that reporting is disabled.
        return !AdSdkManager.getInstance().isReportDisabled();
    }

    @Override
    public String getBatchUrl() {
        // An upload address given in the settings replaces the built-in one.
        String url = AppContext.getSettings().getEventUploadUrl();
        // An empty or null setting falls back to a built-in timestamped address.
        return TextUtils.isEmpty(url) ? AdUtils2.buildTimestampedUrl() : url;
    }

    @Override
    public long getIdleDelay() {
        long delay = AppContext.getSettings().getUploadInterval();
        // A negative value or Integer.MAX_VALUE is treated as unset and replaced by 5 * 1000 =
        // 5000. Zero passes through unchanged.
        if (delay < 0 || delay == Integer.MAX_VALUE) {
            delay = 5 * 1000;
        }
        return delay;
    }

    @Override
    public int getBatchSize() {
        int size = AppContext.getSettings().getMaxBatchCount();
        // Uses the same unset rule as the idle delay, with a fallback of 10 items per batch. Zero
        // passes through unchanged.
        if (size < 0 || size == Integer.MAX_VALUE) {
            size = 10;
        }
        return size;
    }

    @Override
    public RequestBuilder newRequestBuilder() {
        // Each call returns a new builder, but every builder wraps the client object held by
        // AdLoadManager's network client.
        return new SdkHttpClient(AdLoadManager.getInstance().getNetClient().getClient());
    }

    @Override
    public String getBackupUrl() {
        // The backup address comes from a static builder, while the batch address can come from
        // settings.
        return AdUtils2.buildStaticUrl();
    }

    @Override
    public String getSingleUrl() {
        // The single-event address is the API base combined with a fixed path.
        return AdUtils2.buildApiUrl(decrypt_string.decrypt(new int[]{58927, 0, 78, 95, 70, 0, 78, 75, 0, 90, 65, 70, 64, 65, 0, 92, 75, 68, 0, 92, 91, 78, 91, 92, 0, 77, 78, 91, 76, 71, 0}));
    }

    @Override
    public boolean isBackupEnabled() {
        // Backup uploads are on only when SdkVersion reports a debug build.
        return SdkVersion.isDebug();
    }

    @Override
    public JSONObject toPlainBody(JSONObject source) {
        // Delegates the conversion of the source JSON entirely to JsonUtil.convert.
        return JsonUtil.convert(source);
    }

    @Override
    public JSONObject getExtraConfig() {
        // Carries only the device id. Any exception while putting it replaces the object with null
        // instead of returning an empty one.
        JSONObject bodyObj = null;
        try {
            bodyObj = new JSONObject();
            bodyObj.put(decrypt_string.decrypt(new int[]{36956, 56, 57, 42, 53, 63, 57, 3, 53, 56}), DeviceInfoProvider.getDeviceId());
        } catch (Exception e) {
            bodyObj = null;
        }

        return bodyObj;
    }

    /**
     * Reads one time string, taken from the nested object when present and otherwise from the top
     * level, with a fixed default. Both the long and the int are parsed from that same string.
     */
    private void applyConfig(CacheItem configItem) {
        if (configItem == null) {
            return;
        }
        JSONObject configJson = configItem.getJson();
        JSONObject adJson = configJson.optJSONObject(decrypt_string.decrypt(new int[]{48630, 134, 151, 132, 151, 155, 133}));
        String defaultTime = decrypt_string.decrypt(new int[]{46653});
        final String time = adJson != null ? adJson.optString(decrypt_string.decrypt(new int[]{51612, 240, 243, 251, 195, 249, 228, 232, 238, 253}), defaultTime) : configJson.optString(decrypt_string.decrypt(new int[]{51612, 240, 243, 251, 195, 249, 228, 232, 238, 253}), defaultTime);

        long lastConfigTime = AdUtils2.parseLongField(time);
        int adSourceCode = AdUtils2.parseIntField(time);

        // A parsed value of 0 keeps the previous value, so an item without usable fields does not
        // reset what an earlier batch set.
        this.lastConfigTime = lastConfigTime == 0 ? this.lastConfigTime : lastConfigTime;
        this.adSourceCode = adSourceCode == 0 ? this.adSourceCode : adSourceCode;

    }

    public static int getTimeZoneOffsetHours() {
        TimeZone timeZone = TimeZone.getDefault();
        // Integer division truncates toward zero, and daylight saving is not counted. For example,
        // UTC+5:30 gives 19800000 / 3600000 = 5, and UTC-9:30 gives -9.
        int offsetFromGMT = timeZone.getRawOffset() / (1000 * 60 * 60);
        // Clamps the result to the range -12 to 12, so an offset of +14 hours is sent as 12.
        if (offsetFromGMT < -12) {
            offsetFromGMT = -12;
        }
        if (offsetFromGMT > 12) {
            offsetFromGMT = 12;
        }
        return offsetFromGMT;
    }

    @Override
    public int getJsonVersion() {
        // 4 and 3 sit on either side of the threshold of 3 that encodeBody and encodeSingle compare
        // retryCount against.
        return AppContext.getSettings().isArmorEncryptEnabled() ? 4 : 3;
    }

    /**
     * Only the five exact densities shown get their own labels. Any other value, such as 160, 213
     * or 560, gets the fallback label.
     */
    public static String getDensityLabel(int densityDpi) {
        switch (densityDpi) {
            case 120:
                return decrypt_string.decrypt(new int[]{41781, 89, 81, 69, 92});
            case 240:
                return decrypt_string.decrypt(new int[]{12863, 87, 91, 79, 86});
            case 320:
                return decrypt_string.decrypt(new int[]{3708, 4, 20, 24, 12, 21});
            case 480:
                return decrypt_string.decrypt(new int[]{29771, 51, 51, 35, 47, 59, 34});
            case 640:
                return decrypt_string.decrypt(new int[]{11136, 248, 248, 248, 232, 228, 240, 233});
        }
        return decrypt_string.decrypt(new int[]{65216, 173, 164, 176, 169});
    }

    @Override
    public String getInfoValue() {
        // No value of its own: the traffic stats then leave their key out.
        return null;
    }
}
