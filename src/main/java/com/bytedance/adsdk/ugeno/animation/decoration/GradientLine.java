/*
 * Draws a diagonal gradient band that sweeps across the owner as owner.getShine() runs from 0 to
 * 1, clipped to a rounded rectangle whose corner radius is half the height. prepare reads the bar
 * width, onSizeChanged stores the half-sizes and rebuilds the clip path, and draw builds a new
 * shader from the current shine value on every frame. createHolders supplies the single 0-to-1
 * float holder.
 */
package com.bytedance.adsdk.ugeno.animation.decoration;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A diagonal gradient bar that sweeps across the owner as owner.getShine() goes from 0 to 1,
 * clipped to the owner's pill shape.
 */
public class GradientLine extends Decoration {
    private Paint paint;
    /**
     * The half-sizes stay zero until onSizeChanged runs, which collapses the band and the clip.
     */
    private int barWidth, halfWidth, halfHeight;
    private Path clipPath;

    public GradientLine(BaseComponent owner, JSONObject json) {
        super(owner, json);
        paint = new Paint();
        paint.setAntiAlias(true);
        clipPath = new Path();
    }

    @Override
    public void prepare() {
        // Falls back to 30 when the key is missing or not numeric.
        barWidth = json.optInt(
                decrypt_string.decrypt(new int[]{9405,206,213,212,211,216,234,212,217,201,213}), 30);
    }

    @Override
    public void draw(Canvas canvas) {
        // w equals the horizontal span of the drawn line, barWidth + 2 * halfHeight.
        int w = barWidth + halfHeight * 2;
        // For a 200x40 owner with barWidth 30, halfWidth is 100, halfHeight 20 and w 70, so start
        // is -70 at shine 0, with the line ending at -20 and off the left edge, and 430 at shine
        // 1, past the right edge.
        int start = (int) ((halfWidth * 4 + barWidth * 2 + halfHeight * 2) * owner.getShine()) - w;
        // The gradient covers half the line's span with three evenly spaced colours (positions is
        // null); MIRROR reflects the pattern along the rest of the line.
        LinearGradient linearGradient = new LinearGradient(start, 0, start + (barWidth + halfHeight) / 2f, halfHeight / 2f, new int[]{
                Color.parseColor(decrypt_string.decrypt(new int[]{25362,49,32,34,116,116,116,116,116,116})),
                Color.parseColor(decrypt_string.decrypt(new int[]{61469,62,43,45,123,123,123,123,123,123})),
                Color.parseColor(decrypt_string.decrypt(new int[]{51650,225,244,247,164,164,164,164,164,164}))},
            null, Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        // The stroke is as wide as the whole owner, which turns the thin line into a broad band
        // that the clip then trims.
        paint.setStrokeWidth(halfWidth * 2);

        if (clipPath != null) {
            // draw does not save or restore the canvas, so this intersected clip stays on the
            // canvas for whatever the caller draws next.
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }
        // The line rises halfHeight over a run of barWidth + halfHeight, which gives the band its
        // slant.
        canvas.drawLine(start, 0, start + barWidth + halfHeight, halfHeight, paint);

    }

    @Override
    public void onSizeChanged(int w, int h) {
        halfWidth = w / 2;
        halfHeight = h / 2;
        RectF rect = new RectF(0, 0, w, h);
        clipPath.reset();
        // A corner radius of h/2 makes both ends semicircular, a pill shape.
        clipPath.addRoundRect(rect, h / 2f, h / 2f, Path.Direction.CW);
    }

    @Override
    public List<PropertyValuesHolder> createHolders() {
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(getName(), 0, 1);
        List<PropertyValuesHolder> holders = new ArrayList<>();
        holders.add(holder);
        return holders;
    }
}
