package com.vivo.ad.privacy;

/** A view that an ad opens by shaking the phone over: it keeps its shake detector, or turns it off. */
public interface ShakeableView {
    void setShakeManager(ShakeManager shakeManager);

    void disableShake();
}
