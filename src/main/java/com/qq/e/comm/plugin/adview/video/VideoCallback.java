package com.qq.e.comm.plugin.adview.video;

import com.qq.e.comm.plugin.instancecache.AdAction;
import com.qq.e.comm.plugin.instancecache.Component;

/** Per-ad video events (looked up through ComponentCache): playback started, and its progress in milliseconds. */
public interface VideoCallback extends Component {

    AdAction<Void> onStart();

    AdAction<Long> onProgress();
}
