package com.qq.e.comm.plugin.callback.biz;

import com.qq.e.comm.plugin.instancecache.AdAction;
import com.qq.e.comm.plugin.instancecache.Component;

/** Per-ad dialog events: a dialog was shown or dismissed (the value tells the page state or dialog kind). */
public interface DialogStateCallback extends Component {

    AdAction<Integer> onShow();

    AdAction<Integer> onDismiss();
}
