/*
 * Runs the banner's countdown and decides when the banner is torn down. onAdLoaded either releases
 * at once or marks the listener shown, sets the first title and subscribes release to the ad
 * component's ad, close and finish events. After that, visibility signals start, pause or resume a
 * RepeatingTimer, and each of its ticks rewrites the title. Every teardown path leads into
 * release, which uses the destroyed flag so the timer stop and listener.destroy happen once.
 * DestroyCheckTask, when run, posts an ad event and releases unless the banner is already
 * destroyed.
 */
package com.qq.e.comm.plugin.banner;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusUtil;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.instancecache.AdEventProvider;
import com.qq.e.comm.plugin.instancecache.AdEventQueue;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.instancecache.EventCallback;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.RepeatingTimer;

import yaq.gdtadv;

class CountdownDestroyer implements BannerPresenter, RepeatingTimer.Listener, AdEventProvider {

    private final BannerListener listener;
    private final RepeatingTimer.Ticker timer;
    /**
     * Package-visible so DestroyCheckTask can read it; null until onAdLoaded accepts a non-null
     * record.
     */
    AdRecord adData;
    private final AdEventQueue stateHelper = new AdEventQueue();
    /**
     * destroyed makes release one-shot and blocks further timer changes; paused records whether
     * the next visible signal should resume rather than start.
     */
    private boolean destroyed, paused;

    public CountdownDestroyer(BannerListener listener) {
        this.listener = listener;
        // The 10000 ms value matches the initial title built in onAdLoaded.
        this.timer = new RepeatingTimer.Ticker(10000L, 500L);
        this.timer.setListener(this);
    }

