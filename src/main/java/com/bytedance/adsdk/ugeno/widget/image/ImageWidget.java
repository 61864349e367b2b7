package com.bytedance.adsdk.ugeno.widget.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.ImageLoaderFactory;
import com.bytedance.adsdk.ugeno.container.BaseComponent;

/**
 * Image component: shows the image of its "src" attribute through the host's image loader.
 */
public class ImageWidget extends BaseComponent<RoundImageView> {
    protected String srcValue = "";

    public ImageWidget(Context context) {
        super(context);
    }

    @Override
    public RoundImageView createView() {
        return new RoundImageView(context);
    }

    @Override
    public void bind() {
        super.bind();
        if (scaleTypeSet) {
            view.setScaleType(scaleType);
        }
        if (!TextUtils.isEmpty(srcValue)) {
            ImageLoaderFactory.getInstance().getImageLoader().loadImage(dataSource, srcValue, view, getWidth(), getHeight());
        }
    }

    public void setImage(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        if ("src".equals(key)) {
            srcValue = value == null ? "" : value;
        }
    }
}
