/*
 * Grabs a single video frame at a requested time in milliseconds on a background task and hands
 * the resulting Bitmap to a callback. FrameTask stores the callback and the time. doInBackground
 * delegates to decodeFrame, which picks a MediaMetadataRetriever data source by the path's prefix,
 * and onPostExecute delegates to deliverFrame. Any failure while decoding, including a null path,
 * is logged and yields a null Bitmap instead of an exception.
 */
package com.bykv.vk.openvk.component.video.cache.frame;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.bytedance.sdk.component.thread.task.BackgroundTask;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.HashMap;

/**
 * 视频指定位置第一帧截取
 */
public class FrameExtractor {
    /**
     * Decodes in the background; the Bitmap (null when decoding failed) reaches the callback on the
     * main thread.
     */
    public static void extractFrame(long frameMills , String videoPath, FrameCallback callback) {
        // Each call creates a new task, and only the first execute argument is used as the path.
        new FrameTask(callback,frameMills).execute(videoPath);
    }

    public  static class FrameTask extends BackgroundTask<String,Void, Bitmap> {

        private FrameCallback callback;
        private long timeMs = 0L;

        public FrameTask(FrameCallback callback, long timeMs) {
            this.callback = callback;
            this.timeMs = timeMs;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            return decodeFrame(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliverFrame(bitmap);
        }

        protected Bitmap decodeFrame(String... params) {
           String videoPath = null ;
            Bitmap bitmap = null;
            try {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                videoPath = params[0];
                // Paths with this prefix use the setDataSource overload that takes request
                // headers, given here as an empty map. Every other path uses the single-argument
                // form.
                if (videoPath.startsWith(decrypt_string.decrypt(new int[]{15709,53,41,41,45}))) {
                    media.setDataSource(videoPath, new HashMap<String, String>());
                } else {
                    media.setDataSource(videoPath);
                }
                // getFrameAtTime takes microseconds, so 1500 ms becomes 1500000. OPTION_CLOSEST
                // asks for the frame nearest that time, not just the nearest sync frame.
                bitmap = media.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                media.release();
            } catch (Throwable e) {
                LogUtils.logException(decrypt_string.decrypt(new int[]{41292,1,41,40,37,45,25,56,37,32,63}), decrypt_string.decrypt(new int[]{8135,138,162,163,174,166,146,179,174,171,180,231,163,168,142,169,133,166,164,172,160,181,168,178,169,163,231,253,231}), e);
            }
            return bitmap;
        }

        protected void deliverFrame(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // With a null callback the decoded frame is dropped after the base class has run.
            if (callback != null) {
                callback.onFrameReady(bitmap);
            }
        }

    }


    /**
     * Receives the frame, which is null when decoding failed.
     */
    public interface FrameCallback {
        void onFrameReady(Bitmap bitmap);
    }
}
