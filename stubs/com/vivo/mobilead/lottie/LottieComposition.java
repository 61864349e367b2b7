// Stand-in for the composition of the lottie animation library fork shipped in the vivo ad SDK
// (com.vivo.mobilead.lottie.LottieComposition, not part of the project): only the frame range
// that keyframes read.
package com.vivo.mobilead.lottie;

public class LottieComposition {
    private final float startFrame;
    private final float endFrame;

    public LottieComposition(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }
}
