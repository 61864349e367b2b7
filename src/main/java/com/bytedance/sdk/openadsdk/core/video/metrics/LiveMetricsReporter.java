/*
 * Reports live-room ad metrics: reportLiveClick and report each queue work on TaskExecutor,
 * resolve a numeric room id from AdInfo, fill a LiveMetricsBuilder, merge the built metrics with
 * the device map from buildDeviceInfo through LiveMetrics.filterParam, and send the JSON to
 * EventReporter2 under the caller's tag. toEnterMethod and toEnterFromMerge turn the ad type value
 * from AdUtils2 into the metrics library's enums. reportTracking is separate: it is gated by
 * canReport and fires up to two tracking URLs from ExtraConfig. Private helpers supply the ROM
 * version, the clamped time-zone hours and the density label for the device map.
 */
package com.bytedance.sdk.openadsdk.core.video.metrics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;
import com.bytedance.android.metrics.LiveMetrics;
import com.bytedance.android.metrics.LiveMetricsBuilder;
import com.bytedance.sdk.component.net.NetCallback;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.component.utils.AppSignatureUtils;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ExtraConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraData;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.RomInfo;
import com.bytedance.sdk.openadsdk.core.device.UrlCache;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.tracking.TrackingClient;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

//直播 LiveMetrics 埋点上报
public class LiveMetricsReporter {

