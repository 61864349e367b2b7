package com.vivo.mobilead.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

/**
 * A text span drawn bold and in its own colour, optionally on a rounded tag (decoration) with the
 * given padding and colour.
 */
public class SpanStyleBuilder extends ReplacementSpan {
    private boolean bold;
    private int textColor;
    private boolean hasTextColor;
    private float radius;
    private float padding;
    private int decorationColor;
    private boolean decorated;

    public SpanStyleBuilder setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public SpanStyleBuilder setTextColor(int color) {
        this.textColor = color;
        this.hasTextColor = true;
        return this;
    }

    /** A tag behind the text: corner radius and inset, horizontal padding, its colour. */
    public SpanStyleBuilder setDecoration(float radius, float inset, float padding, int color) {
        this.radius = radius;
        this.padding = padding + inset;
        this.decorationColor = color;
        this.decorated = true;
        return this;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint own = apply(paint);
        return Math.round(own.measureText(text, start, end) + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Paint own = apply(paint);
        float width = own.measureText(text, start, end) + 2 * padding;
        if (decorated) {
            Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
            back.setColor(decorationColor);
            canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, back);
        }
        canvas.drawText(text, start, end, x + padding, y, own);
    }

    private Paint apply(Paint paint) {
        Paint own = new Paint(paint);
        if (bold) {
            own.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
        }
        if (hasTextColor) {
            own.setColor(textColor);
        }
        return own;
    }
}
