package com.bytedance.sdk.component.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;

/**
 * Settings of one image load; each load call starts a request and returns it.
 */
public interface ImageRequestBuilder {
    ImageRequestBuilder url(String url);

    ImageRequestBuilder key(String key);

    ImageRequestBuilder cache(BitmapCache cache);

    ImageRequestBuilder cachePath(String cachePath);

    ImageRequestBuilder scaleType(ImageView.ScaleType scaleType);

    ImageRequestBuilder config(Bitmap.Config config);

    ImageRequestBuilder width(int width);

    ImageRequestBuilder height(int height);

    ImageRequestBuilder resizeMode(int resizeMode);

    ImageRequestBuilder resultListener(ImageResultListener listener);

    ImageRequestBuilder skipMemory(boolean skipMemory);

    ImageRequestBuilder skipDisk(boolean skipDisk);

    ImageRequestBuilder executor(ExecutorService executor);

    ImageRequestBuilder processor(BitmapProcessor processor);

    ImageRequestBuilder retryTimes(int retryTimes);

    ImageRequestBuilder timeout(int timeout);

    ImageRequestBuilder synchronous(boolean synchronous);

    ImageRequestBuilder decoderPolicy(DecoderPolicy policy);

    ImageRequestParams load(ImageListener listener, int priority);

    ImageRequestParams load(ImageListener listener);

    ImageRequestParams load(ImageView imageView);
}
