/*
 * Drives a media player from the visibility of bound components. bind collects one ActionItem per
 * Component, keeps the first action as the fallback and holds the first container only weakly.
 * start loads timing and level values. When a player exists, it starts the player and begins a
 * self-repeating check that resumes it while some bound component is exposed and pauses it
 * otherwise. stop ends playback and clears player, which ends that loop. prepareToPlay picks the
 * current component and schedules a completion reset.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.config4.ConfigHelper;
import com.qq.e.comm.plugin.config4.ReportSink;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.ActionHandler;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.gesture.ActionItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePlayerController implements ActionHandler {
    /**
     * Keyed by bound component. Binding the same component again replaces its action, and null
     * keys never get in because bind rejects them.
     */
    protected final Map<Component, ActionItem> configs = new HashMap<>();
    protected ActionItem defaultConfig;
    protected long startTime = 0L;
    protected long delayMs;
    protected long completeDelayMs;
    protected int minLevel;
    protected int maxLevel;
    protected WeakReference<Component.GestureListener> viewRef;
    protected boolean hasCached;
    protected ReportSink player;
    protected float volume = 0.F;
    protected boolean paused = false;
    protected AdRecord reporter;
    protected Component currentKey;

    private void checkAndReschedule() {
        // The exposed-view lookup takes maxLevel before minLevel, here and in prepareToPlay.
        Component v =
                ConfigHelper.findExposedView(configs.keySet(), maxLevel, minLevel);
        if (v != null) {
            resumePlayer();
        } else {
            pausePlayer();
        }
        // The check reposts itself every delayMs only while a player exists. The first run after
        // stop still checks visibility but does not repost.
        if (player == null) {
            return;
        }
        ThreadUtil.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        checkAndReschedule();
                    }
                },
                delayMs);
    }

    private void scheduleCompletionReset() {
        ThreadUtil.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Resets the player only if it has finished by the time completeDelayMs
                        // has elapsed, reporting the event first.
                        if (player != null && player.isComplete()) {
                            ConfigHelper.reportEvent(reporter, player, decrypt_string.decrypt(new int[]{63711, 108073, 96000, 92434, 100273}));
                            player.reset();
                        }
                    }
                },
                completeDelayMs);
    }

    public void setReporter(AdRecord reporter) {
        this.reporter = reporter;
    }

    @Override
    public void bind(Component view, ActionItem action, Component.GestureListener container) {
        if (view == null || action == null || container == null) {
            return;
        }
        ConfigHelper.reportEvent(reporter, null, decrypt_string.decrypt(new int[]{53142, 255, 248, 255, 226}));
        configs.put(view, action);
        // hasCached stays true once any cached action has been bound.
        if (action.cached) {
            hasCached = true;
        }
        // The first bound action and the first container are kept; later binds do not replace
        // them.
        if (defaultConfig == null) {
            defaultConfig = action;
        }
        if (viewRef == null) {
            viewRef = new WeakReference<>(container);
        }
    }

    protected ActionItem getCurrentConfig() {
        // Falls back to the default when prepareToPlay found no exposed component or when
        // currentKey has no entry.
        ActionItem action = configs.get(currentKey);
        return action == null ? defaultConfig : action;
    }

    protected void loadConfigValues() {
        delayMs = ConfigHelper.getPosConfigValue(reporter);
        completeDelayMs = ConfigHelper.getDelayMillis(reporter);
        minLevel = ConfigHelper.getSizeValue(reporter);
        maxLevel = ConfigHelper.getPrefetchCount(reporter);
    }

    protected boolean prepareToPlay() {
        // Refuses to play, and reports the refusal, while ConfigHelper.isWithinWindow holds for
        // completeDelayMs.
        if (ConfigHelper.isWithinWindow(completeDelayMs)) {
            ConfigHelper.reportEvent(reporter, player, decrypt_string.decrypt(new int[]{29370, 71421, 81082, 71421, 149, 69847, 81082, 69847, 130429, 80948, 125483, 68859, 129553, 69724, 69776}));
            return false;
        }
        // Stores the exposed component so that getCurrentConfig returns its action.
        currentKey = ConfigHelper.findExposedView(configs.keySet(), maxLevel, minLevel);
        if (currentKey == null) {
            ConfigHelper.reportEvent(reporter, player, decrypt_string.decrypt(new int[]{27879, 67744, 74471, 67744, 200, 69258, 74471, 69258, 74474, 81672, 124198, 123980, 69121, 69325}));
            pausePlayer();
            return false;
        }
        ConfigHelper.reportEvent(reporter, player, decrypt_string.decrypt(new int[]{50784, 107047, 100448, 107047, 79, 107533, 100448, 107533, 105964, 107632}));
        // Only a successful start marks the timestamp and schedules the completion check.
        ConfigHelper.markTimestamp();
        scheduleCompletionReset();
        return true;
    }

    public void pausePlayer() {
        if (player != null) {
            ConfigHelper.reportAction(reporter, player, decrypt_string.decrypt(new int[]{26166, 66, 68, 79, 22, 70, 87, 67, 69, 83, 119, 88, 82, 100, 83, 69, 83, 66}));
            // The action is reported whatever the result. A pause that returns true also resets
            // the player and reports a further event.
            if (player.pause()) {
                player.reset();
                ConfigHelper.reportEvent(reporter, player, decrypt_string.decrypt(new int[]{58576, 160, 177, 165, 163, 181, 145, 190, 180, 130, 181, 163, 181, 164, 240, 163, 165, 179, 179, 181, 163, 163}));
            }
        }
    }

    public void resumePlayer() {
        if (player != null) {
            ConfigHelper.reportAction(reporter, player, decrypt_string.decrypt(new int[]{12132, 16, 22, 29, 68, 22, 1, 23, 17, 9, 1}));
            // The event is reported only when resume returns true.
            if (player.resume()) {
                ConfigHelper.reportEvent(reporter, player, decrypt_string.decrypt(new int[]{31355, 9, 30, 8, 14, 22, 30, 91, 8, 14, 24, 24, 30, 8, 8}));
            }
        }
    }

    @Override
    public void start() {
        // A live player or an empty set of bound components ends start early.
        if (player != null || configs.isEmpty()) {
            return;
        }
        WeakReference<Component.GestureListener> ref = viewRef;
        if (ref == null) {
            return;
        }
        Component.GestureListener container = ref.get();
        // The container must still be reachable and at least one action must have been bound.
        if (container == null || defaultConfig == null) {
            return;
        }
        loadConfigValues();
        // player is null on entry. It is started here only if loadConfigValues, which subclasses
        // can override, has created one.
        if (player != null) {
            player.start();
            checkAndReschedule();
        }
    }

    @Override
    public void stop() {
        if (player == null) {
            return;
        }
        ConfigHelper.reportEvent(reporter, player, decrypt_string.decrypt(new int[]{8532, 39, 32, 59, 36}));
        // Clearing player turns pause, resume and the repeating check into no-ops, and lets start
        // run again.
        player.stop();
        player = null;
    }
}
