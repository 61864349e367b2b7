package com.bykv.vk.openvk.component.video.player.control;

/**
 * A player whose events go to the listeners set on it.
 */
public interface IPlayerController {
    void setActive(boolean active);

    void setPreparedListener(OnPreparedListener listener);

    void setCompletionListener(OnCompletionListener listener);

    void setProgressListener(OnProgressListener listener);

    void setStateListener(OnStateListener listener);

    void setInfoListener(OnInfoListener listener);

    void setErrorListener(OnErrorListener listener);

    void setSizeListener(OnSizeChangedListener listener);
}
