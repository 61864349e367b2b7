package com.qq.e.comm.plugin.placeholder;

/** The engine behind a VideoTextureView: the platform's android.media.MediaPlayer (the only one here). */
public enum PlayerType {
    MEDIA_PLAYER
}
