package com.qq.e.comm.plugin.splash;

import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.adinfo.AdData;
import com.qq.e.comm.plugin.adreport.ReportContext;
import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.error.LoadError;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.RequestParams;
import com.qq.e.comm.plugin.splash.result.ResultCallback;
import com.qq.e.comm.plugin.splash.task.TaskListener;

import java.util.UUID;

/**
 * One splash position as its host (the public splash ad, not in the project) drives it: loadAd
 * asks SplashAdLoader for an ad; the ad that arrives becomes a session (SplashSession) whose image
 * and video SplashMaterialLoader fetches while SplashScheduler times it: it is presented once due
 * and its material is ready, counts down its duration and ends; a session whose material is not
 * ready by its timeout fails. The host hears ADEvents: 100 loaded (material ready), 103 presented,
 * 102 dismissed, 107 error with its code (the codes the other ads use), and this project's own 108
 * tick with the milliseconds left. Every step runs on the main thread.
 */
public class SplashController implements ResultCallback<AdData>, TaskListener, SplashScheduler.ScheduleListener {

    public static final int EVENT_LOADED = 100;
    public static final int EVENT_DISMISSED = 102;
    public static final int EVENT_PRESENTED = 103;
    public static final int EVENT_ERROR = 107;
    public static final int EVENT_TICK = 108;
    /** This project's own code for a session whose material missed its timeout. */
    public static final int ERROR_TIMEOUT = 4011;
    /** The countdown of an ad that brings no video duration. */
    static final long DEFAULT_DURATION_MS = 5000;

    private final String appId;
    private final String posId;
    private final ADListener listener;
    final SplashAdLoader adLoader = new SplashAdLoader();
    final SplashScheduler scheduler = new SplashScheduler();
    final SplashMaterialLoader materialLoader = new SplashMaterialLoader(SplashConfig.isSplashCacheEnabled());
    private SplashSession session;
    private boolean materialReady;
    private boolean showDue;
    private boolean presented;
    private boolean ended;

    public SplashController(String appId, String posId, ADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(LoadAdParams loadAdParams) {
        SplashAdParams params = new SplashAdParams();
        params.appId = appId;
        params.posId = posId;
        params.requestId = UUID.randomUUID().toString();
        // The trace id the load's ads carry (and their image's load is tagged with).
        params.sceneType = params.requestId;
        params.filterConfig = new RequestParams(posId, AdType.SPLASH,
                PluginManager.getInstance().getNetworkHelper().getNetworkType());
        params.loadAdParams = loadAdParams;
        params.fetchTimeout = new ReportContext(AdType.SPLASH, posId);
        params.fetchCount = 1;
        params.preloadEnabled = SplashConfig.isPreloadEnabled();
        adLoader.init(params, this);
        adLoader.fetchAds();
    }

    @Override
    public void onSuccess(final AdData ad) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ended || session != null) {
                    return;
                }
                long duration = ad.getVideoDuration() > 0 ? ad.getVideoDuration() * 1000L : DEFAULT_DURATION_MS;
                // Shown as soon as its material is ready (show delay 0), within the position's load timeout.
                session = new SplashSession(ad, 0, SplashConfig.getLoadTimeout(ad), duration);
                scheduler.start(session, SplashController.this);
                materialLoader.bind(session, SplashController.this);
                materialLoader.start();
                scheduler.refresh();
            }
        });
    }

    @Override
    public void onError(final LoadError error) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fail(error.getErrorCode());
            }
        });
    }

    /** The material is ready. */
    @Override
    public void onStart() {
        if (ended) {
            return;
        }
        materialReady = true;
        fire(EVENT_LOADED);
        presentIfDue();
    }

    @Override
    public void onFail(AdError2 error) {
        fail(error.getErrorCode());
    }

    /** The session's show time came (on the scheduler's thread). */
    @Override
    public void onShow() {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                showDue = true;
                presentIfDue();
            }
        });
    }

    /** The session's timeout passed (on the scheduler's thread). */
    @Override
    public void onRefresh() {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (!presented) {
                    fail(ERROR_TIMEOUT);
                }
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!ended) {
            fire(EVENT_TICK, millisUntilFinished);
        }
    }

    /** The countdown ran out. */
    @Override
    public void reportResult() {
        dismiss();
    }

    /** The user skipped the presented ad. */
    public void skip() {
        if (presented) {
            dismiss();
        }
    }

    public void pause() {
        scheduler.pause();
    }

    public void resume() {
        scheduler.resume();
    }

    public void destroy() {
        ended = true;
        release();
    }

    private void presentIfDue() {
        if (ended || presented || !showDue || !materialReady) {
            return;
        }
        presented = true;
        fire(EVENT_PRESENTED, session.getAd());
        scheduler.startCountdown();
    }

    private void dismiss() {
        if (ended) {
            return;
        }
        ended = true;
        fire(EVENT_DISMISSED);
        release();
    }

    private void fail(int code) {
        if (ended) {
            return;
        }
        ended = true;
        fire(EVENT_ERROR, code);
        release();
    }

    private void release() {
        scheduler.cancel();
        materialLoader.reset();
        adLoader.clear();
    }

    private void fire(int type, Object... params) {
        if (listener != null) {
            listener.onADEvent(new ADEvent(type, params));
        }
    }
}