    //广告点击上报
    public static void reportLiveClick(final String tag, final AdInfo nativeVideoAdComponent, final long duration) {
        // The caller returns at once while the report is built on the executor; any Throwable
        // inside run is caught and logged, so a failed report never reaches the caller.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{7498, 41, 57, 32, 21, 38, 35, 60, 47, 21, 38,
                37, 45, 21, 47, 60, 47, 36, 62})) {
            @Override
            public void run() {
                try {
                    // The room id comes from AdInfo first and falls back to the extra data only
                    // when AdInfo's value is null or empty.
                    AdExtraData extraData = nativeVideoAdComponent.getExtraData();
                    String serverRoomId = nativeVideoAdComponent.getRoomId();
                    if (TextUtils.isEmpty(serverRoomId) && extraData != null) {
                        serverRoomId = extraData.getRoomId();
                    }
                    // Without a room id nothing is reported and nothing is logged.
                    if (TextUtils.isEmpty(serverRoomId)) {
                        return;
                    }

                    // The request id comes from the extra data and falls back to getHtml when the
                    // extra data is null or its value is empty.
                    String requestId = null;
                    if (extraData != null) {
                        requestId = extraData.getRequestId();
                    }
                    if (TextUtils.isEmpty(requestId)) {
                        requestId = nativeVideoAdComponent.getHtml();
                    }

                    // A non-numeric room id throws NumberFormatException here, and the catch block
                    // below logs it and drops the report. For example, "12345" becomes 12345L.
                    long roomId = Long.parseLong(serverRoomId);

                    LiveMetricsBuilder builder = new LiveMetricsBuilder().roomId(roomId);
                    // The extra data can be null even when a room id was found on AdInfo itself;
                    // in that case the anchor id is a fixed fallback string.
                    builder.anchorId(extraData != null ? extraData.getAnchorId()
                            : decrypt_string.decrypt(new int[]{61543}));
                    // Both enums come from the same ad type value. For example, type 7 gives
                    // AD_UNION_EXCITATION and LIVE_CELL, while an unknown type gives NO_VALUE for
                    // both.
                    builder.requestId(requestId)
                            .enterFromMerge(toEnterFromMerge(AdUtils2.getAdTypeValue(nativeVideoAdComponent)))
                            .enterMethod(toEnterMethod(AdUtils2.getAdTypeValue(nativeVideoAdComponent)))
                            .actionType(ActionType.CLICK)
                            .duration(duration);

                    JSONObject jsonObject = LiveMetrics.filterParam(builder.build(),
                            buildDeviceInfo(AppContext.getContext()));
                    // The live time is put into the JSON after filterParam has run, so it is added
                    // to whatever filterParam returned.
                    jsonObject.put(decrypt_string.decrypt(new int[]{34361, 77, 86, 91, 102, 92, 65, 77, 75, 88}),
                            nativeVideoAdComponent.getLiveTime());
                    // The tag passed by the caller becomes the event key.
                    EventReporter2.getInstance().reportKeyValue(tag, jsonObject.toString());
                } catch (Throwable throwable) {
                    LogUtils.e(decrypt_string.decrypt(new int[]{2847, 75, 75, 83, 118, 105, 122, 73, 118, 123, 122, 112,
                                    74, 107, 118, 115}),
                            decrypt_string.decrypt(new int[]{37124, 80, 108, 118, 107, 115, 101, 102, 104, 97, 36, 62,
                                    36}),
                            throwable);
                }
            }
        });
    }

    /**
     * Each call builds a new HashMap from live device, locale, time and package state. Getter
     * results go in unchecked, so an entry's value may be null.
     */
    public static Map<String, String> buildDeviceInfo(Context context) {
        Map<String, String> map = new HashMap<>();
        String deviceId = DeviceInfoProvider.getDeviceId();
        String sdksdkVersion = SdkVersion.VERSION;
        map.put(decrypt_string.decrypt(new int[]{54868, 48, 49, 34, 61, 55, 49, 11, 61, 48}), deviceId);
        map.put(decrypt_string.decrypt(new int[]{729, 170, 189, 178, 134, 175, 188, 171, 170, 176, 182, 183}),
                sdksdkVersion);
        map.put(decrypt_string.decrypt(new int[]{9882, 245, 233}),
                decrypt_string.decrypt(new int[]{6981, 4, 43, 33, 55, 42, 44, 33}));
        map.put(decrypt_string.decrypt(new int[]{29241, 86, 74, 102, 79, 92, 75, 74, 80, 86, 87}),
                android.os.Build.VERSION.RELEASE);
        map.put(decrypt_string.decrypt(new int[]{24292, 128, 129, 146, 141, 135, 129, 187, 137, 139, 128, 129, 136}),
                DeviceInfoProvider.getModel());
        // The screen size string puts the height first, then a separator, then the width.
        StringBuilder screenSize = new StringBuilder();
        screenSize.append(ViewUtils.getScreenHeight(context))
                .append(decrypt_string.decrypt(new int[]{11216, 168})).append(ViewUtils.getScreenWidth(context));
        map.put(decrypt_string.decrypt(new int[]{17298, 224, 247, 225, 253, 254, 231, 230, 251, 253, 252}),
                screenSize.toString());
        map.put(decrypt_string.decrypt(new int[]{47051, 167, 170, 165, 172, 190, 170, 172, 174}),
                Locale.getDefault().getLanguage());
        // This entry holds whole hours clamped to [-12, 12] without daylight saving. The entry
        // below holds the full offset in seconds at the current moment.
        map.put(decrypt_string.decrypt(new int[]{40498, 70, 91, 95, 87, 72, 93, 92, 87}),
                String.valueOf(getTimeZoneOffsetHours()));
        map.put(decrypt_string.decrypt(new int[]{28287, 30, 28, 28, 26, 12, 12}), NetworkUtils.getNetworkTypeName(context));
        map.put(decrypt_string.decrypt(new int[]{5144, 119, 104, 125, 118, 109, 124, 113, 124}),
                AdUtils2.getVersionName());

        map.put(decrypt_string.decrypt(new int[]{39513, 56, 48, 61}),
                decrypt_string.decrypt(new int[]{27382, 199, 197, 193, 199}));
        map.put(decrypt_string.decrypt(new int[]{49789, 25, 20, 14, 13, 17, 28, 4, 34, 19, 28, 16, 24}),
                AppInfo.getDeviceInfo());
        map.put(decrypt_string.decrypt(new int[]{639, 30, 15, 15, 32, 9, 26, 13, 12, 22, 16, 17}),
                AppInfo.getSdkVersion());
        map.put(decrypt_string.decrypt(new int[]{30576, 0, 17, 19, 27, 17, 23, 21}), AdUtils2.getPackageName());
        map.put(decrypt_string.decrypt(new int[]{6859, 185, 174, 172, 162, 164, 165}), Locale.getDefault().getCountry());
        map.put(decrypt_string.decrypt(new int[]{24466, 230, 232, 205, 252, 243, 255, 247}),
                Calendar.getInstance().getTimeZone().getID());
        // getOffset at the current time includes daylight saving, and dividing by 1000 turns
        // milliseconds into seconds. For example, a UTC+8 zone with no DST gives 28800.
        map.put(decrypt_string.decrypt(new int[]{17549, 249, 247, 210, 226, 235, 235, 254, 232, 249}),
                String.valueOf((Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000)));

        map.put(decrypt_string.decrypt(new int[]{18274, 16, 13, 15}), getRomVersion());
        map.put(decrypt_string.decrypt(new int[]{61162, 142, 143, 156, 131, 137, 143, 181, 135, 139, 132, 159, 140,
                139, 137, 158, 159, 152, 143, 152}), Build.MANUFACTURER);
        // An entry holding the manufacturer is added only when the signature digest list for the
        // given name is non-null and non-empty; otherwise that key is absent from the map.
        ArrayList<String> matchedSignatures = AppSignatureUtils.getSignatureDigests(context,
                decrypt_string.decrypt(new int[]{27130, 183, 190, 207}));
        if (matchedSignatures != null && !matchedSignatures.isEmpty()) {
            map.put(decrypt_string.decrypt(new int[]{37327, 188, 166, 168, 144, 167, 174, 188, 167}),
                    Build.MANUFACTURER);
        }
        // The density is sent twice: once as a label from getDensityLabel and once as the raw dpi
        // number a few lines below.
        map.put(decrypt_string.decrypt(new int[]{9319, 3, 14, 20, 23, 11, 6, 30, 56, 3, 2, 9, 20, 14, 19, 30}),
                getDensityLabel(ViewUtils.getDensityDpi(context)));
        map.put(decrypt_string.decrypt(new int[]{35926, 57, 37, 9, 55, 38, 63}), String.valueOf(Build.VERSION.SDK_INT));
        map.put(decrypt_string.decrypt(new int[]{45428, 16, 17, 26, 7, 29, 0, 13, 43, 16, 4, 29}),
                String.valueOf(ViewUtils.getDensityDpi(context)));
        map.put(decrypt_string.decrypt(new int[]{59510, 18, 19, 0, 31, 21, 19, 41, 20, 4, 23, 24, 18}), Build.BRAND);
        map.put(decrypt_string.decrypt(new int[]{8562, 16, 7, 27, 30, 22, 45, 1, 23, 0, 27, 19, 30}),
                DeviceInfoProvider.getChannel());
        map.put(decrypt_string.decrypt(new int[]{20991, 137, 154, 141, 140, 150, 144, 145, 160, 156, 144, 155, 154}),
                AdUtils2.getVersionCode());
        map.put(decrypt_string.decrypt(new int[]{43816, 93, 76, 65, 76}), DeviceInfoProvider.getDeviceType());
        map.put(decrypt_string.decrypt(new int[]{56736, 195, 208, 213, 255, 193, 194, 201}), Build.CPU_ABI);
        map.put(decrypt_string.decrypt(new int[]{55078, 73, 71, 79, 66}), UrlCache.getUrl());
        return map;
    }


    /**
     * Codes 5, 7, 8 and 9 are the only ones recognized, the same set that toEnterFromMerge
     * recognizes. Code 5 gives LIVE_CARD, codes 7, 8 and 9 all give LIVE_CELL, and any other code
     * gives NO_VALUE.
     */
    public static EnterMethod toEnterMethod(int sourceType) {
        switch (sourceType) {
            case 5:
                return EnterMethod.LIVE_CARD;
            case 7:
            case 8:
            case 9:
                return EnterMethod.LIVE_CELL;
            default:
                return EnterMethod.NO_VALUE;
        }
    }

    /**
     * Each recognized code gets its own source value: 7 gives AD_UNION_EXCITATION, 8 gives
     * AD_UNION_INSERT, 5 gives AD_UNION_FEED and 9 gives AD_UNION_DRAW. Any other code gives
     * NO_VALUE.
     */
    public static EnterFromMerge toEnterFromMerge(int sourceType) {
        if (sourceType == 7) {
            return EnterFromMerge.AD_UNION_EXCITATION;
        } else if (sourceType == 8) {
            return EnterFromMerge.AD_UNION_INSERT;
        } else if (sourceType == 5) {
            return EnterFromMerge.AD_UNION_FEED;
        } else if (sourceType == 9) {
            return EnterFromMerge.AD_UNION_DRAW;
        } else {
            return EnterFromMerge.NO_VALUE;
        }
    }

    /**
     * Both the SDK-level support check and the per-ad ExtraConfig flag must be true.
     */
    public static boolean canReport(AdInfo nativeVideoAdComponent) {
        return SdkVersion.isSupported() && ExtraConfig.isEnabled(nativeVideoAdComponent);
    }

    /**
     * A null ad returns before canReport is consulted, so canReport and ExtraConfig are never
     * handed null from here.
     */
    public static void reportTracking(AdInfo nativeVideoAdComponent) {
        if (nativeVideoAdComponent == null) {
            return;
        }
        if (!canReport(nativeVideoAdComponent)) {
            return;
        }
        // The two URLs are handled independently; either one is skipped when it is null or empty.
        String rewardDesc = ExtraConfig.getRewardDesc(nativeVideoAdComponent);
        String rewardUrl = ExtraConfig.getRewardUrl(nativeVideoAdComponent);
        if (!TextUtils.isEmpty(rewardDesc)) {
            // Both callbacks are empty, so the response and any error are ignored and nothing is
            // retried.
            TrackingClient.url(rewardDesc).listener(new NetCallback() {
                @ATSMethod(1)
                @Override
                public void onResponse(NetResponse response) {
                }

                @ATSMethod(2)
                @Override
                public void onError(int code, String msg, Throwable throwable) {
                }
            });
        }
        if (!TextUtils.isEmpty(rewardUrl)) {
            // This is the same fire-and-ignore request as above, for the second URL.
            TrackingClient.url(rewardUrl).listener(new NetCallback() {
                @ATSMethod(1)
                @Override
                public void onResponse(NetResponse response) {
                }

                @ATSMethod(2)
                @Override
                public void onError(int code, String msg, Throwable throwable) {
                }
            });
        }
    }

    // ROM 前缀 + 显示版本 + 系统增量版本号
    private static String getRomVersion() {
        // At most one prefix branch runs. The first two branches add only a fixed prefix. The
        // third reads a system property, adds a prefix when it matches, then appends the property
        // value and a separator when the value is non-empty. The incremental build string always
        // comes last.
        StringBuilder sb = new StringBuilder();
        try {
            if (RomInfo.isClassPresent()) {
                sb.append(decrypt_string.decrypt(new int[]{47106, 79, 75, 87, 75, 47}));
            } else if (RomInfo.isSecondaryClassPresent()) {
                sb.append(decrypt_string.decrypt(new int[]{28714, 108, 102, 115, 103, 111, 7}));
            } else {
                String displayVersion = RomInfo.getSystemPropValue();
                if (RomInfo.isPropPrefixMatch(displayVersion)) {
                    sb.append(decrypt_string.decrypt(new int[]{35726, 203, 195, 219, 199, 163}));
                }
                if (!TextUtils.isEmpty(displayVersion)) {
                    sb.append(displayVersion).append(decrypt_string.decrypt(new int[]{37494, 91}));
                }
            }
            // If anything above throws, the catch leaves the builder as it was, so the result may
            // be partial or empty rather than an exception.
            sb.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable throwable) {
            // ignore
        }
        return sb.toString();
    }


    private static int getTimeZoneOffsetHours() {
        // getRawOffset excludes daylight saving, and integer division truncates toward zero. For
        // example, UTC+5:30 (19800000 ms) gives 5, UTC-3:30 gives -3, and UTC+14 gives 14, which
        // is then clamped to 12.
        int rawOffset = TimeZone.getDefault().getRawOffset() / 3600000;
        if (rawOffset < -12) {
            return -12;
        }
        return rawOffset > 12 ? 12 : rawOffset;
    }


    /**
     * The label starts as a default and is replaced only for the five listed DisplayMetrics
     * constants. Any other dpi, including DENSITY_MEDIUM or in-between values such as 420, keeps
     * the default.
     */
    private static String getDensityLabel(int qualifierValue) {

        String fixedBits = decrypt_string.decrypt(new int[]{3430, 11, 2, 22, 15});
        switch (qualifierValue) {
            case DisplayMetrics.DENSITY_LOW:
                fixedBits = decrypt_string.decrypt(new int[]{2415, 3, 11, 31, 6});
                break;
            case DisplayMetrics.DENSITY_HIGH:
                fixedBits = decrypt_string.decrypt(new int[]{14195, 27, 23, 3, 26});
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                fixedBits = decrypt_string.decrypt(new int[]{38215, 63, 47, 35, 55, 46});
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                fixedBits = decrypt_string.decrypt(new int[]{5192, 48, 48, 32, 44, 56, 33});
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                fixedBits = decrypt_string.decrypt(new int[]{27247, 23, 23, 23, 7, 11, 31, 6});
                break;
        }

        return fixedBits;
    }

    /** A live ad's play duration (ms), named by metric, sent with the room's live metrics. */
    public static void report(final String metric, final AdInfo adInfo, final long durationMs) {
        // Unlike reportLiveClick, this takes the room id only from AdInfo and sets no request id,
        // anchor id, action type or live time. Failures are logged at debug level with only the
        // message.
        TaskExecutor.execute(new NamedRunnable("live_metrics_duration") {
            @Override
            public void run() {
                try {
                    String roomId = adInfo.getRoomId();
                    if (TextUtils.isEmpty(roomId)) {
                        return;
                    }
                    // A non-numeric room id makes parseLong throw, and the catch below logs it and
                    // drops the report.
                    LiveMetricsBuilder builder = new LiveMetricsBuilder().roomId(Long.parseLong(roomId))
                            .enterMethod(toEnterMethod(AdUtils2.getAdTypeValue(adInfo)))
                            .enterFromMerge(toEnterFromMerge(AdUtils2.getAdTypeValue(adInfo)))
                            .duration(durationMs);
                    JSONObject json = LiveMetrics.filterParam(builder.build(), buildDeviceInfo(AppContext.getContext()));
                    // The metric name becomes the event key, in the same way the tag does in
                    // reportLiveClick.
                    EventReporter2.getInstance().reportKeyValue(metric, json.toString());
                } catch (Throwable throwable) {
                    LogUtils.d("LiveMetricsReporter", "duration not reported: " + throwable.getMessage());
                }
            }
        });
    }
}
