package com.vivo.mobilead.unified.base.listener;

import com.vivo.mobilead.player.VideoListener;

/**
 * What a reward video page hears from its player and from the controls over it: replay, skip and
 * close of the video, the close button, a resume request, and dialogs shown over the video.
 */
public interface VideoControlListener extends VideoListener {
    void onVideoReplay();

    void onVideoSkip();

    void onVideoClose();

    void onCloseClick();

    void onResumeVideo();

    void onDialogShown();

    void onDialogDismissed();
}
