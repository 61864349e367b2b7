package com.qq.e.comm.plugin.adinfo;

/** The end card an ad brings: whether it is on, and its id (an end card's reward names it). */
public interface EndCard {
    boolean isEnabled();

    int getId();
}
