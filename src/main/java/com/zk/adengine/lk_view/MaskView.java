/*
 * Builds a masked copy of a ContainerElement's rendering in an offscreen image: the source bitmap
 * is drawn first, then a mask image is composited over it with a transfer mode read from the
 * markup. parseXml must succeed before drawMask runs, because it requests the mask image, creates
 * the mode paint and allocates the output image sized from the source's width and height
 * expressions. drawMask repaints the output on each call, and getMaskedBitmap returns the bitmap
 * it last drew into. onValueChanged invalidates the source for some value changes so the source
 * redraws.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.common.decrypt_string;
import com.zk.adengine.lk_interfaces.AdImage;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_util.XfermodeUtil;

import org.xmlpull.v1.XmlPullParser;

public class MaskView extends ElementView {
    private AdImage maskSource;
    private AdImage maskOutput;
    private Bitmap maskedBitmap;
    private android.graphics.Canvas maskCanvas;
    private Paint maskPaint;
    /**
     * The element being masked: its bitmap, clip bounds, size and translation feed drawMask, and
     * it is passed to createTask in place of this view.
     */
    private ContainerElement source;
    private String maskName;
    /**
     * 1 when the align attribute matches one fixed value, otherwise 0; with 1 the mask position is
     * taken relative to the source's translation.
     */
    private int maskAlign;

    public MaskView(LockScreenEngine context, ContainerElement source) {
        super(context);
        this.source = source;
    }

    private boolean loadMask() {
        try {
            this.maskSource = this.engine.createTask(this.maskName, this.source, 3);

            // 用第一次装载的图片大小设定元素大小.
            if (this.widthExpression.getValue() == 0 || this.heightExpression.getValue() == 0) {
                setSize(this.maskSource.getWidth(), this.maskSource.getHeight());
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onValueChanged(String name, float value) {
        super.onValueChanged(name, value);

        // With align 1 every value change invalidates the source, because drawMask then offsets by
        // the source's translation; otherwise only two specific names do.
        if (this.maskAlign == 1 || name.equals(decrypt_string.decrypt(new int[]{44459, 220, 194, 207, 223, 195})) || name.equals(decrypt_string.decrypt(new int[]{48496, 24, 21, 25, 23, 24, 4}))) {
            this.source.invalidate();
        }
    }

    public boolean parseXml(XmlPullParser pullParser, String endTagName) {
        parseAttributes(pullParser);

        this.maskName = pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{18363, 200, 201, 216}));
        String modeString = pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{15819, 179, 173, 174, 185, 166, 164, 175, 174}));

        String align = pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{34126, 47, 34, 39, 41, 32}));
        if (align != null && align.equals(decrypt_string.decrypt(new int[]{11817, 72, 75, 90, 70, 69, 92, 93, 76}))) {
            this.maskAlign = 1;
        } else {
            this.maskAlign = 0;
        }

        // If the mask request throws, parsing stops here with no paint and no output image, so
        // drawMask must not be called for this view.
        if (!loadMask()) {
            return false;
        }

        this.maskPaint = new Paint();
        this.maskPaint.setAntiAlias(true);
        // XfermodeUtil turns the mode string into the Xfermode that decides how mask pixels
        // combine with the source pixels already drawn.
        this.maskPaint.setXfermode(XfermodeUtil.createXfermode(modeString));

        // Sized once from the source's expressions at parse time and truncated to int; a later
        // change in the source's size does not resize it here.
        this.maskOutput = this.engine.host.createImage((int) this.source.widthExpression.getValue(), (int) this.source.heightExpression.getValue(), Bitmap.Config.ARGB_8888);

        return true;
    }

    public int getMaskAlign() {
        return this.maskAlign;
    }

    public Bitmap getMaskedBitmap() {
        return this.maskedBitmap;
    }

    public void drawMask() {
        Bitmap bitmap = this.maskOutput.getBitmap();
        if (bitmap == null) {
            return;
        }

        // A new Canvas is made only when the image returns a different bitmap object, so the
        // canvas always targets the current pixels.
        if (bitmap != this.maskedBitmap) {
            this.maskedBitmap = bitmap;
            this.maskCanvas = new Canvas(this.maskedBitmap);
        }

        // Cleared on each call so nothing from the previous frame remains under the new composite.
        this.maskedBitmap.eraseColor(Color.TRANSPARENT);

        Bitmap targetBitmap = this.source.getBitmap();
        if (targetBitmap != null) {
            this.maskCanvas.drawBitmap(targetBitmap, null, this.source.clipBounds, null);
        }

        // save and restore bracket the transform because maskCanvas is reused; without them,
        // translations and rotations would add up across frames.
        this.maskCanvas.save();

        if (this.maskAlign == 1) {
            // Example: mask x 100 and source translationX 30 put the mask at 70 in the output, its
            // offset within the source.
            this.maskCanvas.translate(this.xExpression.getValue() - this.source.getTranslationX(), this.yExpression.getValue() - this.source.getTranslationY());
        } else {
            this.maskCanvas.translate(this.xExpression.getValue(), this.yExpression.getValue());
        }
        this.maskCanvas.rotate(this.rotationExpression.getValue(), this.pivotXExpression.getValue(), this.pivotYExpression.getValue());

        Bitmap maskBitmap = this.maskSource.getBitmap();
        if (maskBitmap != null) {
            this.maskCanvas.drawBitmap(maskBitmap, null, this.clipBounds, this.maskPaint);
        }

        this.maskCanvas.restore();
    }
}
