// Stand-in for the Lottie animation fork (com.bytedance.adsdk.lottie, an outside library not in the tree):
// the text delegate: replaces each text of the animation.
package com.bytedance.adsdk.lottie;

public class uy {
    public uy(LottieAnimationView view) {
    }

    public String u(String text) {
        return text;
    }
}
