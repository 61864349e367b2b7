package com.vivo.unionsdk.open;

/** The real-name state of the signed-in player. */
public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
