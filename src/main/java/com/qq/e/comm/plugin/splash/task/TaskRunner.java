package com.qq.e.comm.plugin.splash.task;

import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.download.AdError2;

/**
 * Hands the end of a material load to the bound listener on the main thread. The owner calls
 * start or fail once per load; a listener cleared before the hand-over hears nothing.
 */
public class TaskRunner {

    public volatile TaskListener listener;

    public void start() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TaskListener l = listener;
                if (l != null) {
                    l.onStart();
                }
            }
        });
    }

    public void fail(final AdError2 error) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TaskListener l = listener;
                if (l != null) {
                    l.onFail(error);
                }
            }
        });
    }
}
