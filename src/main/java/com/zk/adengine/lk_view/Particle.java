package com.zk.adengine.lk_view;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One sprite of a TouchView trail: where it was spawned, its size, where it is drawn now and the
 * paint that fades it.
 */
public class Particle {
    public float x;
    public float y;
    public float width;
    public float height;
    public Rect bounds;
    public Paint paint;
    /** Frames lived so far. */
    public int age;
}
