package com.qq.e.comm.plugin.dl.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The backdrop under a layered media view: a translucent black disc of the given side.
 */
public class MediaBackgroundView extends View {
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MediaBackgroundView(Context context, int size) {
        super(context);
        this.size = size;
        paint.setColor(Color.argb(102, 0, 0, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
    }
}
