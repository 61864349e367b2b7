/*
 * Runnable that logs the name of the thread running it, then calls NativeBridge.runUpdate between
 * setUpdating(true) and setUpdating(false).
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

final class WarmupTask
        implements Runnable
{

    WarmupTask()
    {
    }

    @Override
    public void run()
    {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{
                22522, 143, 138, 158, 155, 142, 159, 218, 174, 143, 136, 147,
                148, 157, 179, 190, 218, 147, 148, 218, 223, 137, 192, 218
        }), new Object[] {
                Thread.currentThread()
                        .getName()
        });
        // The boolean results of both setUpdating calls are ignored.
        NativeBridge.setUpdating(true);
        NativeBridge.runUpdate();
        NativeBridge.setUpdating(false);
    }
}
