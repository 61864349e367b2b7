package com.qq.e.comm.plugin.adinfo;

/** A record that carries a playable video. */
public interface VideoAdable {

    String getVideoUrl4();
}
