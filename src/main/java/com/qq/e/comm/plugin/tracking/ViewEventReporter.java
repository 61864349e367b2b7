/*
 * Sits at the base of a reporter chain and collects per-ad tracking data for one ad view. The
 * constructor registers the view in a static weak map, starts the shared polling loop, and builds
 * a ViewStateReporter and a TouchReporter that both delegate back to this object. Their
 * buildReport therefore returns this object's report, enriched with their own fields. Touch events
 * go through onTouchEvent to both child reporters, which write straight into the same report
 * instance. The setters fill a separate extraReport that callers read through getExtraReport.
 * While the app is in the foreground and views remain tracked, a static loop re-polls the views
 * every refreshInterval. It starts the orientation monitor when any view is visible and stops it
 * when none is.
 */
package com.qq.e.comm.plugin.tracking;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.config.AdInfo;
import com.qq.e.comm.plugin.config.OrientationProvider;
import com.qq.e.comm.plugin.config.OrientationSensor;
import com.qq.e.comm.plugin.config.ReportDefaults;
import com.qq.e.comm.plugin.config.codec.ConfigCodec;
import com.qq.e.comm.plugin.download.ResourceSets;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.rewardvideo.RewardVideoHelper;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class ViewEventReporter implements ReportProvider {

    private static final String TAG = "a";

    private final ViewStateReporter viewReporter;
    private final TouchReporter touchReporter;

    /**
     * This one instance is returned by every buildReport call and is mutated in place, including
     * by the touch reporters.
     */
    private final AdInfo report = new AdInfo();
    /**
     * Filled by the setters, initExtra and buildReport's cacheFlag; buildReport never returns it.
     */
    private final AdInfo extraReport = new AdInfo();
    private final AdRecord adItem;


    /**
     * Shared by all instances and keyed by the caller's key. A repeated key replaces the earlier
     * view. Weak references let views be collected, and dead entries are pruned in hasVisibleView.
     */
    private static final ConcurrentHashMap<Integer, WeakReference<View>> views = new ConcurrentHashMap<Integer, WeakReference<View>>();
    /**
     * true while a polling chain is running or posted, which keeps at most one chain alive;
     * refresh clears it when the chain ends.
     */
    private static final AtomicBoolean refreshScheduled = new AtomicBoolean(false);

    /**
     * Alpha checking is on when the setting equals 1, which is also the default.
     */
    private final static boolean alphaCheckEnabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{42994, 147, 129, 150, 145, 132, 145, 128}), 1) == 1;
    /**
     * The setting is in units of 100 ms: the default 10 gives 1000 ms, and 5 gives 500 ms.
     */
    private final static long refreshInterval = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{53725, 188, 174, 185, 190, 171, 169}), 10) * 100L;

    /**
     * A single orientation monitor shared by all instances; refresh decides when it runs.
     */
    private static final OrientationProvider monitor = new OrientationSensor(PluginManager.getInstance().getAppContext());


    static {

        // Resume the visibility polling when the app comes back to the foreground
        ActivityTracker.getInstance().addCallback(new ActivityTracker.Listener() {
            @Override
            public boolean onForeground() {
                // Restarts polling after the app returns to the foreground, because refresh ends
                // the chain while in the background.
                if (!views.isEmpty()) {
                    scheduleRefresh();
                }
                return false;
            }

            @Override
            public boolean onBackground() {
                return false;
            }
        });
    }

    private ConfigCodec externalReporter;

    public ViewEventReporter(int key, View view, AdRecord adItem) {
        this.adItem = adItem;
        // The view is registered before scheduleRefresh so that the first refresh already sees it.
        views.put(key, new WeakReference<View>(view));
        scheduleRefresh();
        // Type 0 makes ViewStateReporter skip both the play-time and click-time branches.
        viewReporter = new ViewStateReporter(view, adItem, this, 0);
        touchReporter = new TouchReporter(view.getContext(), this);

        initExtra();
    }

    // Runs the orientation monitor only while a tracked view is visible, and re-polls while in the foreground
    private static void refresh() {
        // hasVisibleView also removes entries whose views have been collected, which can empty the
        // map and end the chain below.
        if (ViewEventReporter.hasVisibleView()) {
            if (!monitor.isRunning()) {
                monitor.start();
            }
        } else if (monitor.isRunning()) {
            monitor.stop();
        }

        // The chain re-posts itself only while in the foreground and while views remain. Otherwise
        // the flag is cleared so that a later scheduleRefresh can start a new chain.
        if (ActivityTracker.getInstance().isForeground() && !views.isEmpty()) {
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, refreshInterval);

        } else {
            refreshScheduled.set(false);
        }
    }

    private void initExtra() {
        // The label is copied only when the ad result exists.
        AdItem result = adItem.getAdResult();
        if (result != null) {
            extraReport.label = result.getLabel();
        }

    }

    private static boolean hasVisibleView() {
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{28491, 40, 35, 46, 40, 32, 34, 37, 44, 107, 61, 34, 56, 34, 41, 34, 39,
                34, 63, 50}));
        // ConcurrentHashMap iterators tolerate the remove inside this loop.
        for (Map.Entry<Integer, WeakReference<View>> entry : views.entrySet()) {
            Integer key = entry.getKey();
            View view = entry.getValue().get();
            if (view == null) {
                views.remove(key);
                continue;
            }
            // Returns on the first view that is exposed and, when alpha checking is on, whose
            // checkAlpha result has a false first element.
            if (ViewUtil.isExposed(view.getContext(), view, 1, true)) {
                if (alphaCheckEnabled) {
                    if (!(Boolean) ViewUtil.checkAlpha(view, 100).first) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    private static void scheduleRefresh() {
        // Does nothing in the background. compareAndSet lets only the first caller post a refresh
        // while a chain is active.
        if (!ActivityTracker.getInstance().isForeground()) {
            return;
        }
        if (refreshScheduled.compareAndSet(false, true)) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public AdInfo buildReport() {
        String price = adItem.getPrice();
        boolean empty = TextUtils.isEmpty(price);
        String absentFlag = decrypt_string.decrypt(new int[]{47420, 12});
        String presentFlag = decrypt_string.decrypt(new int[]{24257, 240});
        // With an empty price, these three fields keep whatever values an earlier build left in
        // the reused report.
        if (!empty) {
            report.price = price;
            report.loadProgress = String.valueOf(adItem.getLoadProgress());
            Set<String> urls = ResourceSets.getTypedSet(adItem);
            report.downloadState = urls.isEmpty() ? absentFlag : presentFlag;
        }
        // "2" when there is no scene id, otherwise "1".
        report.status = TextUtils.isEmpty(adItem.getSceneId()) ? "2" : "1";
        report.fullScreen = adItem.isClicked() ? "1" : "0";
        AdType adType = adItem.getAdLoader();
        // && binds tighter than ||. Full-screen types always match; native types match only for
        // video ads.
        if (adType.isFullScreen() || adType.isNative() && adItem.isVideoAd()) {
            report.reportType = presentFlag;
        } else {
            report.reportType = absentFlag;
        }

        // Render code and close type are filled only for full-screen types that have an ad result.
        if (adType.isFullScreen()) {
            AdItem item = adItem.getAdResult();
            if (item != null) {
                int rank = item.getRank();
                report.renderCode = String.valueOf(rank);
                report.closeType = RewardVideoHelper.isRewardVideo(rank) ? presentFlag : decrypt_string.decrypt(new int[]{62069, 88, 68});
            }
        }

        int[] xy = monitor.getOrientation();
        // Orientation is copied only when the monitor has a reading.
        if (xy != null) {
            report.orientationX = String.valueOf(xy[0]);
            report.orientationY = String.valueOf(xy[1]);
        }

        extraReport.cacheFlag = presentFlag;

        report.markCode = String.valueOf(adItem.getMarkCode());

        return report;
    }

    public void setIndex(int index) {
        extraReport.index = String.valueOf(index);
    }

    public void setDuration(long duration) {
        // A duration of 0 or less becomes -999; 1500 stays "1500".
        if (duration <= 0) {
            duration = -999;
        }
        extraReport.duration = String.valueOf(duration);
    }

    public void onTouch(MotionEvent event, boolean excludeParent) {
        // Zero offsets mean that, without excludeParent, the coordinates stay relative to the
        // view.
        onTouchEvent(event, excludeParent, 0, 0);
    }

    public void onTouchEvent(MotionEvent event, boolean excludeParent, int viewX, int viewY) {
        // Both reporters write different fields into the same report; ViewStateReporter also
        // publishes its touch timing for the next build.
        viewReporter.reportTouch(event, excludeParent, report, viewX, viewY);
        touchReporter.reportTouch(event, excludeParent, report, viewX, viewY);
    }

    public void setFailReason(String reason) {
        // A null reason is replaced by a fixed string; an empty string is kept as it is.
        if (reason == null) {
            reason = decrypt_string.decrypt(new int[]{27909});
        }
        extraReport.failReason = reason;
    }

    public void setExtraInfo(JSONArray info) {
        // A null array leaves any earlier value in place.
        if (info != null) {
            extraReport.extraInfo = info.toString();
        }
    }

    public AdRecord getAdItem() {
        return adItem;
    }

    /** The view tracked under key, or null (never tracked, or collected). */
    public static View getView(int key) {
        WeakReference<View> ref = views.get(key);
        return ref == null ? null : ref.get();
    }

    public void removeView(int key) {
        // Removes the key from the shared map whichever instance registered it; polling stops at
        // the next refresh once the map is empty.
        views.remove(key);
    }

    public void setFullScreen(boolean fullScreen) {
        extraReport.fullScreen = fullScreen ? decrypt_string.decrypt(new int[]{11967, 142}) : decrypt_string.decrypt(new int[]{32808, 24});
    }

    public void setMotion(float[] xyz) {
        // Fewer than three values give -999. Otherwise each value is scaled by 100 and truncated
        // toward zero, so {0.123, -1.5, 2.5} becomes 12, -150 and 250 joined by the separator.
        if (xyz == null || xyz.length < 3) {
            extraReport.motion = String.valueOf(-999);
        } else {
            String separator = decrypt_string.decrypt(new int[]{50214, 10});
            extraReport.motion = (int) (xyz[0] * 100) + separator + (int) (xyz[1] * 100) + separator + (int) (xyz[2] * 100);
        }
    }

    public void setSensorData(int[] xyz, long time) {
        // The axes are copied only for exactly three values; the time is written in every case.
        if (xyz != null && xyz.length == 3) {
            extraReport.sensorX = String.valueOf(xyz[0]);
            extraReport.sensorY = String.valueOf(xyz[1]);
            extraReport.sensorZ = String.valueOf(xyz[2]);
        }
        extraReport.sensorTime = String.valueOf(time);
    }

    public void setClickCount(int clickCount) {

        // -999 and positive counts are written as numbers; 0 and other negative values map to a
        // fixed string.
        if (clickCount == -999) {
            extraReport.clickCount = String.valueOf(-999);
        } else if (clickCount > 0) {
            extraReport.clickCount = String.valueOf(clickCount);
        } else {
            extraReport.clickCount = decrypt_string.decrypt(new int[]{18303});
        }
    }

    // Loads an optional reporter implementation by reflection and hands it the report
    public void loadReporter(String src) {
        String reporterClass = decrypt_string.decrypt(new int[]{19617, 194, 206, 204, 143, 208, 208, 143, 196, 143, 194, 206, 204,
                204, 143, 209, 205, 212, 198, 200, 207, 143, 196, 143, 197});

        try {
            // A new instance is created on every call. If loading fails, the trace is printed and
            // the field keeps any instance from an earlier successful call.
            externalReporter = (ConfigCodec) Class.forName(reporterClass).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ConfigCodec reporter = externalReporter;
        // The JSON source is applied to the main report only when an instance exists.
        if (reporter != null) {
            reporter.fromJson(src, report, ReportDefaults.defaultType);
        }
    }

    public AdInfo getExtraReport() {
        return extraReport;
    }

    public void setSkipped(boolean isSkipped) {
        extraReport.skipped = isSkipped ? decrypt_string.decrypt(new int[]{4963, 82}) : decrypt_string.decrypt(new int[]{21624, 85, 73});
    }

    public void setCloseType(int closeType) {
        // 0 maps to a fixed string; any other value is written as a number.
        extraReport.closeType = closeType == 0 ? decrypt_string.decrypt(new int[]{54205}) : String.valueOf(closeType);
    }

    public void setFrameCount(int frameCount) {
        extraReport.frameCount = String.valueOf(frameCount);
    }

    public void setShowCount(int showCount) {
        extraReport.showCount = String.valueOf(showCount);
    }


    public void setStatus(int status) {
        extraReport.status = String.valueOf(status);
    }

    public void setType(int type) {
        extraReport.type = String.valueOf(type);
    }

    public void setClickType(int clickType) {
        extraReport.clickType = String.valueOf(clickType);
    }

    public void setArea(int area) {
        extraReport.area = String.valueOf(area);
    }

    public void setInteractionType(int interactionType) {
        extraReport.interactionType = String.valueOf(interactionType);
    }

    public void setInteractionValue(int interactionValue) {
        extraReport.interactionValue = String.valueOf(interactionValue);
    }

    public void setSlide(int x, int y) {
        extraReport.slideX = String.valueOf(x);
        extraReport.slideY = String.valueOf(y);
    }

    /** point: x and y of the click (AdEventHub.getClickPoint). */
    public void setClickPoint(int[] point) {
        // point must hold at least two elements; a null or shorter array throws.
        extraReport.clickX = String.valueOf(point[0]);
        extraReport.clickY = String.valueOf(point[1]);
    }

    public void setTouchInfo(String touchInfo) {
        extraReport.touchInfo = touchInfo;
    }

    public void setClickInfo(String clickInfo) {
        extraReport.clickInfo = clickInfo;
    }

    public void setClickExtra(String clickExtra) {
        extraReport.clickExtra = clickExtra;
    }
}
