package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.cache.TemplateCache;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;
import com.bytedance.sdk.component.adexpress.dynamic.layout.DynamicJsonUtil;
import com.bytedance.sdk.component.image.ImageEngine;
import com.bytedance.sdk.component.image.core.ImageService;

import java.io.File;

/**
 * The dynamic template's image widget; it wraps the ImageView and loads the node's image (from the
 * template's own folder in local-path mode, otherwise from its URL) through the image loader.
 */
public class DynamicImageView extends DynamicBaseWidgetImp {
    private static volatile ImageEngine imageEngine;
    protected ImageView imageView;

    public DynamicImageView(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    /** The image: the node's content. */
    protected String getImageSource() {
        return styleAttrs.getContent();
    }

    @Override
    protected View createContent() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String source = getImageSource();
        if (!TextUtils.isEmpty(source)) {
            File templateDir = TemplateCache.getTemplateDir();
            String url = DynamicJsonUtil.resolveUrl(source, templateDir == null ? "" : templateDir.getPath());
            engine(getContext()).load(url).load(imageView);
        }
        return imageView;
    }

    private static ImageEngine engine(Context context) {
        if (imageEngine == null) {
            synchronized (DynamicImageView.class) {
                if (imageEngine == null) {
                    imageEngine = ImageService.create(context.getApplicationContext(), null);
                }
            }
        }
        return imageEngine;
    }
}