    private void reportEvent(String instanceId) {
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{23522, 131, 151, 150, 141, 161, 142, 139, 129, 137}));
        // Type 8 is posted to the same adEvent stream that bindCallbacks subscribes to. Release is
        // idempotent, so the direct call after the post has no further effect if the subscriber
        // already released.
        AdEventHub eventHub = new AdEventHub(adData);
        eventHub.type = 8;
        ComponentCache.getInstance(instanceId, FSCallback.class).adEvent().post(eventHub);
        release();
    }

    /**
     * The template is chosen from the cached detail's download state; a missing record or detail
     * gets the same default as an app that is not downloaded.
     */
    private String buildCountdownText(long remainingDisplayTime) {
        String fmtTpl;
        AdRecord adRecord = adData;
        if (adRecord != null) {
            AdDetail detail = adRecord.getCacheInfo();
            if (detail != null) {
                if (ApkStatusUtil.isDownloaded(detail.getCount())) {
                    fmtTpl = decrypt_string.decrypt(new int[]{60310, 100805, 111766});
                } else if (ApkStatusUtil.isDownloading(detail.getCount())) {
                    fmtTpl = decrypt_string.decrypt(new int[]{42972, 130133, 77593});
                } else {
                    fmtTpl = decrypt_string.decrypt(new int[]{17052, 68759, 118241});
                }
            } else {
                fmtTpl = decrypt_string.decrypt(new int[]{17052, 68759, 118241});
            }
        } else {
            fmtTpl = decrypt_string.decrypt(new int[]{17052, 68759, 118241});
        }
        // Remaining milliseconds are rounded up to whole seconds: 9500 becomes 10, 9000 becomes 9,
        // 1 becomes 1 and 0 stays 0. The display therefore shows zero only when no time is left.
        return String.format(decrypt_string.decrypt(new int[]{3876, 1, 87, 4, 95990, 88874, 82206, 94092, 1, 87, 77624, 1, 87, 77625}),
                new Object[]{Long.valueOf((remainingDisplayTime + 999) / 1000), fmtTpl, getDescription()});
    }

    private void bindCallbacks(AdRecord adData) {
        // With no component for the instance there are no subscriptions, and only onClose or
        // DestroyCheckTask can release the banner.
        FSCallback callback = ComponentCache.getInstance(adData.getInstanceId(), FSCallback.class);
        if (callback == null) {
            return;
        }
        // Any ad, close or finish event of the ad's component tears the banner down.
        callback.adEvent().subscribe(new EventCallback<AdEventHub>(this) {
            @Override
            public void onEvent(AdEventHub data) {
                CountdownDestroyer.this.release();
            }
        });
        callback.closeEvent().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void data) {
                CountdownDestroyer.this.release();
            }
        });
        callback.finishEvent().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void data) {
                CountdownDestroyer.this.release();
            }
        });
    }

    private void release() {
        // Several event paths and onClose can all reach here; the guard turns every repeated call
        // into a no-op.
        if (!destroyed) {
            destroyed = true;
            timer.stop();
            listener.destroy();
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{6315, 207, 206, 216, 223, 217, 196, 210}));
        }
    }

    private String getDescription() {
        String description;
        AdRecord adRecord = adData;
        // Used when there is no record or no cached detail.
        String defaultDescription = decrypt_string.decrypt(new int[]{45026, 127350, 121546});
        if (adRecord == null) {
            return defaultDescription;
        }
        AdDetail detail = adRecord.getCacheInfo();
        if (detail == null) {
            description = defaultDescription;
        } else {
            description = detail.getAppName();
        }
        return description;
    }

    static final String TAG = "c";

    @Override
    public void onClose() {
        release();
        // Reported after release with the loaded record, which is still null if no ad was
        // accepted.
        StatReporter.report(1100930, ReportCallback.create(adData));
    }

    @Override
    public void onTick(long remainingDisplayTime) {
        // Receives the remaining time in milliseconds and refreshes the title on every tick.
        listener.setTitle(buildCountdownText(remainingDisplayTime));
    }

    @Override
    public void onAdLoaded(AdRecord adData) {
        // A null record is ignored: adData keeps its previous value and the view stays hidden.
        if (adData == null) {
            return;
        }
        this.adData = adData;
        // Example: a 15 s video gives a minimum of 25000 ms. A close delay of 20 s (20000 ms) is
        // below that and releases at once, while 30 s passes.
        long closeDelay = adData.getCloseDelay() * 1000;
        long minDelay = this.adData.getVideoDuration() * 1000L + 10000L;
        AdDetail detail = this.adData.getCacheInfo();
        if (closeDelay < minDelay || detail == null) {
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{17992, 118670, 122585, 74686, 119607, 72263, 67782, 104, 109, 59, 104, 81818, 112964, 74846, 67653, 73831, 71900, 78688, 80435, 71735, 70146, 112964, 67653, 72221, 81778, 116642, 70880, 74779, 72008, 75160, 81778}), new Object[]{Long.valueOf(minDelay / 1000)});
            release();
        } else if (ApkStatusUtil.isInstalled(detail.getCount())) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{10970, 95625, 96407, 95310, 90098, 82361, 97778, 91345, 107943, 91383, 120278, 91351, 114138, 107355, 109360, 96370, 88675, 97057, 89182, 113377, 107851}));
            release();
        } else {
            // onShown must come before any setVisibility(VISIBLE) on the view, or that call is
            // dropped.
            listener.onShown();
            // The first title uses the full 10000 ms, so it reads 10 before the first tick.
            listener.setTitle(buildCountdownText(10000));
            bindCallbacks(this.adData);
        }
    }

    @Override
    public void onPauseChanged(boolean visible) {
        // After release, every visibility signal is ignored, so a destroyed timer is never
        // restarted.
        if (!isDestroyed()) {
            if (visible) {
                String str = TAG;
                // If paused is true, the timer was started and then paused, so it resumes.
                // Otherwise start is called, and this also happens on each repeated visible signal
                // while the timer is running.
                if (this.paused) {
                    timer.resume();
                    Logger2.logMessage(str, decrypt_string.decrypt(new int[]{51343, 253, 234, 252, 251, 238, 253, 251, 219, 230, 236, 228}));
                } else {
                    timer.start();
                    Logger2.logMessage(str, decrypt_string.decrypt(new int[]{13861, 86, 81, 68, 87, 81, 113, 76, 70, 78}));
                }
                this.paused = false;
                return;
            }
            // A window that is not visible pauses the timer and marks it for resume.
            timer.pause();
            this.paused = true;
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{26260, 228, 245, 225, 231, 241, 192, 253, 247, 255}));
        }
    }

    @Override
    public void reportResult() {
        gdtadv.getVresult(329, 0, this);
    }

    @Override
    public AdEventQueue getEventQueue() {
        // Returns the single queue created with the instance.
        return stateHelper;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    // Reports the ad event unless the destroyer was already destroyed.
    static class DestroyCheckTask implements Runnable {

        final CountdownDestroyer destroyer;

        DestroyCheckTask(CountdownDestroyer destroyer) {
            this.destroyer = destroyer;
        }

        @Override
        public void run() {
            // Checked when the task runs, so a task queued before teardown only logs. It reads
            // adData's instance id, so adData must already be set.
            if (!destroyer.isDestroyed()) {
                destroyer.reportEvent(destroyer.adData.getInstanceId());
            } else {
                Logger2.logMessage(CountdownDestroyer.TAG, decrypt_string.decrypt(new int[]{15769, 93423, 95055, 92835, 89078, 111743, 93768, 95007, 85280, 93282, 115349, 111168, 109653, 93775, 86033, 113779, 94001, 85280, 93282}));
            }
        }
    }
}
