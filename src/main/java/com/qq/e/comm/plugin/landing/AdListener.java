package com.qq.e.comm.plugin.landing;

/** The listener a full-screen page reports to; its reward-video form is fs.view.listener.RewardAdListener. */
public interface AdListener {
}
