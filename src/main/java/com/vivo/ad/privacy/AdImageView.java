package com.vivo.ad.privacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.view.TouchRecordView;

import java.io.File;

/**
 * An ad picture (icon, logo) with rounded corners that reports its clicks: the screen points where
 * the touch went down and up, the click area and jump of the view, to the widget listener. A GIF
 * shows its first frame.
 */
public class AdImageView extends TouchRecordView implements View.OnClickListener {
    protected AdWidgetClickListener clickListener;
    private final float radius;
    /** Per-corner radii (x, y pairs: top-left, top-right, bottom-right, bottom-left), or null. */
    private final float[] radii;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public AdImageView(Context context, float radius) {
        super(context, null, 0);
        this.radius = radius;
        this.radii = null;
        setOnClickListener(this);
    }

    public AdImageView(Context context, float[] radii) {
        super(context, null, 0);
        this.radius = 0;
        this.radii = radii;
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The colour a GIF player paints over the corners it can't clip. Here a GIF shows its first
     * frame, clipped like any bitmap, so nothing is painted.
     */
    public void setGifRoundWithOverlayColor(int color) {
    }

    /** Image bytes (a GIF's first frame is shown), or the file when there are no bytes. */
    public void setImageData(byte[] data, File file) {
        Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length)
                : file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }
        AdModel adModel = new AdModel();
        try {
            adModel = AdModel.create(upX, upY, downX, downY, false, ApiUrls.ClickConfig.url)
                    .setArea(NativeManager.getInstance().getArea(v))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception ignored) {
        }
        clickListener.onAdWidgetClick(v, adModel);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0 || radii != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            if (radii != null) {
                clip.addRoundRect(bounds, radii, Path.Direction.CW);
            } else {
                clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            }
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
