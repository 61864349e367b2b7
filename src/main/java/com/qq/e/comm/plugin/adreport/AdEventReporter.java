/*
 * Builds statistics events for ad requests and hands each one to StatReporter. The methods that
 * take a context first pass shouldSkipReport. They then build a ReportCallback from the context's
 * ad type and request id, and derive an event code from the ad type, priority, session type and
 * optional load and position offsets. They attach a parameter map that carries the position id
 * when the config has one. Most of these methods also send a companion event with an id in the
 * 1408xxx range when config.hasPosId() is true. The public methods take a ready ReportCallback and
 * skip the shouldSkipReport check.
 */
package com.qq.e.comm.plugin.adreport;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config5.ConfigManager;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.FileCrc;
import com.qq.ads.comm.plugin.util.NetworkUtils;

public class AdEventReporter {
    /**
     * Set to true by reportAdResult the first time it finds that privacy has not been agreed,
     * which stops later calls from sending event 9130008 again; nothing in this class resets it.
     */
    private static volatile boolean privacyWarned;

    /**
     * Every context-based report creates a fresh callback, and only after shouldSkipReport has
     * passed, so the context is non-null here.
     */
    private static ReportCallback createContext(ReportContext context) {
        ReportCallback callback = new ReportCallback();
        callback.setAdType(context.adType);
        callback.setRequestId(context.requestId);
        return callback;
    }

    /**
     * Returns a new map that holds the position id only when the config is non-null and has one;
     * otherwise the map is empty, and callers still add their own entries to it.
     */
    private static ReportParams createPayload(AdRequestConfig config) {
        ReportParams params = new ReportParams();
        if (config != null && config.hasPosId()) {
            String posId = config.getPosId();
            params.put(decrypt_string.decrypt(new int[]{7398, 146, 141}), posId);
        }
        return params;
    }

    /**
     * Event code without the load or position offsets; for example, a PRIMARY ad with priority 1
     * and session type 0 gives 1.
     */
    private static Integer resolveEventCode(ReportContext context, AdRequestConfig config) {
        return computeEventCode(context, config, false, 0);
    }

    /**
     * Packs several attributes into one number. The base is 1 for a PRIMARY ad with priority 1, 2
     * for a PRIMARY ad with any other or null priority, and -1 otherwise, including when the
     * config is null. Load adds 10, a positive session type adds it times 100, and a positive
     * posType adds it times 1000. Example: PRIMARY, priority 2, load true, session type 3, posType
     * 2 gives 2 + 10 + 300 + 2000 = 2312.
     */
    private static Integer computeEventCode(ReportContext context, AdRequestConfig config,
            boolean load, int posType) {
        AdType adType = context.adType;
        int eventCode = 1;
        if (adType == AdType.PRIMARY && config != null) {
            if (config.getPriority() == null || config.getPriority().intValue() != 1) {
                eventCode = 2;
            }
        } else {
            eventCode = -1;
        }
        if (load) {
            eventCode += 10;
        }
        if (config != null) {
            int variant = config.getSessionType();
            if (variant > 0) {
                eventCode += variant * 100;
            }
        }
        return posType > 0 ? eventCode + posType * 1000 : eventCode;
    }

    /**
     * Sends event 1400008 with the type id as secondary id and no primary id or params.
     */
    public static void sendEvent(int typeId, ReportCallback callback, int position) {
        sendEvent(1400008, Integer.valueOf(typeId), null, callback, position);
    }

    private static void sendEvent(int eventId, Integer secondaryId, Integer primaryId,
            ReportCallback callback, int position) {
        sendEvent(eventId, secondaryId, primaryId, callback, position, null);
    }

    /**
     * Shared sink for every overload; a null id or null params leaves that field unset on the
     * ReportEvent instead of setting it to null.
     */
    private static void sendEvent(int eventId, Integer secondaryId, Integer primaryId,
            ReportCallback callback, int position, ReportParams params) {
        ReportEvent event = new ReportEvent(eventId);
        event.setPosition(position);
        event.setCallback(callback);
        if (primaryId != null) {
            event.setPrimaryId(primaryId);
        }
        if (secondaryId != null) {
            event.setSecondaryId(secondaryId);
        }
        if (params != null) {
            event.setParams(params);
        }
        StatReporter.report(event);
    }

