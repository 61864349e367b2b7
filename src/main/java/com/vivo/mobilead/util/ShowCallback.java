package com.vivo.mobilead.util;

/**
 * Shows a dialog, popup or toast once ActivityValidator has found its context still usable.
 */
public interface ShowCallback {
    void show();
}
