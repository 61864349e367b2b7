/*
 * Draws a translucent filled circle at the centre of the owner's area, with a radius that scales
 * with owner.getRipple(). The base constructor calls prepare before this constructor's body runs,
 * so prepare only touches json and the color field, and the paint is created afterwards.
 * onSizeChanged must run before draw, or the centre and radius stay zero. createHolders exposes
 * one 0-to-1 float holder under the decoration's name.
 */
package com.bytedance.adsdk.ugeno.animation.decoration;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.util.ValueParser;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Draws a translucent filled circle centred on the owner whose radius follows owner.getRipple().
 */
public class CircleRipple extends Decoration {
    /**
     * Created after super() returns, so it does not exist yet while prepare runs.
     */
    private Paint paint;
    private int centerX, centerY;
    /**
     * Set in prepare during the base constructor; adding a field initializer here would overwrite
     * that value, because initializers run after super().
     */
    private int color;

    public CircleRipple(BaseComponent owner, JSONObject json) {
        super(owner, json);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void prepare() {
        String c = json.optString(
                decrypt_string.decrypt(new int[]{35862,116,113,85,121,122,121,100}));
        // The colour is parsed once, when the decoration is built, not on every draw.
        color = ValueParser.parseColor(c);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            paint.setColor(color);
            // Comes after setColor because setColor also replaces the alpha; 90 of 255 keeps the
            // circle translucent.
            paint.setAlpha(90);
            // Radius is min(centerX, centerY) * 2 * ripple; for a 200x100 owner the centre is
            // (100, 50), so a ripple of 0.5 gives radius 50 and 1 gives 100.
            canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY) * 2 * owner.getRipple(), paint);
        } catch (Throwable throwable) {
            Log.d(decrypt_string.decrypt(new int[]{8954,184,155,137,159,191,156,156,159,153,142,173,136,155,138,138,159,136}),
                    decrypt_string.decrypt(new int[]{55781,151,140,149,149,137,128,197,132,139,140,136,132,145,140,138,139,197,128,151,151,138,151,197})
                    + throwable.getMessage());
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // Integer halving rounds odd sizes down, so a width of 101 gives centerX 50.
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    public List<PropertyValuesHolder> createHolders() {
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(getName(), 0, 1);
        List<PropertyValuesHolder> holders = new ArrayList<>();
        holders.add(holder);
        return holders;
    }
}
