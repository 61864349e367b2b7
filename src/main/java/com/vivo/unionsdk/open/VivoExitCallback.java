package com.vivo.unionsdk.open;

/** The answer of the exit confirmation. */
public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
