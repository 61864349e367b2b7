/*
 * Wraps the image engine's request builder so ad code can fetch an image as an RGB_565 bitmap or
 * as raw bytes, and get the outcome through a small ImageCallback. The four loadImage overloads
 * lead into two builder chains, and the shorter overloads fill in CENTER_INSIDE scaling. The
 * engine's listener sends success to handleResponse, which unwraps the result and reads an integer
 * from the response's extra info, and sends failure to handleError. finishLoad is a subclass hook
 * that runs after each request is submitted.
 */
package com.bytedance.sdk.openadsdk.core.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.DecoderPolicy;
import com.bytedance.sdk.component.image.ImageListener;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.image.ImageLoader;
import com.bytedance.sdk.openadsdk.upload.AdSlot;
import com.common.decrypt_string;

import java.util.Map;

/**
 * 图片加载封装
 */
public class BitmapLoader {
    /**
     * Sets scaling to CENTER_INSIDE so that callers without a scale type use the same builder
     * path.
     */
    public void loadImage(AdSlot adSlot, final ImageCallback callback, int imageViewWidth, int imageViewHeight, String url) {
        loadImage(adSlot, callback, imageViewWidth, imageViewHeight, ImageView.ScaleType.CENTER_INSIDE, url);
    }

    /**
     * Sets the same CENTER_INSIDE default, but passes on the decoder policy, queueing and
     * lifecycle options.
     */
    public void loadImage(AdSlot adSlot, final ImageCallback callback, int imageViewWidth, int imageViewHeight, String url, int maxLifecycle, DecoderPolicy decoderPolicy, boolean needQueue) {
        loadImage(adSlot, callback, imageViewWidth, imageViewHeight, ImageView.ScaleType.CENTER_INSIDE, url, maxLifecycle, decoderPolicy, needQueue);
    }

    public void loadImage(AdSlot adSlot, final ImageCallback callback, int imageViewWidth, int imageViewHeight,
                          ImageView.ScaleType scaleType, String url) {
        // The request address and cache key come from adSlot; url, the caller's tag, has no place
        // in the image engine's request. RGB_565 stores 2 bytes per pixel with no alpha, so a
        // 100x100 image takes 20,000 bytes.
        ImageLoader.load(adSlot.url)
                .key(adSlot.key)
                .width(imageViewWidth)
                .height(imageViewHeight)
                .config(Bitmap.Config.RGB_565)
                .scaleType(scaleType)
                .load(new ImageListener() {
                    @ATSMethod(1)
                    @Override
                    public void onSuccess(ImageResponse response) {
                        handleResponse(response, callback);
                    }

                    @ATSMethod(2)
                    @Override
                    public void onFailed(int errCode, String errMsg, Throwable cause) {
                        handleError(errCode, errMsg, cause, callback);
                    }
                });
        // Runs once load() has returned. Nothing here waits for the listener, so an override
        // cannot rely on the callback having fired.
        finishLoad();
    }

    public void loadImage(AdSlot adSlot, final ImageCallback callback, int captureWidth, int captureHeight,
                          ImageView.ScaleType scaleType,
                          String url, int maxLifecycle, DecoderPolicy decoderPolicy, boolean needQueue) {
        ImageLoader.load(adSlot.url)
                .key(adSlot.key)
                .width(captureWidth)
                .height(captureHeight)
                .config(Bitmap.Config.RGB_565)
                .scaleType(scaleType)
                .decoderPolicy(decoderPolicy)
                .synchronous(!needQueue)
                .load(new ImageListener() {
                    @ATSMethod(1)
                    @Override
                    public void onSuccess(ImageResponse response) {
                        handleResponse(response, callback);
                    }

                    @ATSMethod(2)
                    @Override
                    public void onFailed(int errCode, String errMsg, Throwable cause) {
                        handleError(errCode, errMsg, cause, callback);
                    }
                }, maxLifecycle);
        finishLoad();
    }

    /**
     * A byte[] or Bitmap result is wrapped with the integer from parseIntExtra. Any other result,
     * including null, becomes onError with code 0 and no cause. With a non-null callback, onFinish
     * follows each of these outcomes. handleError never calls onFinish, so callers see onFinish
     * only after a response arrives.
     */
    protected void handleResponse(ImageResponse response, ImageCallback callback) {
        if (callback != null) {
            Object object = response.getResult();
            int width = parseIntExtra(response);
            if (object instanceof byte[]) {
                ImageResult result = new ImageResult((byte[]) object, width);
                callback.onSuccess(response, result);
            } else if (object instanceof Bitmap) {
                ImageResult result = new ImageResult((Bitmap) object, width);
                callback.onSuccess(response, result);
            } else
                callback.onError(0, decrypt_string.decrypt(new int[]{47182, 32, 33, 58, 110, 44, 39, 58, 35, 47, 62, 110, 33, 60, 110, 41, 39, 40, 110, 60, 43, 61, 59, 34, 58, 111}), null);
        }
        if(callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Returns 0 when the extra map is missing, when the entry is absent or not a String, or when
     * the text does not parse. For example, "320" gives 320, while "abc" throws a
     * NumberFormatException that is swallowed, so the result is 0.
     */
    private int parseIntExtra(ImageResponse response) {
        // 读取extra信息
        Map extra = response.getExtraInfo();
        if (extra != null) {
            String valueStr = decrypt_string.decrypt(new int[]{27766, 31, 27, 23, 17, 19, 41, 5, 31, 12, 19});
            try {
                Object obj = extra.get(valueStr);
                if (obj != null && obj instanceof String) {
                    return Integer.parseInt((String) obj);
                }
            } catch (Throwable e) {
            }
        }
        return 0;
    }

    /**
     * Passes the engine's error code, message and cause through unchanged. Unlike handleResponse,
     * it does not follow up with onFinish.
     */
    protected void handleError(int errCode, String errMsg, Throwable cause, ImageCallback callback) {
        if (callback != null) {
            callback.onError(errCode, errMsg, cause);
        }
    }

    public interface ImageCallback {
        /**
         * 图片加载成功
         *
         * @param response response 返回
         * @param result   result 结果
         */
        void onSuccess(ImageResponse response, ImageResult result);

        /**
         * 图片加载失败
         *
         * @param errCode 错误码
         * @param errMsg  错误消息
         * @param cause   throwable
         */
        void onError(int errCode, String errMsg, Throwable cause);

        /**
         * 图片加载完成
         */
        void onFinish();
    }

    /**
     * Gives a callback that ignores every event, for use when a caller needs no result.
     */
    public static EmptyCallback createEmptyCallback() {
        return new EmptyCallback();
    }

    /**
     * The constructor is package-private, so code outside this package can get an instance only
     * through createEmptyCallback.
     */
    public static class EmptyCallback implements ImageCallback {
        EmptyCallback(){}
        @Override
        public void onSuccess(ImageResponse response, ImageResult result) {

        }

        @Override
        public void onError(int errCode, String errMsg, Throwable cause) {

        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Empty hook for subclasses, called once per loadImage request after the request has been
     * handed to the engine.
     */
    protected void finishLoad() {

    }
}
