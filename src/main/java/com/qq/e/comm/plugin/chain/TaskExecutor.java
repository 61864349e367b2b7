/*
 * execute, submit and the private checkState hand the context, and the callback where present, to
 * gdtadv with their own selector numbers. The class also holds a static AtomicInteger counter.
 */
package com.qq.e.comm.plugin.chain;

import java.util.concurrent.atomic.AtomicInteger;

import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;
import yaq.gdtadv;

public class TaskExecutor {
    private static final AtomicInteger runningCount = new AtomicInteger();

    public static void execute(final AdContext ctx, final DownloadUiHandler cb) {
        gdtadv.getVresult(184, 1, ctx, cb);
    }

    private static boolean checkState(final AdContext ctx) {
        return gdtadv.getZresult(185, 1, ctx);
    }

    public static void submit(final AdContext ctx, final DownloadUiHandler cb) {
        gdtadv.getVresult(186, 1, ctx, cb);
    }
}
