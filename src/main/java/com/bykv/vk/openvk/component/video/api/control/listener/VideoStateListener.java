package com.bykv.vk.openvk.component.video.api.control.listener;

/**
 * Hears a play's state: its progress (ms), its end or error (with the load time in ms and the
 * percent played) and a start that timed out.
 */
public interface VideoStateListener {
    void onProgressUpdate(long current, long duration);

    void onComplete(long loadDuration, int percent);

    void onError(long loadDuration, int percent);

    void onTimeout();
}
