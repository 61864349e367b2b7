package com.qq.e.comm.plugin.callback.biz;

import com.qq.e.comm.plugin.instancecache.AdAction;
import com.qq.e.comm.plugin.instancecache.Component;

/** Per-ad lifecycle events of the host activity (looked up through ComponentCache). */
public interface LifecycleCallback extends Component {

    AdAction<LifecycleState> lifecycleEvent();

    enum LifecycleState {
        RESUMED, PAUSED, DESTROYED
    }
}
