/*
 * Hands the work to ThreadPools.sharedThreadPool instead of doing it on the calling thread: the
 * submitted job logs a fixed message and then passes false to ConfigManager.setFlag for the code
 * given at construction.
 */
package com.qq.e.comm.plugin.config5;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

class SubmitTask implements Runnable {
    final ConfigManager manager;
    final int code;
    SubmitTask(ConfigManager manager, int code) {
        this.manager = manager;
        this.code = code;
    }
    @Override
    public void run() {
        // run() returns as soon as the job is queued, so a caller cannot rely on setFlag having
        // run when run() returns.
        ThreadPools.sharedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Logger2.logMessage(decrypt_string.decrypt(new int[]{24528, 151, 148, 132, 147, 191, 190, 182, 185, 183}), decrypt_string.decrypt(new int[]{62614, 242, 243, 250, 247, 239, 195, 230, 242, 247, 226, 243}));
                ConfigManager.setFlag(manager, code, false);
            }
        });
    }
}
