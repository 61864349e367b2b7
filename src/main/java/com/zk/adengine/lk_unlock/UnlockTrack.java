package com.zk.adengine.lk_unlock;

import android.graphics.PointF;

import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * The track of an unlock slider: a polyline given by an origin (attributes "x", "y") and child
 * "Position" points relative to it, in layout units. moveTo keeps the slider on the track by
 * projecting the dragged offset onto the nearest segment; getX and getY give the slider's position
 * in pixels. With fewer than two points the slider follows the drag freely.
 */
public class UnlockTrack {
    private final LockScreenEngine engine;
    private final ArrayList<PointF> points = new ArrayList<>();
    private float originX;
    private float originY;
    private float x;
    private float y;

    public UnlockTrack(LockScreenEngine engine) {
        this.engine = engine;
    }

    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            originX = attribute(parser, "x") * engine.scale;
            originY = attribute(parser, "y") * engine.scale;
            x = originX;
            y = originY;
            while (true) {
                int type = parser.next();
                if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (type == XmlPullParser.START_TAG && "Position".equals(parser.getName())) {
                    points.add(new PointF(attribute(parser, "x") * engine.scale, attribute(parser, "y") * engine.scale));
                } else if (type == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private static float attribute(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? 0 : Float.parseFloat(value);
    }

    /** Moves the slider toward the dragged offset (dx, dy) from the origin. */
    public void moveTo(float dx, float dy, boolean animating) {
        if (points.size() < 2) {
            x = originX + dx;
            y = originY + dy;
            return;
        }
        float best = Float.MAX_VALUE;
        for (int i = 0; i + 1 < points.size(); i++) {
            PointF a = points.get(i), b = points.get(i + 1);
            float vx = b.x - a.x, vy = b.y - a.y;
            float len = vx * vx + vy * vy;
            float t = len == 0 ? 0 : ((dx - a.x) * vx + (dy - a.y) * vy) / len;
            t = Math.max(0, Math.min(1, t));
            float px = a.x + t * vx, py = a.y + t * vy;
            float d = (px - dx) * (px - dx) + (py - dy) * (py - dy);
            if (d < best) {
                best = d;
                x = originX + px;
                y = originY + py;
            }
        }
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
