/*
 * Runs one bidding round for an ad placement and reports its outcome. startLoad looks up the slot
 * config, builds a page loader and starts it. The loader calls back into this class as its
 * LoadListener: requestAd to create each ad, the bid-error callbacks, and onBidResult when bidding
 * ends. Per-round state is the winner, the second bid, the loader, a started flag and per-ad start
 * times keyed by the ad's hashCode. That state must be filled in the right order: startLoad before
 * anything that uses the loader, and reportTimedEvent for an ad before onLoadEvent or
 * reportBidResult reads its start time.
 */
package com.qq.e.comm.plugin.config2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.device.id.DeviceIdProvider;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.mediation.MediationAd;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.AdSlot;
import com.qq.e.comm.plugin.adconfig.CompetitionResult;
import com.qq.e.comm.plugin.pageloader.AbstractPageLoader;
import com.qq.e.comm.plugin.pageloader.LoadListener;
import com.qq.e.comm.plugin.pageloader.ReadyPageLoader;
import com.qq.e.comm.plugin.pageloader.SimplePageLoader;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.mediation.config.ConfigManager;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.FeatureGate;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.DigestUtil;
import com.qq.ads.comm.plugin.util.NativeBridge;
import com.qq.e.mediation.interfaces.IBaseAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * T is the ad object type that subclasses create and price. Subclasses supply creation, price
 * extraction, position type, error handling and the ready hook.
 */
public abstract class AbstractBidLoader<T> implements LoadListener<T> {

    /**
     * Slot config found by placement id; it may be null, in which case startLoad does nothing and
     * reportEvent falls back to defaults.
     */
    private final AdSlot posInfo;
    /**
     * Ad type numbers parsed by loadPriceList; a winner whose type is listed gets its ECPM level
     * from the second bid instead of its own priority.
     */
    private final List<Integer> priceLevels = new ArrayList<>();
    /**
     * Lower and upper per-mille bounds for randomizePrice; the defaults 900 and 990 scale a price
     * to 90.0%–98.9% of its value.
     */
    private int minPercent = 900;
    private int maxPercent = 990;
    protected Context context;
    protected Context appContext;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    /**
     * Winning item from the last onBidResult; getECPMLevel returns null while this is unset.
     */
    private AdItem winner;
    private AdItem secondBid;
    private String posId;
    /**
     * True from a successful startLoad until onBidResult, so a second startLoad during a round is
     * ignored.
     */
    private boolean started;
    private AbstractPageLoader<T> loader;
    private long startTime;
    private final ConfigManager adManager;

    /**
     * Start time per ad object, keyed by hashCode; two ads with equal hash codes share one entry,
     * and onBidResult clears the map.
     */
    private Map<Integer, Long> startTimes = new HashMap<>();
    private final Random random;

    /**
     * The price list and range are loaded even when the slot is missing, and a missing slot only
     * reports event 70002 and logs a warning.
     */
    public AbstractBidLoader(Context context, String placementId) {
        adManager = ConfigManager.getInstance(context);
        posInfo = adManager.findEntry(placementId);
        appContext = context.getApplicationContext();
        this.context = context;
        this.placementId = placementId;
        this.random = new Random();
        loadPriceList();
        loadPriceRange();
        if (posInfo == null) {
            StatReporter.report(70002, new ReportCallback().setPosId(placementId));
            Logger2.logWarning(decrypt_string.decrypt(new int[]{37954, 15, 17, 6, 9, 98, 0, 35, 49, 39, 15, 39, 38, 43, 35, 54, 45, 48, 98}), decrypt_string.decrypt(new int[]{54812, 81, 121, 120, 117, 125, 104, 115, 110, 60, 120, 115, 60, 114, 115, 104, 60, 123, 121, 104, 60, 112, 125, 101, 121, 110, 60, 127, 115, 114, 122, 117, 123}));
        }
    }

