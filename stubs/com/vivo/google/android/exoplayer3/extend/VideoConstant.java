// Stand-in for the video player fork com.vivo.google.android.exoplayer3 bundled in the vivo ad SDK (not held by
// the project): only the player kinds the SDK names.
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {
    public enum PlayerType {
        EXO
    }
}
