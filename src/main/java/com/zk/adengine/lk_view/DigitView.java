/*
 * Draws the integer part of an expression's value as a row of digit images placed side by side,
 * one image per digit 0 to 9. parseXml must run first: it splits the configured image name at its
 * last '.', requests the ten digit images built from that prefix and suffix, creates the value
 * expression and subscribes this view to it. A change notification under one particular name makes
 * layoutDigits recompute the element size from the digit images. draw then paints them left to
 * right with a paint that onSetAlpha creates on first use.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_interfaces.AdImage;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class DigitView extends ElementView {
    private Expression valueExpr;
    private Paint digitPaint;
    /**
     * Indexed by digit value 0 to 9; an entry whose load failed stays null, and using it later
     * throws inside the callers' try blocks.
     */
    private AdImage[] digitBitmaps;
    private String prefix;
    private String suffix;

    public DigitView(LockScreenEngine context) {
        super(context);
        this.digitPaint = null;
        this.digitBitmaps = new AdImage[10];
    }

    private void layoutDigits() {
        try {
            // The cast truncates toward zero, so 12.9 shows as 12. Each character's offset from
            // '0' picks the image; a character that is not a decimal digit gives an index outside
            // 0..9, the exception is caught and the size is left unchanged.
            String digitString = decrypt_string.decrypt(new int[]{9269}) + ((int) this.valueExpr.getValue());
            int width = 0;
            int maxHeight = 0;

            for (int i = 0; i < digitString.length(); i++) {
                int digit = digitString.charAt(i) - '0';
                AdImage bitmap = this.digitBitmaps[digit];
                width += bitmap.getWidth();
                if (maxHeight < bitmap.getHeight()) {
                    maxHeight = bitmap.getHeight();
                }
            }

            // Width is the sum of the digit widths and height the tallest digit; e.g. value 305
            // gives width w3 + w0 + w5 and height max(h3, h0, h5).
            setSize(width, maxHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValueChanged(String name, float value) {
        // Only this one name triggers a relayout; every other name goes to ElementView's handling.
        if (name.equals(decrypt_string.decrypt(new int[]{18433, 111, 116, 108, 99, 100, 115}))) {
            layoutDigits();
        } else {
            super.onValueChanged(name, value);
        }
    }

    public boolean parseXml(XmlPullParser pullParser, String endTagName) {
        parseAttributes(pullParser);

        try {
            String imageName = pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{8557, 30, 31, 14}));
            // A name without '.' makes lastIndexOf return -1 and substring throw; the outer catch
            // logs it, leaving the expression and images unset so later layout and draw calls fail
            // inside their own catch.
            int dotIndex = imageName.lastIndexOf('.');
            this.prefix = imageName.substring(0, dotIndex);
            this.suffix = imageName.substring(dotIndex);

            this.valueExpr = new Expression(this.engine, decrypt_string.decrypt(new int[]{52423, 169, 178, 170, 165, 162, 181}), pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{21481, 135, 156, 132, 139, 140, 155})), 0.0f, null, false);

            // A digit image that fails to load silently stops loading the remaining ones.
            try {
                for (int i = 0; i < 10; i++) {
                    // Each name is the prefix, a fixed decoded string, the digit and the suffix,
                    // so every digit image keeps the extension of the configured name.
                    this.digitBitmaps[i] = this.engine.createTask(this.prefix + decrypt_string.decrypt(new int[]{59374, 177}) + i + this.suffix, this, 3);
                }
            } catch (Exception ignored) {
            }

            // Subscribed last, so any exception above skips it and this view never relayouts on
            // value changes.
            this.valueExpr.addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The return value comes only from parseUntilTag, whether or not the setup above
        // succeeded.
        return parseUntilTag(pullParser, endTagName);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            String digitString = decrypt_string.decrypt(new int[]{48793}) + ((int) this.valueExpr.getValue());
            int offset = 0;

            for (int i = 0; i < digitString.length(); i++) {
                int digit = digitString.charAt(i) - '0';
                Bitmap bitmap = this.digitBitmaps[digit].getBitmap();
                // A digit whose bitmap has not loaded yet is skipped without advancing the offset,
                // so the digits after it shift left into its slot.
                if (bitmap != null) {
                    // digitPaint stays null until onSetAlpha creates it; Canvas accepts a null
                    // paint.
                    canvas.drawBitmap(bitmap, offset, 0f, this.digitPaint);
                    offset += bitmap.getWidth();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        // On API 19 and below this returns false before any paint is made, so draw keeps drawing
        // with a null paint there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return false;
        }

        if (this.digitPaint == null) {
            this.digitPaint = new Paint();
            this.digitPaint.setAntiAlias(true);
        }

        // Clamped to 0..255 before setAlpha, e.g. 300 becomes 255 and -5 becomes 0.
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }

        this.digitPaint.setAlpha(alpha);
        return true;
    }
}