    /**
     * nextInt(max - min) + min picks a per-mille i in [min, max), and integer division truncates
     * the result. For example, price 250 with i = 950 gives 237500 / 1000 = 237. loadPriceRange
     * keeps min below max, so the nextInt bound stays positive.
     */
    private int randomizePrice(int price) {
        int i = this.random.nextInt(maxPercent - minPercent) + minPercent;
        int newPrice = i * price / 1000;
        Logger2.logArgs(decrypt_string.decrypt(new int[]{42905, 212, 202, 221, 210, 185, 219, 248, 234, 252, 212, 252, 253, 240, 248, 237, 246, 235, 185, 254, 252, 237, 219, 240, 253, 253, 240, 247, 254, 201, 235, 240, 250, 252, 185, 255, 240, 247, 248, 245, 220, 250, 244, 233, 163, 185}) + newPrice + decrypt_string.decrypt(new int[]{23933, 81, 93, 27, 28, 30, 9, 18, 15, 71, 93}) + i + decrypt_string.decrypt(new int[]{60543, 83, 95, 13, 30, 8, 58, 28, 15, 18, 69, 95}) + price);
        return newPrice;
    }

    /**
     * A null map gives empty params. The slot type (0 without a slot) is always added, and the
     * report carries the slot id or a fallback id.
     */
    private void reportEvent(int eventId, Map<String, Object> eventData) {
        ReportParams reportParams;
        if (eventData == null) {
            reportParams = new ReportParams();
        } else {
            reportParams = new ReportParams(new JSONObject(eventData));
        }

        AdSlot posInfo = this.posInfo;
        Integer slotType = posInfo == null ? 0 : posInfo.getSlotType();
        reportParams.put(decrypt_string.decrypt(new int[]{7978, 70, 75, 83, 79, 88, 117, 94, 67, 71, 79, 69, 95, 94}), slotType);
        Logger2.logArgs(decrypt_string.decrypt(new int[]{59847, 138, 148, 131, 140, 231, 133, 166, 180, 162, 138, 162, 163, 174, 166, 179, 168, 181, 231, 114188, 104830, 250}) + reportParams.toString());
        ReportCallback reportCallback = new ReportCallback();
        AdSlot posInfo2 = this.posInfo;
        StatReporter.report(eventId, reportCallback.setPosId(posInfo2 == null ? decrypt_string.decrypt(new int[]{36154}) : posInfo2.getSlotId()), null, null, reportParams);
    }

    /**
     * bidList must be non-null and posInfo set, because the list is copied and the slot width is
     * read.
     */
    private void notifyBidList(String token, List<AdItem> bidList) {
        List<AdItem> adItems = new ArrayList<>();
        adItems.addAll(bidList);
        EventReporter.reportBatch(adItems, token, posInfo.getWidth());
    }

    /**
     * Runs only on host version 450 or later and skips non-clickable items. Items marked loaded by
     * onBidResult (the winner) get a win notice with their priority and have their ECPM reset to
     * -1; the rest get a loss notice. Each clickable item's ad reference is then dropped.
     */
    private void sendWinLossNotifications(List<AdItem> bidList) {
        boolean enabled = isWinNotifyEnabled();
        Logger2.logArgs(decrypt_string.decrypt(new int[]{52460, 161, 191, 168, 167, 204, 174, 141, 159, 137, 161, 137, 136, 133, 141, 152, 131, 158, 204, 143, 141, 128, 128, 142, 141, 143, 135, 223, 158, 136, 188, 141, 158, 152, 149, 173, 136, 130, 214, 204, 143, 141, 130, 191, 137, 130, 136, 204}) + enabled);
        if (!enabled) {
            return;
        }
        if (bidList != null && bidList.size() != 0) {
            for (AdItem adItem : bidList) {
                if (!adItem.isClickable()) {
                    continue;
                }
                IBaseAd ad = adItem.getAd();
                if (ad != null) {
                    if (adItem.isLoaded()) {
                        ad.sendWinNotification(adItem.getPriority());
                        ad.setBidECPM(-1);
                    } else {
                        ad.sendLossNotification(-1, -1, decrypt_string.decrypt(new int[]{63701}));
                    }
                }
                // release the ad reference once the bidder has been notified
                adItem.setAd((IBaseAd) null);
            }
        }
    }

    /**
     * Gate for getExtraInfoMap asking the ad itself.
     */
    private boolean supportsExtraInfo() {
        return DeviceUtil.getVersion() >= 464;
    }

    /**
     * Gate for attaching ads to items in requestAd and for sending win/loss notices.
     */
    private boolean isWinNotifyEnabled() {
        return DeviceUtil.getVersion() >= 450;
    }

