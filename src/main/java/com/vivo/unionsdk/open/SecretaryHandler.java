package com.vivo.unionsdk.open;

/** The state of the secretary assistant. */
public interface SecretaryHandler {
    void onSecretaryEnable(boolean enable, int code);

    void onMessageCountChanged(int count);
}
