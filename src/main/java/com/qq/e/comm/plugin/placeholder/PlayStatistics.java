/*
 * Aggregates per-event durations for one ad record and reports them. onStateChanged stores the new
 * state and ends the current event. Repeated onFrame calls count a new event only on the first
 * call after each state change, adding to count, slow count, maximum and total. onFrame returns
 * false once a duration reaches the timeout for the current state. reportResult sends these
 * aggregates with a bucket from computeTimeout, and both timeouts are read from config once at
 * construction.
 */
package com.qq.e.comm.plugin.placeholder;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.ReportHelper2;
import com.qq.ads.comm.plugin.util.UriUtil;

public class PlayStatistics implements StatsListener {
    /**
     * Number of events, one per run of onFrame calls that follows a state change, or the first
     * call.
     */
    private int count;
    private int lastState;
    private final AdRecord adInfo;
    /**
     * True between the first onFrame after a state change and the next onStateChanged, so one
     * event is counted once however many frames it spans.
     */
    private boolean counting;
    private int slowCount;
    private int maxValue;
    private int total;
    private final StringBuilder reasons = new StringBuilder();
    /**
     * -1 when neither config key is set, which switches off the cutoff in onFrame for that state.
     */
    private final int normalTimeout;
    private final int altTimeout;
    private final StringBuilder details = new StringBuilder();
    private final boolean replay;
    private int currentState;

    public PlayStatistics(AdRecord info, boolean replay) {
        this.adInfo = info;
        this.normalTimeout = readTimeout(false);
        this.altTimeout = readTimeout(true);
        this.replay = replay;
    }

    /**
     * Examples: argument 0 with count 3 gives 3, with count 9 gives 100; argument 2 with count 3
     * gives 23, with count 7 gives 25.
     */
    private int computeTimeout(int duration) {
        if (duration <= 0) {
            return count <= 8 ? count : 100;
        }
        return 10 * duration + (count <= 4 ? count : 5);
    }

    /**
     * -1 from the loader-specific key means absent and triggers the plain-key lookup, which also
     * defaults to -1.
     */
    private int readTimeout(boolean alt) {
        String altKey = decrypt_string.decrypt(new int[]{
                35353, 124, 111, 105, 123, 125, 110
        });
        String normalKey = decrypt_string.decrypt(new int[]{
                8509, 88, 75, 77, 95, 89
        });
        // Loader-specific value first, the plain key as fallback
        int timeout = ConfigCache.getIntFromSource(com.qq.e.comm.plugin.cache.ConfigCache.composeKey(alt ? altKey : normalKey, adInfo.getAdLoader()),
                adInfo.getPosId(), -1, adInfo.getAdDataModel());
        return timeout == -1
                ? ConfigCache.getIntFromSource(!alt ? normalKey : altKey, adInfo.getPosId(), -1, adInfo.getAdDataModel())
                : timeout;
    }

    public void reset() {
    }

    @Override
    public void reportResult(int duration, int state) {
        ReportParams params = new ReportParams();
        // Detail fields are sent only after at least one counted event; last state and close delay
        // are always sent.
        if (this.count > 0) {
            params.put(decrypt_string.decrypt(new int[]{
                    46989, 239, 249, 254
            }), this.count);
            params.put(decrypt_string.decrypt(new int[]{
                    49800, 251, 248, 234, 252
            }), this.slowCount);
            params.put(decrypt_string.decrypt(new int[]{
                    19757, 79, 64, 73
            }), this.maxValue);
            params.put(decrypt_string.decrypt(new int[]{
                    35880, 74, 92, 76
            }), this.total);
            params.put(decrypt_string.decrypt(new int[]{
                    28389, 137, 135, 145
            }), this.currentState);
            params.put(decrypt_string.decrypt(new int[]{
                    44447, 246, 243, 233
            }), duration);
            params.put(decrypt_string.decrypt(new int[]{
                    85, 32, 39, 57
            }), UriUtil.encode(this.adInfo.getSceneId()));
            params.put(decrypt_string.decrypt(new int[]{
                    59180, 66, 73, 88, 95
            }), this.reasons);
            params.put(decrypt_string.decrypt(new int[]{
                    42076, 46, 61, 40, 57
            }), this.details);
            params.put(decrypt_string.decrypt(new int[]{
                    14965, 24, 17, 17
            }), this.replay ? 1 : 0);
        }

        params.put(decrypt_string.decrypt(new int[]{
                58041, 201, 221, 215
        }), this.lastState);
        params.put(decrypt_string.decrypt(new int[]{
                815, 89, 75, 65
        }), this.adInfo.getCloseDelay());
        StatReporter.report(1430000, ReportCallback.create(this.adInfo), Integer.valueOf(computeTimeout(state)),
                Integer.valueOf(duration), params);
    }

    @Override
    public void onStateChanged(int state, int position, int code) {
        // Sent only while the stored state is still 0, using the largest duration seen so far,
        // before the new state replaces it.
        if (this.lastState == 0) {
            ReportHelper2.reportStatusEvent(this.maxValue, this.adInfo.getSceneId(), ReportCallback.create(this.adInfo), code);
        }

        this.lastState = state;
        this.counting = false;
    }

    @Override
    public boolean onFrame(int duration, FrameInfo frame, float rate) {
        // Snapshot of the state in force at the latest frame, reported later as its own field.
        this.currentState = this.lastState;
        if (!this.counting) {
            ++this.count;
            // Network type and first rate are captured once per object, on the first counted
            // event, and never refreshed.
            if (this.reasons.length() < 1) {
                this.reasons.append(PluginManager.getInstance().getNetworkHelper().getNetworkType());
            }

            if (this.details.length() < 1) {
                this.details.append(rate);
                this.details.append(decrypt_string.decrypt(new int[]{
                        13400, 117
                }));
            }

            // A rate above 1.0 marks the event as slow.
            if (rate > 1.0F) {
                ++this.slowCount;
            }

            this.maxValue = Math.max(this.maxValue, duration);
            this.total += duration;
        }

        this.counting = true;
        // State 0 uses the normal timeout; any other state uses the alternate one.
        int timeout = this.lastState == 0 ? this.normalTimeout : this.altTimeout;

        // Duration is compared with 1000 times the timeout, e.g. timeout 5 cuts off at 5000; it is
        // checked on every frame, not only on counted ones.
        if (timeout != -1 && duration >= timeout * 1000) {
            reset();
            return false;
        }
        return true;
    }
}