    /**
     * Called only by getECPMLevel for a clickable winner. For example, if 3 is in priceLevels, a
     * type-3 winner and a second bid priced 500 give "500". Without a second bid, the winner's
     * randomized show index is used; unlisted types use the winner's priority.
     */
    private String getEcpmLevel() {
        int ecpmLevel;
        if (priceLevels.contains(winner.getType())) {
            AdItem adItem = secondBid;
            if (adItem != null) {
                ecpmLevel = adItem.getPrice();
            } else {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{1484, 129, 159, 136, 135, 236, 142, 173, 191, 169, 129, 169, 168, 165, 173, 184, 163, 190, 236, 174, 165, 168, 168, 165, 162, 171, 236, 175, 163, 162, 170, 165, 171, 236, 165, 191, 236, 170, 165, 160, 160, 169, 168, 236, 173, 162, 168, 236, 187, 173, 184, 169, 190, 170, 173, 160, 160, 236, 165, 191, 162, 235, 184, 236, 170, 165, 162, 165, 191, 164, 169, 168}));
                ecpmLevel = Math.round(winner.getShowIndex());
            }
        } else {
            ecpmLevel = winner.getPriority();
        }
        return String.valueOf(ecpmLevel);
    }

    /**
     * The stored string must split into exactly two integers. Both are parsed before either is
     * assigned, so a parse failure keeps the old values. A pair like 850/950 is accepted, while
     * 990/900 or any bound above 1000 reverts to 900/990.
     */
    private void loadPriceRange() {
        String TAG = decrypt_string.decrypt(new int[]{56997, 232, 246, 225, 238, 133, 231, 196, 214, 192, 232, 192, 193, 204, 196, 209, 202, 215, 133});
        String priceRangeStr = PluginManager.getInstance().getStatistics().getStringOrDefault(decrypt_string.decrypt(new int[]{13422, 3, 11, 30, 28, 12, 2, 28, 15, 0, 9, 11}), decrypt_string.decrypt(new int[]{46393}));
        if (!TextUtils.isEmpty(priceRangeStr)) {
            String sep = decrypt_string.decrypt(new int[]{30029, 97});
            try {
                String[] split = priceRangeStr.split(sep);
                if (split.length == 2) {
                    int parseMin = Integer.parseInt(split[0]);
                    int parseInt = Integer.parseInt(split[1]);
                    this.minPercent = parseMin;
                    this.maxPercent = parseInt;
                    if (this.minPercent >= parseInt || this.minPercent > 1000 || this.maxPercent > 1000) {
                        this.minPercent = 900;
                        this.maxPercent = 990;
                    }
                }
            } catch (Exception e2) {
                Logger2.logError(TAG, decrypt_string.decrypt(new int[]{59257, 30, 28, 13, 89, 27, 21, 24, 26, 18, 89, 21, 16, 10, 13, 89, 9, 11, 16, 26, 28, 89, 11, 24, 23, 30, 28, 89, 28, 11, 11, 22, 11}), e2);
            }
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{12652, 1, 62, 13, 2, 8, 3, 1, 33, 5, 2, 58, 13, 0, 25, 9, 86, 76}) + this.minPercent + decrypt_string.decrypt(new int[]{689, 157, 145, 220, 227, 208, 223, 213, 222, 220, 252, 208, 201, 231, 208, 221, 196, 212, 139}) + this.maxPercent);
        }
    }

    /**
     * In limited mode, a random UUID replaces the device id. Otherwise the native id is used, with
     * DeviceIdProvider as a fallback when it is missing or empty. Appending the current time
     * before digesting makes each call's id differ.
     */
    private String createRequestId() {
        String deviceId;
        if (!DeviceUtil.isLimitedMode()) {
            Pair<String, String> deviceIdPair = NativeBridge.getDeviceIdPair();
            if (deviceIdPair == null || TextUtils.isEmpty((CharSequence) deviceIdPair.first)) {
                deviceId = DeviceIdProvider.getDeviceId(this.appContext);
            } else {
                deviceId = (String) deviceIdPair.first;
            }
        } else {
            deviceId = UUID.randomUUID().toString();
        }
        return DigestUtil.digestOfString(deviceId + System.currentTimeMillis());
    }

    /**
     * Each non-empty piece is parsed on its own, so one bad entry is logged and skipped while the
     * others are still added.
     */
    private void loadPriceList() {
        String[] split = PluginManager.getInstance().getStatistics().getStringOrDefault(
                decrypt_string.decrypt(new int[]{39844, 214, 193, 208, 214, 193, 197, 200, 208, 212, 214}),
                decrypt_string.decrypt(new int[]{12811, 58, 59, 59}))
                .split(decrypt_string.decrypt(new int[]{8131, 239}));
        if (split.length > 0) {
            for (String item : split) {
                try {
                    if (!TextUtils.isEmpty(item)) {
                        priceLevels.add(Integer.valueOf(item));
                    }
                } catch (Exception e) {
                    String tag = decrypt_string.decrypt(new int[]{38294, 241, 243, 226, 195, 229, 243, 219, 230, 212, 250, 247, 245, 253, 218, 255, 229, 226, 182, 243, 228, 228, 249, 228, 182});
                    Logger2.logWarning(decrypt_string.decrypt(new int[]{11147, 198, 216, 207, 192, 171, 201, 234, 248, 238, 198, 238, 239, 226, 234, 255, 228, 249, 171}), tag + e.getMessage());
                }
            }
        }
    }

    /**
     * Clears only the previous round's results; started and startTimes are managed by startLoad
     * and onBidResult.
     */
    private void resetState() {
        winner = null;
        secondBid = null;
        posId = null;
        loader = null;
    }

    protected abstract int extractPrice(T t);

    /**
     * The created ad is attached to its item only on version 450 or later, so
     * sendWinLossNotifications can notify it later. A failed cast to IBaseAd is logged, and the ad
     * is still returned.
     */
    @Override
    public T requestAd(AdItem adItem) {
        T createAd = createAd(adItem);
        Logger2.logArgs(decrypt_string.decrypt(new int[]{51965, 176, 174, 185, 182, 221, 191, 156, 142, 152, 176, 152, 153, 148, 156, 137, 146, 143, 221, 146, 147, 190, 143, 152, 156, 137, 152, 188, 153, 156, 141, 137, 152, 143, 221}));
        if (isWinNotifyEnabled()) {
            try {
                adItem.setAd((IBaseAd) createAd);
            } catch (Exception e) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{25087, 178, 172, 187, 180, 223, 189, 158, 140, 154, 178, 154, 155, 150, 158, 139, 144, 141, 223, 144, 145, 188, 141, 154, 158, 139, 154, 190, 155, 158, 143, 139, 154, 141, 197, 223, 154, 141, 141, 144, 141, 223}) + e.toString());
            }
        }
        return createAd;
    }

    /**
     * A null item still reports the event, carrying only the slot type added by reportEvent.
     */
    protected void reportAdEvent(int eventId, AdItem adItem) {
        Map<String, Object> data = new HashMap<>();
        if (adItem != null) {
            String title = adItem.getTitle();
            data.put(decrypt_string.decrypt(new int[]{23502, 173, 161, 160, 168, 167, 169, 145, 160, 175, 163, 171}), title);
            String desc = adItem.getDesc();
            data.put(decrypt_string.decrypt(new int[]{36044, 175, 163, 162, 170, 165, 171, 147, 175, 160, 173, 191, 191, 147, 162, 173, 161, 169}), desc);
            String pkgName = adItem.getPkgName();
            data.put(decrypt_string.decrypt(new int[]{64847, 38, 43, 42, 33, 59, 38, 59, 54}), pkgName);
        }
        reportEvent(eventId, data);
    }

    /**
     * Measures from the startTime set by the last startLoad.
     */
    protected void reportDuration(AdType adType) {
        ReportHelper.reportDuration(this.startTime, new ReportCallback().setAdType(adType).setPosId(this.placementId));
    }

    /**
     * Recording the start time here is what lets onLoadEvent and reportBidResult compute a cost
     * time for this ad later.
     */
    protected void reportTimedEvent(AdType adType, int eventId, long startTime, T adObject) {
        this.startTimes.put(adObject.hashCode(), startTime);
        ReportHelper.reportWithDuration(eventId, startTime, new ReportCallback().setAdType(adType).setPosId(this.placementId));
    }

    @Override
    public void onBidError(T adObject, int err) {
        handleBidError(adObject, err);
    }

    @Override
    public void onBidErrorMessage(T adObject, int err, String message) {
        handleBidErrorMessage(adObject, err, message);
    }

    /**
     * Builds a failed result (status 1, price -1) and queues it on the loader. It needs startLoad
     * to have run and a start time recorded for this ad.
     */
    protected void onLoadEvent(T adObject, ADEvent lastEvent) {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{10326, 27, 5, 18, 29, 118, 20, 55, 37, 51, 27, 51, 50, 63, 55, 34, 57, 36, 118, 57, 56, 23, 50, 55, 38, 34, 51, 36, 26, 57, 55, 50, 16, 55, 63, 58, 51, 50, 108, 118}) + adObject);
        String messageObj;
        Integer priceObj;
        // Ads whose string form passes this prefix check carry the error code at event param 0
        // with a fixed message. Other ads carry the code at param 1 and the message at param 2.
        if (FeatureGate.startsWithPrefix(adObject.toString())) {
            priceObj = lastEvent.getParam(0, Integer.class);
            messageObj = decrypt_string.decrypt(new int[]{11371, 5, 4, 52, 25, 14, 10, 24, 4, 5});
        } else {
            priceObj = lastEvent.getParam(1, Integer.class);
            messageObj = lastEvent.getParam(2, String.class);
        }
        CompetitionResult<T> competitionResult = new CompetitionResult<>();
        competitionResult.setAd(adObject);
        competitionResult.setStatus(1);
        competitionResult.setPrice(-1);
        competitionResult.setPosType((String) null);
        competitionResult.setCostTime((int) (System.currentTimeMillis() - this.startTimes.get(adObject.hashCode())));
        competitionResult.setErrorCode(priceObj);
        competitionResult.setErrorMessage(messageObj);
        this.loader.notifyQueues(competitionResult);
    }

    /**
     * adItem is the winner and adItem2 the runner-up; either may be null.
     */
    @Override
    public void onBidResult(T adObject, AdItem adItem, List<AdItem> bidList, AdItem adItem2) {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{41175, 154, 132, 147, 156, 247, 149, 182, 164, 178, 154, 178, 179, 190, 182, 163, 184, 165, 247, 177, 190, 185, 190, 164, 191, 155, 184, 182, 179, 247, 182, 179, 182, 167, 163, 178, 165, 237, 247}) + adObject + decrypt_string.decrypt(new int[]{64677, 137, 133, 198, 202, 203, 195, 204, 194, 159, 133}) + adItem + decrypt_string.decrypt(new int[]{7891, 255, 243, 181, 186, 161, 160, 167, 159, 188, 160, 182, 144, 188, 189, 181, 186, 180, 233, 243}) + adItem2);
        String token = createRequestId();
        if (adItem != null) {
            posId = adItem.getTitle();
            // Marking the winner loaded before sendWinLossNotifications is what makes it receive
            // the win notice rather than a loss notice.
            adItem.setLoaded(true);
            // The winner's priority is shown randomized: for example, priority 1000 with i = 920
            // becomes show index 920, which getEcpmLevel may later round and return.
            int randomizePrice = randomizePrice(adItem.getPriority());
            winner = adItem;
            adItem.setShowIndex(randomizePrice);
            EventReporter.cacheEventData(adObject, adItem, token, posInfo.getWidth());
        }
        if (adItem2 != null) {
            if (adItem != null) {
                EventReporter.cacheInfo(adItem.getPkgName(), adItem2.getKey(), adItem2.getPkgName());
            }
            secondBid = adItem2;
        }
        // Reporting the bid list and signalling readiness come before the win/loss notices, which
        // then drop each notified item's ad reference.
        notifyBidList(token, bidList);
        onAdReady(adObject);
        sendWinLossNotifications(bidList);
        // Clearing the flag lets the next startLoad begin a new round; start times are discarded
        // because the round is over.
        started = false;
        startTimes.clear();
    }

    protected abstract T createAd(AdItem adItem);

    protected abstract void handleBidError(T t, int i);

    protected abstract void handleBidErrorMessage(T t, int i, String str);

    /**
     * True on host version 441 or later.
     */
    protected boolean supportsNewApi() {
        return DeviceUtil.getVersion() >= 441;
    }

    /**
     * On version 464 or later, T must be an IBaseAd, since the map comes from the ad. Otherwise a
     * new map holds only the position type, and is empty when that type is null.
     */
    protected final Map<String, Object> getExtraInfoMap(T adObject) {
        if (supportsExtraInfo()) {
            return ((IBaseAd) adObject).getExtraInfo();
        }
        String posType = getPosType(adObject);
        HashMap<String, Object> hashMap = new HashMap<>();
        if (posType != null) {
            hashMap.put(decrypt_string.decrypt(new int[]{64982, 164, 179, 167, 163, 179, 165, 162, 137, 191, 178}), posType);
        }
        return hashMap;
    }

    /**
     * A null ad reports nothing; otherwise the cached pair for this ad's hash is reported, along
     * with the ad's class name.
     */
    protected void reportLoad(T adObject, int eventId) {
        if (adObject != null) {
            EventReporter.reportCachedPair(adObject.hashCode());
            Map<String, Object> data = new HashMap<>();
            String className = adObject.getClass().getSimpleName();
            data.put(decrypt_string.decrypt(new int[]{7560, 233, 236, 233, 248, 252, 237, 250}), className);
            reportEvent(eventId, data);
        }
    }

    protected abstract String getPosType(T adObject);

    /**
     * These bidding hooks do nothing in this class; subclasses may override them.
     */
    public void sendLossNotification(int winBid, int reason, String winner) {
    }

    public void sendLossNotification(Map<String, Object> lossExtraData) {
    }

    public void sendWinNotification(int clearPrice) {
    }

    public void sendWinNotification(Map<String, Object> winExtraData) {
    }

    public void setBidECPM(int bidEcpm) {
    }

    /**
     * Needs the loader from startLoad: it triggers loader statistics and reports the cost since
     * the round started, keyed by the ad's hash.
     */
    protected void reportCompleted(T adObject, int eventId) {
        if (adObject != null) {
            loader.reportStatistics(true);
            EventReporter.reportCachedPairWithCost(adObject.hashCode(), System.currentTimeMillis() - startTime);
            Map<String, Object> data = new HashMap<>();
            String className = adObject.getClass().getSimpleName();
            data.put(decrypt_string.decrypt(new int[]{24706, 227, 230, 227, 242, 246, 231, 240}), className);
            reportEvent(eventId, data);
        }
    }

    /**
     * Called by onBidResult after the bid list is reported and before win/loss notices go out.
     */
    protected abstract void onAdReady(T adObject);

    /**
     * Same pattern as reportLoad, but uses a different cached-pair report.
     */
    protected void reportExpose(T adObject, int eventId) {
        if (adObject != null) {
            EventReporter.reportCachedPairAlt(adObject.hashCode());
            Map<String, Object> data = new HashMap<>();
            String className = adObject.getClass().getSimpleName();
            data.put(decrypt_string.decrypt(new int[]{38186, 75, 78, 75, 90, 94, 79, 88}), className);
            reportEvent(eventId, data);
        }
    }

    /**
     * Queues a successful result (status 3) with the ad's price and position type. It needs a
     * recorded start time and the loader.
     */
    protected void reportBidResult(T adObject) {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{38102, 155, 133, 146, 157, 246, 148, 183, 165, 179, 155, 179, 178, 191, 183, 162, 185, 164, 246, 185, 184, 151, 178, 183, 166, 162, 179, 164, 154, 185, 183, 178, 133, 163, 181, 181, 179, 165, 165, 236, 246}) + adObject);
        CompetitionResult<T> competitionResult = new CompetitionResult<>();
        competitionResult.setAd(adObject);
        competitionResult.setStatus(3);
        competitionResult.setPrice(getPrice(adObject));
        competitionResult.setPosType(getPosType(adObject));
        competitionResult.setCostTime((int) (System.currentTimeMillis() - this.startTimes.get(adObject.hashCode())));
        loader.notifyQueues(competitionResult);
    }

    /**
     * Same pattern as reportLoad, with its own cached-pair report.
     */
    protected void reportClose(T adObject, int eventId) {
        if (adObject != null) {
            EventReporter.reportCachedPairAlt2(adObject.hashCode());
            Map<String, Object> data = new HashMap<>();
            String className = adObject.getClass().getSimpleName();
            data.put(decrypt_string.decrypt(new int[]{17401, 152, 157, 152, 137, 141, 156, 139}), className);
            reportEvent(eventId, data);
        }
    }

    /**
     * MediationAd objects price themselves, and a non-positive price is passed to ReportHelper but
     * still returned. Other ads are priced by the subclass.
     */
    private int getPrice(T adObject) {
        int price;
        if (adObject instanceof MediationAd) {
            price = ((MediationAd) adObject).getMediationPrice();
            if (price <= 0) {
                ReportHelper.reportEventId(price, this.placementId);
            }
        } else {
            price = extractPrice(adObject);
        }
        return price;
    }

    /**
     * Null until a winner exists; clickable winners go through the price-level rules, others
     * return their plain price.
     */
    public String getECPMLevel() {
        AdItem adItem = this.winner;
        if (adItem == null) {
            return null;
        }
        if (adItem.isClickable()) {
            return getEcpmLevel();
        }
        return String.valueOf(this.winner.getPrice());
    }

    /**
     * Title of the last winner; null after resetState or when no winner was chosen.
     */
    protected String getPosId() {
        return posId;
    }

    /**
     * A missing slot or a round already in progress only logs a warning. Otherwise, state is reset
     * and a ReadyPageLoader (enabled slot) or SimplePageLoader is built. The config is refreshed,
     * then the loader starts, in limited mode only after the other config manager reports
     * completion.
     */
    protected void startLoad() {
        AdSlot adSlot = posInfo;
        String TAG = decrypt_string.decrypt(new int[]{53687, 250, 228, 243, 252, 151, 245, 214, 196, 210, 250, 210, 211, 222, 214, 195, 216, 197, 151});
        if (adSlot == null) {
            Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{37642, 102, 101, 107, 110, 75, 110, 67, 100, 126, 111, 120, 100, 107, 102, 42, 100, 101, 100, 111, 42, 102, 107, 115, 111, 120, 42, 105, 101, 100, 108, 99, 109}));
            return;
        }
        if (!started) {
            startTime = System.currentTimeMillis();
            StatReporter.report(1231006, null);
            resetState();
            if (posInfo.isEnabled()) {
                loader = new ReadyPageLoader<>(posInfo, this);
            } else {
                loader = new SimplePageLoader<>(posInfo, this);
            }
            started = true;
            Logger2.logArgs(decrypt_string.decrypt(new int[]{27713, 12, 18, 5, 10, 97, 3, 32, 50, 36, 12, 36, 37, 40, 32, 53, 46, 51, 97, 45, 46, 32, 37, 0, 37, 8, 47, 53, 36, 51, 47, 32, 45, 97, 44, 36, 37, 40, 32, 53, 40, 46, 47, 97, 40, 37, 123, 97}) + posInfo.getSlotId());
            adManager.refresh(false);
            if (DeviceUtil.isLimitedMode()) {
                com.qq.e.comm.plugin.config5.ConfigManager.getInstance().addListener(new com.qq.e.comm.plugin.config5.ConfigManager.Listener() {
                    @Override
                    public void onComplete() {
                        loader.start();
                    }
                });
            } else {
                loader.start();
            }
        } else {
            Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{44552, 100, 103, 105, 108, 73, 108, 65, 102, 124, 109, 122, 102, 105, 100, 40, 101, 109, 108, 97, 105, 124, 103, 122, 40, 100, 105, 123, 124, 40, 100, 103, 105, 108, 97, 102, 111, 40, 102, 103, 124, 40, 110, 97, 102, 97, 123, 96}));
        }
    }

    /**
     * Lifecycle callbacks for one ad load: start, load event, success or error, exposure, click
     * and end, some with the triggering ADEvent.
     */
    public interface AdLoadListener {

        void onClick();

        void onClickEvent(ADEvent event);

        void onEnd();

        void onExposure();

        void onExposureEvent(ADEvent event);

        void onLoadError(ADEvent event);

        void onLoadEvent(ADEvent event);

        void onLoadStart();

        void onLoadSuccess();
    }
}
