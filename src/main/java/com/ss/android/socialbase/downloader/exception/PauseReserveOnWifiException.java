package com.ss.android.socialbase.downloader.exception;

/**
 * A download reserved to go on over Wi-Fi is paused while on a mobile network (code 1047).
 */
public class PauseReserveOnWifiException extends BaseException {
    public PauseReserveOnWifiException() {
        super(1047, "pause reserve on wifi");
    }
}
