package com.qq.e.comm.plugin.callback.biz;

import com.qq.e.comm.plugin.instancecache.AdAction;
import com.qq.e.comm.plugin.instancecache.Component;

/** Per-ad landing page events. */
public interface LPCallback extends Component {

    AdAction<Void> onOpen();

    AdAction<Void> onClose();
}
