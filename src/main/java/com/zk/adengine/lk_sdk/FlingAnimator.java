package com.zk.adengine.lk_sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Brings a released unlock slider back along its drag: from the full distance to 0 at the given
 * speed (px per second, the whole run taking at least the timeout in ms), reporting the remaining
 * distance each frame on the main thread, then onFinish. An interpolation curve, when given, is
 * a list of points (t, value) between 0 and 1 that reshapes the run.
 */
public class FlingAnimator {
    public interface Listener {
        void onUpdate(float distance);

        void onFinish();
    }

    private static final long FRAME_MS = 16;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void start(float velocity, float timeout, final float distance, final Listener listener,
                      final float[] curve) {
        final long duration = Math.max((long) timeout, (long) (distance / velocity * 1000));
        final long start = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float t = duration <= 0 ? 1f
                        : Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) duration);
                listener.onUpdate(distance * (1 - interpolate(curve, t)));
                if (t < 1f) {
                    handler.postDelayed(this, FRAME_MS);
                } else {
                    listener.onFinish();
                }
            }
        });
    }

    static float interpolate(float[] curve, float t) {
        if (curve == null || curve.length < 4) {
            return t;
        }
        float px = 0, py = 0;
        for (int i = 0; i + 1 < curve.length; i += 2) {
            float x = curve[i], y = curve[i + 1];
            if (t <= x) {
                return x == px ? y : py + (y - py) * (t - px) / (x - px);
            }
            px = x;
            py = y;
        }
        return t >= 1f ? 1f : py;
    }
}
