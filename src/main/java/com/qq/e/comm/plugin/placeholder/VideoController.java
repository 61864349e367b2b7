package com.qq.e.comm.plugin.placeholder;

/** The on-screen controls of a video player, shown and hidden by taps. */
public interface VideoController {

    void show();

    void hide();

    boolean isShown();

    /** The player these controls drive (LoadError.setController). */
    void attachPlayer(LoadError player);
}
