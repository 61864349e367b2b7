package com.qq.e.comm.plugin.placeholder;

/** How a player's video is fitted into its view. */
public enum ScaleMode {
    DEFAULT,
    FIT_SCREEN,
    CENTER_CROP
}
