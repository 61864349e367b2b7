package com.bytedance.sdk.openadsdk.image;

import com.bytedance.sdk.component.image.ImageEngine;
import com.bytedance.sdk.component.image.ImageRequestBuilder;
import com.bytedance.sdk.openadsdk.network.RequestQueueFactory;

/** Loads the ad pages' images through the SDK's image engine (made on first use). */
public final class ImageLoader {
    private static volatile ImageEngine engine;

    private ImageLoader() {
    }

    /** A load of the image at url; load(ImageView) on it shows the image. */
    public static ImageRequestBuilder load(String url) {
        if (engine == null) {
            synchronized (ImageLoader.class) {
                if (engine == null) {
                    engine = RequestQueueFactory.createEngine(RequestQueueFactory.getContext(),
                            RequestQueueFactory.createRequestQueue());
                }
            }
        }
        return engine.load(url);
    }
}
