package com.qq.e.comm.plugin.video;

/** Told when a native ad's video has played to its end (VideoPresenter.setCompleteCallback). */
public interface VideoCompleteCallback {

    void onVideoComplete();
}
