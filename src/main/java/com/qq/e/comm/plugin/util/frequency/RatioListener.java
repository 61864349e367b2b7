package com.qq.e.comm.plugin.util.frequency;

/** Told when a StatListener raises the share of its video to load (PreloadManager then downloads it). */
public interface RatioListener {

    void onRatioChanged(StatListener statListener, double ratio);
}
