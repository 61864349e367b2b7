package com.vivo.mobilead.small;

/** The media's listener for a small card ad. */
public interface VivoNativeSmallCardListener {
    /** The card is built and can be added to the media's layout. */
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
