/*
 * Times a splash session with a delayed show, a refresh at the session timeout and an on-screen
 * countdown. `start` cancels earlier work, then binds a session and listener. `refresh` schedules
 * both one-shot tasks on the shared scheduled executor, and `startCountdown` creates a ticker that
 * fires every 500 ms over the session duration. `cancel` stops the futures and ticker and also
 * detaches the listener from each task and the ticker, so a task that still runs afterwards calls
 * nothing. Every other entry point does nothing until `start` has bound a session and listener.
 */
package com.qq.e.comm.plugin.splash;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.preload.AdPreloadManager;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.RepeatingTimer;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class SplashScheduler {

    private ScheduledTask showTask;
    private ScheduledTask refreshTask;
    private Future refreshFuture;
    private Future showFuture;

    private RepeatingTimer.Ticker countdown;

    private ScheduleListener listener;
    private SplashSession ad;

    interface ScheduleListener extends RepeatingTimer.Listener {
        void onRefresh();

        void onShow();
    }

    /**
     * One-shot task: `repeat` true calls `onRefresh`, false calls `onShow`. The listener is read
     * into a local once, so a concurrent `cancel` nulling it cannot cause a failure between the
     * check and the call.
     */
    private static class ScheduledTask implements Runnable {

        final boolean repeat;
        ScheduleListener listener;

        ScheduledTask(ScheduleListener scheduleListener, boolean repeat) {
            this.listener = scheduleListener;
            this.repeat = repeat;
        }

        @Override
        public void run() {
            if (repeat) {
                ScheduleListener scheduleListener = listener;
                if (scheduleListener != null) {
                    scheduleListener.onRefresh();
                    return;
                }
                return;
            }
            ScheduleListener scheduleListener = listener;
            if (scheduleListener != null) {
                scheduleListener.onShow();
            }
        }
    }

    /**
     * `cancel(false)` does not interrupt a task already running; nulling each task's listener is
     * what makes such a task harmless. Clearing `ad` and `listener` makes `isInvalid` true.
     */
    public void cancel() {
        if (showFuture != null) {
            showFuture.cancel(false);
            showFuture = null;
        }
        if (refreshFuture != null) {
            refreshFuture.cancel(false);
            refreshFuture = null;
        }
        if (showTask != null) {
            showTask.listener = null;
            showTask = null;
        }
        if (refreshTask != null) {
            refreshTask.listener = null;
            refreshTask = null;
        }
        if (countdown != null) {
            countdown.setListener(null);
            countdown.stop();
            countdown = null;
        }
        listener = null;
        ad = null;
    }

    public void start(SplashSession session, ScheduleListener scheduleListener) {
        cancel();
        this.ad = session;
        this.listener = scheduleListener;
    }

    public boolean isInvalid() {
        return ad == null || listener == null;
    }

    /**
     * A delay of 0 first clears the ad cache. The show is scheduled only when 0 ≤ delay < timeout,
     * so it precedes the refresh. With timeout 5000: delay 3000 shows at 3 s and refreshes at 5 s,
     * while delay 6000 only refreshes.
     */
    private void scheduleShow(SplashSession session) {
        if (session == null) {
            return;
        }
        int showTime = session.showDelay;
        if (showTime == 0) {
            SplashCleaner.clearAdCache(session.getStatInfo());
        }
        AdPreloadManager.getInstance().setLastRequestTime(showTime);
        Logger2.logArgs(decrypt_string.decrypt(
                new int[]{30538, 75850, 76549, 126926, 75242, 129079, 79925, 66146, 65998, 129743, 70332, 70332, 123582, 112, 106, 111, 57}),
                new Object[]{showTime});
        if (showTime >= 0 && showTime < session.timeout) {
            showTask = new ScheduledTask(listener, false);
            showFuture = ThreadPools.sharedScheduledExecutor.schedule(showTask, showTime, TimeUnit.MILLISECONDS);
        }
    }

    private void scheduleRefresh(SplashSession session) {
        if (session == null) {
            return;
        }
        refreshTask = new ScheduledTask(listener, true);
        refreshFuture = ThreadPools.sharedScheduledExecutor.schedule(refreshTask, session.timeout, TimeUnit.MILLISECONDS);
    }

    void pause() {
        if (countdown != null) {
            countdown.pause();
        }
    }

    void resume() {
        if (countdown != null) {
            countdown.resume();
        }
    }

    /**
     * The ticker is stored on the session so the session can reach it, and it reports to the same
     * listener.
     */
    void startCountdown() {
        SplashSession localAd = ad;
        if (isInvalid()) {
            return;
        }
        countdown = new RepeatingTimer.Ticker(localAd.getDuration(), 500L);
        localAd.countdownTimer = countdown;
        countdown.setListener(listener);
        countdown.start();
    }

    /**
     * Schedules the refresh first, then the show, both with the currently bound listener.
     */
    void refresh() {
        if (isInvalid()) {
            return;
        }
        scheduleRefresh(ad);
        scheduleShow(ad);
    }
}
