package com.qq.e.comm.plugin.adview.video;

/** A video player failure passed to VideoCallback.onError subscribers; the page only needs the notice itself. */
public class VideoEvent {
}
