/*
 * Polls a player every 500 ms and feeds its state, duration and position to registered views.
 * Views added with addView are held weakly. attachPlayer stores a weak player reference and starts
 * the repeating timer; setFullScreen does nothing until it has been called. Each tick skips views
 * that were collected or whose last track call returned false, so a view stays tracked only while
 * it keeps returning true. reset stops the timer and forgets all views but keeps the player
 * reference.
 */
package com.qq.e.comm.plugin.fs.f.tracking;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.RepeatingTimer;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.placeholder.FrameInfo;
import com.qq.e.comm.plugin.placeholder.LoadError;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定时读取播放器状态与进度，并分发给已注册的视图
 */
public class ViewTracker {

    private final String tag = ViewTracker.class.getSimpleName();
    /**
     * Copy-on-write, so the timer's iteration is not disturbed by addView or reset. Each entry
     * keeps its class name for logging after the view is collected.
     */
    private final List<TrackedEntry> entries = new CopyOnWriteArrayList<>();
    private final ProgressTimer timer;
    /**
     * Null until attachPlayer; setFullScreen returns early while it is null.
     */
    private WeakReference<LoadError> playerRef;
    /**
     * When true, ticks pass FrameInfo.FORCED_STATE to the views instead of the player's own state.
     */
    private boolean fullScreen;

    public ViewTracker() {
        Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{37286, 207, 200, 207, 210, 134, 240, 207, 194, 195, 201, 246, 202, 199, 223, 245, 223, 200, 197}));
        // Built with a 500 ms interval and a Long.MAX_VALUE span, but not started until
        // attachPlayer.
        timer = new ProgressTimer(Long.MAX_VALUE, 500);
    }

    public void reset() {
        Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{38314, 249, 211, 196, 201, 138, 217, 222, 197, 218, 132, 132, 132}));
        if (timer != null) {
            timer.stop();
        }
        if (entries.size() > 0) {
            entries.clear();
        }
    }

    public void addView(TrackedView view) {
        if (view == null) {
            return;
        }
        Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{34184, 250, 237, 239, 225, 251, 252, 237, 250, 168, 178, 168}) + view.getClass().getSimpleName());
        TrackedEntry entry = new TrackedEntry();
        entry.view = new WeakReference<>(view);
        entry.className = view.getClass().getSimpleName();
        // Duplicates are not checked, so adding the same view twice tracks it twice per tick.
        entries.add(entry);
    }

    public void attachPlayer(LoadError player) {
        if (player == null) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{43461, 182, 170, 176, 183, 166, 160, 229, 179, 172, 161, 160, 170, 229, 181, 169, 164, 188, 160, 183, 229, 172, 182, 229, 171, 176, 169, 169}));
            return;
        }
        Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{29221, 118, 64, 81, 5, 118, 74, 80, 87, 70, 64, 5, 117, 73, 68, 92, 64, 87, 5, 31, 5}) + player.getClass().getSimpleName());
        playerRef = new WeakReference<>(player);
        timer.start();
        Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{31549, 110, 68, 83, 94, 29, 78, 73, 92, 79, 73, 19, 19, 19}));
    }

    public void setFullScreen(boolean fullScreen) {
        if (playerRef == null) {
            return;
        }
        this.fullScreen = fullScreen;
        if (timer != null) {
            // Runs one extra tick through ThreadUtil.execute, passing 0, so views see the new
            // full-screen state without waiting for the next scheduled tick.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    timer.onTick(0);
                }
            });
        }
    }

    public void exitFullScreen() {
        setFullScreen(false);
    }

    private class ProgressTimer extends RepeatingTimer {

        /**
         * Read from the player on the first tick that has an active entry. If the player reports
         * 0, it is read again on the next such tick. Once it is non-zero it is never refreshed,
         * even after reset or a new player.
         */
        private int duration = 0;

        public ProgressTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{57889, 78, 79, 117, 72, 66, 74, 1, 27, 1}) + millisUntilFinished);
            LoadError player = playerRef.get();
            if (player == null) {
                Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{45096, 111, 108, 124, 126, 65, 76, 77, 71, 120, 68, 73, 81, 77, 90, 8, 90, 77, 68, 77, 73, 91, 77, 76, 4, 8, 91, 92, 71, 88, 8, 92, 65, 75, 67, 6}));
                // Once the player is collected the timer stops itself, and attachPlayer must be
                // called again to resume.
                stop();
                return;
            }
            long start = System.currentTimeMillis();
            for (TrackedEntry entry : entries) {
                TrackedView view = entry.view.get();
                String prefix = decrypt_string.decrypt(new int[]{8449, 82, 116, 99, 114, 98, 115, 104, 99, 100, 115, 68, 111, 117, 104, 117, 120, 90});
                if (view == null) {
                    Logger2.logMessage(tag, prefix + entry.className + decrypt_string.decrypt(new int[]{57250, 255, 130, 198, 199, 209, 214, 208, 205, 219, 199, 198, 130, 157, 130, 130, 204, 205, 130, 204, 199, 199, 198, 130, 209, 219, 204, 193, 140}));
                    // A collected view is marked inactive so the branch below skips it; its entry
                    // stays in the list until reset.
                    entry.active = false;
                }
                if (entry.active) {
                    Logger2.logMessage(tag, prefix + entry.className + decrypt_string.decrypt(new int[]{20884, 201, 180, 251, 250, 180, 199, 237, 250, 247}));
                    if (duration == 0) {
                        duration = player.getDuration();
                    }
                    // A false return deactivates the entry, and no code here sets it back to true.
                    entry.active = view.track(fullScreen ? FrameInfo.FORCED_STATE : player.getVideoState(), duration, player.getCurrentPosition());
                } else {
                    Logger2.logMessage(tag, prefix + entry.className + decrypt_string.decrypt(new int[]{19337, 212, 169, 231, 230, 169, 231, 236, 236, 237, 169, 250, 240, 231, 234, 167}));
                }
            }
            long elapsed = System.currentTimeMillis() - start;
            String message = decrypt_string.decrypt(new int[]{23930, 14, 19, 25, 17, 86, 90, 41, 3, 20, 25, 90, 25, 21, 9, 14, 90, 64, 90}) + elapsed;
            // Dispatch passes that take over 200 ms are logged as warnings, and the rest as plain
            // messages.
            if (elapsed > 200) {
                Logger2.logWarning(tag, message);
            } else {
                Logger2.logMessage(tag, message);
            }
        }
    }
}
