/*
 * Relays video playback callbacks to a wrapped MediaListener that can be swapped at any time. Each
 * relayed callback does nothing while no listener is set. Any Exception the listener throws is
 * caught and logged at debug level, so it does not propagate to the caller.
 */
package com.vivo.mobilead.unified.base.web;

import com.common.decrypt_string;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.VOpenLog;

/**
 * 视频广告监听回调代理
 *
 */
public class MediaListenerProxy implements MediaListener {

    /**
     * Protected so subclasses can reach the wrapped listener directly; null means callbacks are
     * dropped.
     */
    protected MediaListener listener;

    /**
     * Takes effect from the next callback; passing null silences the proxy.
     */
    public void setListener(MediaListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVideoCached() {
        // The null guard and the catch wrap only the delegate call, and the same pattern repeats
        // in each relayed callback below.
        try {
            if (listener != null) {
                listener.onVideoCached();
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{58434, 1, 55, 49, 54, 45, 47, 15, 39, 38, 43, 35, 14, 43, 49,
                    54, 39, 44, 39, 48}), decrypt_string.decrypt(new int[]{31389}) + e.getMessage());
        }
    }

    @Override
    public void onVideoError(VivoAdError error) {
        try {
            if (listener != null) {
                // The error object is passed through as received, null included.
                listener.onVideoError(error);
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{21808, 115, 69, 67, 68, 95, 93, 125, 85, 84, 89, 81, 124, 89,
                    67, 68, 85, 94, 85, 66}), decrypt_string.decrypt(new int[]{63476}) + e.getMessage());
        }
    }

    @Override
    public void onVideoStart() {
        try {
            if (listener != null) {
                listener.onVideoStart();
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{13090, 97, 87, 81, 86, 77, 79, 111, 71, 70, 75, 67, 110, 75, 81,
                    86, 71, 76, 71, 80}), decrypt_string.decrypt(new int[]{54768}) + e.getMessage());
        }
    }

    @Override
    public void onVideoPause() {
        try {
            if (listener != null) {
                listener.onVideoPause();
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{44450, 225, 215, 209, 214, 205, 207, 239, 199, 198, 203, 195,
                    238, 203, 209, 214, 199, 204, 199, 208}), decrypt_string.decrypt(new int[]{11509}) + e.getMessage());
        }
    }

    @Override
    public void onVideoCompletion() {
        try {
            if (listener != null) {
                listener.onVideoCompletion();
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{64624, 51, 5, 3, 4, 31, 29, 61, 21, 20, 25, 17, 60, 25, 3, 4,
                    21, 30, 21, 2}), decrypt_string.decrypt(new int[]{33090}) + e.getMessage());
        }
    }

    public void onProgress(long currentTime, long totalTime) {
    }

    @Override
    public void onVideoPlay() {
        try {
            if(listener != null){
                listener.onVideoPlay();
            }
        }catch (Exception e){
            VOpenLog.d(decrypt_string.decrypt(new int[]{22873, 26, 44, 42, 45, 54, 52, 20, 60, 61, 48, 56, 21, 48, 42,
                    45, 60, 55, 60, 43}), decrypt_string.decrypt(new int[]{16771}) + e.getMessage());
        }
    }
}
