package com.vivo.mobilead.unified.base.countdown;

/**
 * A download button of an ad: shows the text of the app download's current state.
 */
public interface DownloadCallback {
    void setInstallText(String text);

    CharSequence getText();
}
