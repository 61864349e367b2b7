// Stand-in for the video player fork com.vivo.google.android.exoplayer3 bundled in the vivo ad SDK (not held by
// the project): no player runs here, so no error code is one of its render failures.
package com.vivo.google.android.exoplayer3.exception;

public class BaseException {
    public static boolean isRenderException(int code) {
        return false;
    }
}
