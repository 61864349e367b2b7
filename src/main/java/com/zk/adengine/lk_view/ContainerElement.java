package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zk.adengine.lk_interfaces.AdImage;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_util.XfermodeUtil;

import org.xmlpull.v1.XmlPullParser;

/**
 * An image element: draws the image file named by its "src" attribute (relative to the scene
 * folder) into its width and height, which default to the image's size. "xfermode" names the
 * blend mode (see XfermodeUtil). SourceAnimation switches the file.
 */
public class ContainerElement extends ElementView {
    public AdImage image;
    private String xfermode;
    private Paint paint;

    public ContainerElement(LockScreenEngine engine) {
        super(engine);
    }

    public boolean parseXml(XmlPullParser parser, String endTag) {
        parseAttributes(parser);
        xfermode = parser.getAttributeValue(null, "xfermode");
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (xfermode != null) {
            paint.setXfermode(XfermodeUtil.createXfermode(xfermode));
        }
        String source = parser.getAttributeValue(null, "src");
        if (source != null) {
            setSource(source);
        }
        return parseUntilTag(parser, endTag);
    }

    @Override
    public void setSource(String source) {
        image = engine.createTask(source, this, 3);
        // An element without a size of its own takes the image's.
        if (image != null && (getWidthValue() == 0 || getHeightValue() == 0)) {
            setSize(image.getWidth(), image.getHeight());
        }
        postInvalidate();
    }

    public Bitmap getBitmap() {
        return image != null ? image.getBitmap() : null;
    }

    public String getXfermode() {
        return xfermode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, (int) getWidthValue(), (int) getHeightValue()), paint);
        }
    }
}
