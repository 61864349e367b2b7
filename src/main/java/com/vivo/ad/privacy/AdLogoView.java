package com.vivo.ad.privacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.ad.model.AdViewConfig;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/** The ad's logo as its widget config gives it: the config's icon at the config's size. */
public class AdLogoView extends ImageView {
    public AdLogoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setDataToView(AdViewConfig config) {
        if (config == null) {
            return;
        }
        setLayoutParams(new ViewGroup.LayoutParams(config.getWidthPx(getContext()), config.getHeightPx(getContext())));
        String url = config.getIconUrl();
        Bitmap cached = DiskCache.getInstance().getBitmap(url);
        if (cached != null) {
            setImageBitmap(cached);
        } else if (url != null && !url.isEmpty()) {
            ImageLoader2.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, final Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
    }
}
