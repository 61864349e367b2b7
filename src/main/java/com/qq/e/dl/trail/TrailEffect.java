/*
 * Draws the touch path as a stroked line. A gesture handler calls onDown to start a subpath,
 * onMove to extend it and redraw the view, and reset to clear it; drawAfter paints the collected
 * path. Path building and drawing happen only for kind 1, and create returns null for kind 0.
 */
package com.qq.e.dl.trail;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.StyleParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrailEffect implements TrailRenderer {

    private final Path path;
    private final Paint paint;

    /**
     * A value of -1 keeps the path on reset instead of clearing it.
     */
    private final int trigger;
    private final int kind;

    private TrailEffect(int kind, JSONObject config) {
        this.kind = kind;
        trigger = config.optInt(decrypt_string.decrypt(new int[]{42459, 175, 173, 189, 180}), 0);
        path = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);

        JSONArray dash =
                config.optJSONArray(decrypt_string.decrypt(new int[]{33096, 60, 62, 44}));
        int count;
        if (dash != null && (count = dash.length()) > 0) {
            // An odd-length dash list is padded by one, and the added last entry is read past the
            // end of the JSON array.
            if (count % 2 != 0) {  // must be even
                count++;
            }
            float[] array = new float[count];
            for (int i = 0; i < count; i++) {
                array[i] = ExpressionParser.parseConstant(dash.opt(i)).asFloat();
            }
            paint.setPathEffect(new DashPathEffect(array, 0));
        } else {
            // Solid lines get round caps and joins; dashed lines keep the paint's default cap and
            // join.
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        Object width = config.opt(decrypt_string.decrypt(new int[]{33828, 80, 82, 87}));
        if (width != null) {
            paint.setStrokeWidth(ExpressionParser.parseConstant(width).asFloat());
        }
        String color = config.optString(decrypt_string.decrypt(new int[]{10100, 0, 2, 23}));
        if (!TextUtils.isEmpty(color)) {
            paint.setColor(StyleParser
                    .parseColor(ExpressionParser.parse(color)));
        }
    }

    @Override
    public void drawBefore(Canvas canvas, int parentWidth, int parentHeight) {

    }

    @Override
    public void drawAfter(Canvas canvas, int parentWidth, int parentHeight) {
        if (kind == 1) {
            canvas.drawPath(path, paint);
        }
    }

    public void onDown(View view, MotionEvent event) {
        if (kind == 1) {
            path.moveTo(event.getX(), event.getY());
        }
    }

    public void onMove(View view, MotionEvent event) {
        if (kind == 1) {
            path.lineTo(event.getX(), event.getY());
            // Invalidating the view makes it redraw, which calls drawAfter with the extended path.
            view.invalidate();
        }
    }

    /**
     * Also called when a gesture matches or is released, so the trail disappears unless trigger is
     * -1.
     */
    public void reset(View view, MotionEvent event) {
        if (-1 == trigger) {
            return;
        }
        path.reset();
        view.invalidate();
    }

    public static TrailEffect create(JSONObject config) {
        int kind = config.optInt(decrypt_string.decrypt(new int[]{5336, 172, 174, 172}), 0);
        return kind == 0 ? null
                : new TrailEffect(kind, config);
    }
}
