package com.bytedance.sdk.openadsdk.core.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bytedance.sdk.component.image.DecoderPolicy;
import com.bytedance.sdk.component.image.ImageEngine;
import com.bytedance.sdk.component.image.ImageListener;
import com.bytedance.sdk.component.image.ImageRequestBuilder;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.image.core.ImageService;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.image.loader.ImageResult;
import com.bytedance.sdk.openadsdk.upload.AdSlot;

/**
 * Loads the SDK's ad images: the splash material downloads (through the components' image
 * engine, kept in the given cache folder) and the decoding of downloaded image bytes.
 */
public final class MaterialImageLoader {
    private static volatile ImageEngine engine;

    private MaterialImageLoader() {
    }

    /** How one material download ended: the image, or a failure; onFinish follows either. */
    public interface LoadCallback {
        void onSuccess(ImageResult imageResult, ImageResponse response);

        void onFailure();

        void onFinish();
    }

    /** The image, decoded at 1/sampleSize of its size (0 or 1: full size); null when it does not decode. */
    public static Drawable decodeDrawable(byte[] data, int sampleSize) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap == null ? null : new BitmapDrawable(AppContext.getContext().getResources(), bitmap);
    }

    /** Downloads the slot's material at the given size into cacheDir. */
    public static void loadMaterial(AdSlot slot, int width, int height, LoadCallback callback, String cacheDir) {
        start(request(slot, width, height, cacheDir), callback, 5);
    }

    /**
     * Like loadMaterial, at the given priority, with a policy that hears the download's stages;
     * needQueue false loads on the calling thread.
     */
    public static void loadMaterialWithOptions(AdSlot slot, int width, int height, LoadCallback callback,
                                            String cacheDir, int priority, DecoderPolicy policy, boolean needQueue) {
        ImageRequestBuilder builder = request(slot, width, height, cacheDir);
        if (builder != null) {
            builder.decoderPolicy(policy).synchronous(!needQueue);
        }
        start(builder, callback, priority);
    }

    private static ImageRequestBuilder request(AdSlot slot, int width, int height, String cacheDir) {
        if (slot == null || slot.url == null) {
            return null;
        }
        if (engine == null) {
            synchronized (MaterialImageLoader.class) {
                if (engine == null) {
                    engine = ImageService.create(AppContext.getContext(), null);
                }
            }
        }
        return engine.load(slot.url).key(slot.key).width(width).height(height).cachePath(cacheDir)
                .config(Bitmap.Config.RGB_565);
    }

    private static void start(ImageRequestBuilder builder, final LoadCallback callback, int priority) {
        if (builder == null) {
            if (callback != null) {
                callback.onFailure();
                callback.onFinish();
            }
            return;
        }
        builder.load(new ImageListener<Object>() {
            @Override
            public void onSuccess(ImageResponse<Object> response) {
                if (callback == null) {
                    return;
                }
                Object result = response.getResult();
                if (result instanceof byte[]) {
                    callback.onSuccess(new ImageResult((byte[]) result, 0), response);
                } else if (result instanceof Bitmap) {
                    callback.onSuccess(new ImageResult((Bitmap) result, 0), response);
                } else {
                    callback.onFailure();
                }
                callback.onFinish();
            }

            @Override
            public void onFailed(int code, String message, Throwable cause) {
                if (callback != null) {
                    callback.onFailure();
                    callback.onFinish();
                }
            }
        }, priority);
    }
}
