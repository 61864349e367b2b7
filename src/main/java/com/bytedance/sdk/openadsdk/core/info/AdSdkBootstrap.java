/*
 * Sets up and fronts the SDK's event-logging component, which is registered in ComponentRegistry
 * under LOGGER_NAME. init builds the network component through initNetwork, wiring in
 * SdkNetworkConfig and CacheDatabaseProvider. The sending methods uploadEvent, sendAdEvent,
 * sendBatch and sendEvent each re-run init first when the registry reports that logger
 * unavailable. SESSION_ID and requestCounter are shared state that EventReporter and
 * SdkNetworkConfig write into outgoing events. When uploads are blocked in the settings,
 * uploadEvent drops everything and sendAdEvent drops every tag outside allowedEvents.
 */
package com.bytedance.sdk.openadsdk.core.info;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.network.api.config.ConfigBuilder;
import com.bytedance.sdk.component.network.cache.ComponentRegistry;
import com.bytedance.sdk.component.log.core.model.item.CacheItem;
import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.bridge.AdBridgeService;
import com.bytedance.sdk.openadsdk.core.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.stats.handler.EventHandler;
import com.bytedance.sdk.openadsdk.core.device.UrlCache;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdSdkBootstrap {

    /**
     * Generated once when the class loads, so every event stamped with it in one process carries
     * the same value.
     */
    public static final String SESSION_ID = UUID.randomUUID().toString();
    /**
     * Incremented by EventReporter.reportEvent before each upload, starting from 0, so the first
     * id handed out there is 1.
     */
    public static AtomicInteger requestCounter = new AtomicInteger(0);

    private static String TAG = decrypt_string.decrypt(new int[]{37890, 93, 97, 112, 103, 99, 118, 103});

    /**
     * Set by the first init call and not reset anywhere in this class; after that, init rebuilds
     * the component only when the registry reports the logger unavailable.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * The name the SDK's event logger is registered under in ComponentRegistry: every call below
     * (and EventUploadConfig's) names the logger init registers.
     */
    static final String LOGGER_NAME = decrypt_string.decrypt(new int[]{28327, 196, 212, 205});

    /**
     * initialize.
     */
    public static void init(Context context, boolean debug) {
        String dispatchTag = decrypt_string.decrypt(new int[]{48818, 209, 193, 216, 237, 222, 221, 213});
        LogUtils.info(TAG, dispatchTag);
        // The first call wins the compareAndSet and always goes on to build. A later call returns
        // here unless the logger is unavailable in the registry, in which case the component is
        // built again even though the flag is already set.
        if (!initialized.compareAndSet(false, true)
                && !ComponentRegistry.isUnavailable(LOGGER_NAME)) {
            LogUtils.info(dispatchTag, decrypt_string.decrypt(new int[]{1853, 89, 72, 77, 81, 84, 94, 92, 73, 88, 29, 81, 82, 90}));
            return;
        }
        // init net
        initNetwork(context, debug);
        LogUtils.info(dispatchTag, decrypt_string.decrypt(new int[]{15284, 153, 153, 153, 153, 221, 218, 221, 192, 148, 216, 219, 211, 148, 209, 218, 208, 153, 153, 153, 153, 153, 148}));
    }

    /**
     * network initialize.
     */
    private static void initNetwork(Context context, boolean debug) {
        // With a null context nothing is built, but init has already set initialized, so a later
        // call builds only through the unavailable-logger path.
        if (context == null) {
            return;
        }

        int maxConcurrent = AppContext.getSettings().getMaxConcurrency();
        // A non-positive or unbounded setting falls back to 100 concurrent requests.
        if (maxConcurrent <= 0 || maxConcurrent == Integer.MAX_VALUE) {
            maxConcurrent = 100;
        }
        int minConcurrent = AppContext.getSettings().getMinConcurrency();
        // An inverted range resets both bounds to 5..10. For example, min 150 with max 100 becomes
        // 5..10, while min 20 with max 0 first turns max into 100 and keeps 20..100.
        if (minConcurrent > maxConcurrent) {
            maxConcurrent = 10;
            minConcurrent = 5;
        }

        boolean jsonParser = AppContext.getSettings().isJsonParserEnabled();

        // Batch and retry ranges start at 1 and share the same ceiling as normal requests.
        ComponentRegistry.create(new ConfigBuilder()
                .setConcurrency(IntRange.of(minConcurrent, maxConcurrent))
                .setBatchConcurrency(IntRange.of(1, maxConcurrent))
                .setRetryConcurrency(IntRange.of(1, maxConcurrent))
                .setDebug(debug)
                .setTag(LOGGER_NAME)
                .setContext(context)
                .setConfig(new SdkNetworkConfig())
                .setDatabaseProvider(CacheDatabaseProvider.INSTANCE)
                .setJsonParser(jsonParser)
                .build());
    }

    /**
     * shutdown
     */
    public static void shutdown() {
        // Disables only the registered logger and leaves initialized set.
        ComponentRegistry.setEnabled(false, LOGGER_NAME);
    }


    /**
     * upload event
     */
    public static void uploadEvent(CacheItem item, String url, int requestId) {
        String event = LOGGER_NAME;
        // init runs before the blocked check, so even an upload that is then dropped can create
        // the component.
        if (ComponentRegistry.isUnavailable(event)) {
            init(AppContext.getContext(), MultiProcessUtils.isMultiProcess());
        }
        if (AppContext.getSettings().isUploadBlocked()) {
            return;
        }
        ComponentRegistry.load(item, event);
    }

    /**
     * Registers the same provider instance that initNetwork uses as the database provider, this
     * time as the logger's callback.
     */
    public static void setDatabaseCallback() {
        ComponentRegistry.setCallback(CacheDatabaseProvider.INSTANCE, LOGGER_NAME);
    }


    /**
     * When event tracing is on, tags the item with what ReportUtils.appendRecentEvent returns for
     * the event data; an exception is logged and the item goes out untagged.
     */
    private static void dispatchEvent(String data, CacheItem cacheItem) {
        if (AppContext.getSettings().isEventTraceEnabled()) {
            try {
                String result = ReportUtils.appendRecentEvent(data);
                cacheItem.setTag(result);
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
            }
        }
    }

    /**
     * send ad event
     */
    public static void sendAdEvent(AdEvent adEvent, String tag) {
        // While uploads are blocked, only tags found in allowedEvents get through.
        if (AppContext.getSettings().isUploadBlocked() && !allowedEvents.contains(tag)) {
            return;
        }
        CacheItem cacheItem = new CacheItem(adEvent.getId(), adEvent);
        boolean mode = adEvent.isHighPriority();

        // High-priority events are stored with type 1 and the rest with type 2; EventReporter uses
        // type 3 for its items.
        cacheItem.setType(mode ? (byte) 1 : (byte) 2);
        cacheItem.setFlag((byte) 0);

        // Tagging happens before the item is queued below, so the tag travels with it.
        dispatchEvent(adEvent.getEventData(), cacheItem);

        String event = LOGGER_NAME;
        if (ComponentRegistry.isUnavailable(event)) {
            init(AppContext.getContext(), MultiProcessUtils.isMultiProcess());
        }

        ComponentRegistry.load(cacheItem, event);

        // The bridge hears of the event only after it has been queued, and only if AutoService
        // supplies one.
        AdBridgeService bridge = AutoService.get(AdBridgeService.class);
        if (bridge != null) {
            bridge.onAdEvent(tag, cacheItem);
        }
    }

    /**
     * Callers report through EventReporter, which samples each event and ends in uploadEvent.
     */
    public static EventHandler getEventHandler() {
        return EventReporter.INSTANCE;
    }


    /**
     * Filled once in the static block below and only read afterwards, by sendAdEvent.
     */
    private static final Set<String> allowedEvents = new HashSet<>();

    static {
        allowedEvents.add(decrypt_string.decrypt(new int[]{49031, 228, 235, 238, 228, 236, 216, 244, 243, 230, 245, 243}));
        allowedEvents.add(decrypt_string.decrypt(new int[]{27037, 249, 242, 234, 243, 241, 242, 252, 249, 194, 238, 233, 252, 239, 233}));
        allowedEvents.add(decrypt_string.decrypt(new int[]{3459, 231, 236, 244, 237, 239, 236, 226, 231, 220, 229, 234, 237, 234, 240, 235}));
        allowedEvents.add(decrypt_string.decrypt(new int[]{58063, 166, 161, 188, 187, 174, 163, 163, 144, 169, 166, 161, 166, 188, 167}));
        allowedEvents.add(decrypt_string.decrypt(new int[]{55327, 124, 115, 118, 124, 116}));
        allowedEvents.add(decrypt_string.decrypt(new int[]{59613, 174, 181, 178, 170}));
    }

    /**
     * send batch event
     */
    public static void sendBatch(String url, List<String> logs, boolean monitor, Map<String, String> headers) {
        // A null list is ignored, while an empty list still goes to the registry.
        if (logs == null) {
            return;
        }
        LogUtils.debug(decrypt_string.decrypt(new int[]{10930, 146, 193, 219, 200, 215, 136}) + logs.size());
        String event = LOGGER_NAME;
        if (ComponentRegistry.isUnavailable(event)) {
            init(AppContext.getContext(), MultiProcessUtils.isMultiProcess());
        }
        // Placeholders in each log are replaced with the current UrlCache value before sending.
        ComponentRegistry.sendLogs(event, url, replacePlaceholders(logs, UrlCache.getUrl()), monitor, headers);
    }


    /**
     * Replaces the placeholders in every non-empty entry; empty entries are dropped.
     * The list is returned unchanged when it or the replacement is empty.
     */
    public static List<String> replacePlaceholders(List<String> monitorUrlsList, String replaceString) {
        // In these cases the argument itself is returned, null included, with any empty entries
        // kept.
        if (monitorUrlsList == null || monitorUrlsList.size() == 0 || TextUtils.isEmpty(replaceString)) {
            return monitorUrlsList;
        }
        // Works on a copy and builds a new result list, so the caller's list is not modified.
        List<String> tempMonitorUrlList = new ArrayList<>(monitorUrlsList);
        List<String> currentMonitorUrlList = new ArrayList<>();
        for (int i = 0; i < tempMonitorUrlList.size(); i++) {
            String urlData = tempMonitorUrlList.get(i);

            // Null and empty entries are dropped; for example, three entries of which one is null
            // and one empty give a one-entry list.
            if (!TextUtils.isEmpty(urlData)) {
                String decriptUrl1 = decrypt_string.decrypt(new int[]{33526, 141, 185, 183, 191, 178, 139});
                String decriptUrl2 = decrypt_string.decrypt(new int[]{44106, 21, 21, 5, 11, 3, 14, 21, 21});
                // Both placeholders get the same replacement, and an entry containing neither is
                // kept as it is.
                if (urlData.contains(decriptUrl1) || urlData.contains(decriptUrl2)) {
                    urlData = urlData.replace(decriptUrl1, replaceString).replace(decriptUrl2, replaceString);
                }
                currentMonitorUrlList.add(urlData);
            }
        }
        return currentMonitorUrlList;
    }


    /**
     * send raw event
     */
    public static void sendEvent(String json) {
        String event = LOGGER_NAME;
        if (ComponentRegistry.isUnavailable(event)) {
            init(AppContext.getContext(), MultiProcessUtils.isMultiProcess());
        }
        // The JSON string goes to the registry as is, not wrapped in a CacheItem.
        ComponentRegistry.sendReport(event, json);
    }

    public static void flushCache() {
        String init = LOGGER_NAME;
        try {
            // Failures are logged as warnings and swallowed, so callers never see them.
            ComponentRegistry.initialize(init);
        } catch (Exception e) {
            LogUtils.warn(TAG, e.getMessage());
        }
    }

    public static void clearCache() {
        String event = LOGGER_NAME;
        try {
            // refresh runs before flushManager. Any Throwable from either is printed and
            // swallowed, and a failing refresh also skips flushManager.
            ComponentRegistry.refresh(event);
            ComponentRegistry.flushManager(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
