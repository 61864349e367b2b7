package com.vivo.mobilead.unified.base.error;

import android.media.MediaPlayer;

/** The SDK's error codes for what fails in an ad. */
public class ErrorCodes {
    /** The video couldn't be played. */
    public static final int VIDEO_PLAY_FAILED = 40220;
    /** The video stalled (no progress). */
    public static final int VIDEO_STALLED = 40221;
    /** The video's data couldn't be loaded (network). */
    public static final int VIDEO_NETWORK = 40222;
    /** The video's format can't be played here. */
    public static final int VIDEO_FORMAT = 40223;

    private ErrorCodes() {
    }

    /** The SDK code of a player error. */
    public static int convert(int playerError) {
        switch (playerError) {
            case MediaPlayer.MEDIA_ERROR_IO:
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return VIDEO_NETWORK;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return VIDEO_FORMAT;
            default:
                return VIDEO_PLAY_FAILED;
        }
    }
}
