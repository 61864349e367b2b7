package com.zk.adengine.lk_view;

import android.graphics.Paint;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Moves and fades the particles of a TouchView, one step per update pass (50 ms): each particle
 * drifts down by the view's speed and fades out over its duration, then is removed.
 */
public class ParticleAnimator {
    private final Random random = new Random();

    public Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        return paint;
    }

    /** The caller holds the list's lock. */
    public void update(List<Particle> items, TouchView view) {
        float speed = view.speedExpr.getValue();
        // The duration is in seconds; 20 update passes make a second.
        int lifetime = Math.max(1, (int) (view.durationExpr.getValue() * 20));
        Iterator<Particle> it = items.iterator();
        while (it.hasNext()) {
            Particle item = it.next();
            item.age++;
            if (item.age >= lifetime) {
                it.remove();
                continue;
            }
            int dx = (int) ((random.nextFloat() - 0.5f) * speed);
            item.bounds.offset(dx, (int) speed);
            item.paint.setAlpha(255 - 255 * item.age / lifetime);
        }
    }
}
