package com.vivo.unionsdk.open;

/** Sign-in events of the channel account, on the main thread. */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int requestCode);

    void onVivoAccountLoginCancel();
}
