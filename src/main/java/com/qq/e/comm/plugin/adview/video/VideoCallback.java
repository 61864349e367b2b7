package com.qq.e.comm.plugin.adview.video;

import com.qq.e.comm.plugin.instancecache.AdAction;
import com.qq.e.comm.plugin.instancecache.Component;

/**
 * Per-ad video events (looked up through ComponentCache): playback started, its progress in milliseconds,
 * paused, failed, stopped and completed.
 */
public interface VideoCallback extends Component {

    AdAction<Void> onStart();

    AdAction<Long> onProgress();

    AdAction<Void> onPause();

    AdAction<VideoEvent> onError();

    AdAction<Void> onStop();

    AdAction<Void> onComplete();
}