    /**
     * Sends 1400001 with the type id as secondary id and the base event code as primary id; unlike
     * the other context reports, it sends no 1408xxx companion event.
     */
    static void reportAdStart(ReportContext context, AdRequestConfig config, int typeId) {
        if (shouldSkipReport(context, config)) {
            return;
        }
        ReportCallback callback = createContext(context);
        sendEvent(1400001, Integer.valueOf(typeId), resolveEventCode(context, config),
                callback, config.getPosition(), createPayload(config));
    }

    static void reportAdExposure(ReportContext context, AdRequestConfig config, int typeId,
            boolean load, int posType) {
        if (shouldSkipReport(context, config)) {
            return;
        }
        ReportCallback callback = createContext(context);
        // Unlike the other context reports, the exposure code includes the load and posType
        // offsets.
        Integer eventCode = computeEventCode(context, config, load, posType);
        ReportParams params = createPayload(config);
        Boolean connected = NetworkUtils.isNetworkConnected();
        // The network flag and the current ad descriptor id go into the same map, so the 1400004
        // event and its 1408003 companion carry identical parameters.
        ReportParams params2 = params.put(decrypt_string.decrypt(new int[]{53929, 199, 202}), connected);
        Integer loaderState = PluginManager.getInstance().getNetworkHelper().getAdDescriptor().getId();
        ReportParams params3 = params2.put(decrypt_string.decrypt(new int[]{22500, 138, 144}), loaderState);
        sendEvent(1400004, Integer.valueOf(typeId), eventCode, callback, config.getPosition(), params3);
        if (config.hasPosId()) {
            sendEvent(1408003, Integer.valueOf(typeId), eventCode, callback, config.getPosition(), params3);
        }
    }

    static void reportErrorMessage(ReportContext context, AdRequestConfig config, String message) {
        if (shouldSkipReport(context, config)) {
            return;
        }
        ReportCallback callback = createContext(context);
        Integer eventCode = resolveEventCode(context, config);
        ReportParams params = null;
        // A null or empty message sends no parameters at all, not even the position id; otherwise
        // the message is encoded with FileCrc.encode before it is stored.
        if (!TextUtils.isEmpty(message)) {
            params = createPayload(config);
            String encoded = FileCrc.encode(message);
            params.put(decrypt_string.decrypt(new int[]{22558, 115, 109, 121}), encoded);
        }
        boolean hasPosId = config.hasPosId();
        // The event code goes into sendReport's position argument and 5001 into its event id, so
        // StatReporter receives 1400006, the callback, the event code, 5001 and the params.
        sendReport(callback, 5001, eventCode.intValue(), params, hasPosId);
    }

    static void reportException(ReportContext context, AdRequestConfig config, Throwable throwable) {
        if (shouldSkipReport(context, config)) {
            return;
        }
        ReportCallback callback = createContext(context);
        Integer eventCode = resolveEventCode(context, config);
        ReportParams params = null;
        // A null throwable yields null params; otherwise each stack frame is appended with a
        // separator, and the joined trace is encoded and sent under 3000.
        if (throwable != null) {
            params = createPayload(config);
            StringBuilder builder = new StringBuilder();
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            for (StackTraceElement element : stackTrace) {
                builder.append(element.toString());
                builder.append(decrypt_string.decrypt(new int[]{26879, 245}));
            }
            String encoded = FileCrc.encode(builder.toString());
            params.put(decrypt_string.decrypt(new int[]{25310, 179, 173, 185}), encoded);
        }
        boolean hasPosId = config.hasPosId();
        sendReport(callback, 3000, eventCode.intValue(), params, hasPosId);
    }

    static void reportStatus(ReportContext context, AdRequestConfig config, boolean statusValid) {
        if (shouldSkipReport(context, config)) {
            return;
        }
        ReportCallback callback = createContext(context);
        Integer eventCode = resolveEventCode(context, config);
        ReportParams params;
        // Only a valid status adds a parameter, a fixed value of 1; this map is built directly
        // instead of through createPayload, so it never carries the position id.
        if (statusValid) {
            ReportParams params2 = new ReportParams();
            Integer one = 1;
            params = params2.put(decrypt_string.decrypt(new int[]{18410, 142, 139, 158, 139}), one);
        } else {
            params = null;
        }
        sendEvent(1400002, null, eventCode, callback, config.getPosition(), params);
        if (config.hasPosId()) {
            // The 1408001 companion carries no ids and no params.
            sendEvent(1408001, null, null, callback, config.getPosition());
        }
    }

