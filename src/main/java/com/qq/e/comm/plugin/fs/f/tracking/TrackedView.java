package com.qq.e.comm.plugin.fs.f.tracking;

import com.qq.e.comm.plugin.placeholder.FrameInfo;

/** A view that follows a video's playback; returns false once it needs no more updates. */
public interface TrackedView {

    boolean track(FrameInfo state, int duration, int position);
}
