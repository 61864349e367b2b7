package com.zk.adengine.lk_view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.zk.adengine.lk_expression.TemplateToken;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

/**
 * A text element: draws the text of its "text" attribute, which may name variables ("@title") and
 * follows them, in "color" at "size" (layout units). The host can replace the text (setText).
 */
public class Toggle extends ElementView implements TemplateToken.TextCallback {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public Toggle(LockScreenEngine engine) {
        super(engine);
    }

    public boolean parseXml(XmlPullParser parser, String endTag) {
        parseAttributes(parser);
        String color = parser.getAttributeValue(null, "color");
        paint.setColor(TextUtils.isEmpty(color) ? Color.BLACK : Color.parseColor(color));
        String size = parser.getAttributeValue(null, "size");
        paint.setTextSize((size != null ? Float.parseFloat(size) : 24) * engine.scale);
        String source = parser.getAttributeValue(null, "text");
        if (source != null) {
            new TemplateToken(engine, source, this);
        }
        return parseUntilTag(parser, endTag);
    }

    @Override
    public void onTextReady(String text) {
        setText(text);
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(text, 0, -paint.ascent(), paint);
    }
}
