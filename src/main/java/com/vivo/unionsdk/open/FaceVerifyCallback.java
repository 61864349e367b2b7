package com.vivo.unionsdk.open;

/** The result of a face verification. */
public interface FaceVerifyCallback {
    void onGetFaceVerifyResult(int result, long code);
}