    public static void reportAction(ReportCallback callback, int position) {
        sendEvent(1400007, null, null, callback, position);
    }

    /**
     * Stage becomes the primary id and errorCode the secondary id of event 1400009; the two
     * booleans are sent as 1 or 0 and the duration as a Long.
     */
    public static void reportPlayback(ReportCallback callback, int position, int stage,
            int errorCode, boolean success, long duration, boolean autoPlay) {
        ReportParams params = new ReportParams();
        Integer flag = success ? 1 : 0;
        params.put(decrypt_string.decrypt(new int[]{25954, 11, 17, 80, 17}), flag);
        Long dur = duration;
        params.put(decrypt_string.decrypt(new int[]{39056, 244, 229}), dur);
        Integer flag2 = autoPlay ? 1 : 0;
        params.put(decrypt_string.decrypt(new int[]{18135, 190, 177, 164}), flag2);
        sendEvent(1400009, Integer.valueOf(errorCode), Integer.valueOf(stage), callback, position, params);
    }

    /**
     * Reports 1400006, and also 1408003 when hasPosId is true. Both calls pass the position before
     * the event id and share the same params, which may be null.
     */
    private static void sendReport(ReportCallback callback, int eventId, int position,
            ReportParams params, boolean hasPosId) {
        StatReporter.report(1400006, callback, Integer.valueOf(position), Integer.valueOf(eventId), params);
        if (hasPosId) {
            StatReporter.report(1408003, callback, Integer.valueOf(position), Integer.valueOf(eventId), params);
        }
    }

    /**
     * Always uses position 0 and sends no parameters.
     */
    public static void reportWithFlag(ReportCallback callback, int eventId, boolean hasPosId) {
        sendReport(callback, eventId, 0, null, hasPosId);
    }

    public static void reportDuration(ReportCallback callback, int position, AdRecord record) {
        ReportParams params;
        // A null record, or a start or end time of 0, sends 1400009 without params; otherwise the
        // duration is end minus start, so a start of 1500 and an end of 4000 give 2500.
        if (record != null && record.getStartTime() != 0L && record.getEndTime() != 0L) {
            ReportParams params2 = new ReportParams();
            Long duration = record.getEndTime() - record.getStartTime();
            params = params2.put(decrypt_string.decrypt(new int[]{25909, 81, 64}), duration);
        } else {
            params = null;
        }
        sendEvent(1400009, null, null, callback, position, params);
    }

    /**
     * The position argument feeds computeEventCode as its posType offset, while the event's own
     * position comes from the config.
     */
    static void reportAdResult(ReportContext context, AdRequestConfig config, boolean load, int position) {
        if (shouldSkipReport(context, config)) {
            return;
        }
        ReportParams params = createPayload(config);
        Integer stage = ConfigManager.getInstance().getStage();
        params.put(decrypt_string.decrypt(new int[]{30880, 211, 197, 209}), stage);
        ReportCallback callback = createContext(context);
        sendEvent(1400003, null, computeEventCode(context, config, load, position), callback,
                config.getPosition(), params);
        if (config.hasPosId()) {
            sendEvent(1408002, null, null, callback, config.getPosition(), params);
        }
        // Checked after the ad events are sent, so the privacy event follows the first result
        // reported while the privacy strategy is not agreed.
        if (!privacyWarned && !GlobalSetting.isAgreePrivacyStrategy()) {
            privacyWarned = true;
            StatReporter.report(9130008, callback);
        }
    }

    public static void reportInfo(ReportCallback callback, int position) {
        sendEvent(1400005, null, null, callback, position);
    }

    /**
     * Context reports are dropped when either argument is null, or when a PRIMARY ad has a close
     * delay of exactly 1; the callers rely on this check before they dereference config.
     */
    private static boolean shouldSkipReport(ReportContext context, AdRequestConfig config) {
        return context == null || config == null
                || (context.adType == AdType.PRIMARY && config.getCloseDelay() == 1);
    }

    public static void reportLoad(ReportCallback callback, int position) {
        // Passing a null record means this always sends 1400009 with no parameters.
        reportDuration(callback, position, null);
    }

    public static void reportRetry(ReportCallback callback, int position) {
        // The position argument is sent as the secondary id, while the event position is fixed at
        // 1.
        sendEvent(1400010, Integer.valueOf(position), null, callback, 1);
    }
}
