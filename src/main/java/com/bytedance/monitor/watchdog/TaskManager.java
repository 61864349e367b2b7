/*
 * Builds a fixed set of DelayedTask objects through a private constructor reached via create, and
 * runTasks starts each of them in list order.
 */
package com.bytedance.monitor.watchdog;

import android.content.Context;
import android.os.Handler;

import com.bytedance.diagnostics.process.LogUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the delayed tasks and starts them.
 */
public final class TaskManager {

    private List<DelayedTask> tasks = new ArrayList<>(3);

    private TaskManager(Handler mHandler, Context context) {

        // Only one CheckTask is created, with an interval of 0 and a delay of 15000 ms passed on
        // to DelayedTask.
        DelayedTask checkTask = new CheckTask(mHandler,0,15000L);
        tasks.add(checkTask);

    }

    public static TaskManager create(Handler mHandler, Context context) {
        return new TaskManager(mHandler, context);
    }

    public void runTasks() {
        LogUtils.logInfo(decrypt_string.decrypt(new int[]{26165, 110, 102, 86, 93, 80, 81, 64, 89, 80, 97, 84, 70, 94, 120, 84, 91, 84, 82, 80, 71, 104, 21, 80, 77, 80, 86, 64, 65, 80, 25, 21, 65, 84, 70, 94, 21, 70, 92, 79, 80, 8}) + tasks.size());
        for (DelayedTask task : tasks) {
            try {
                // Any Throwable from execute is swallowed, so one failing task cannot stop the
                // remaining tasks from starting.
                task.execute();
            } catch (Throwable throwable) {
                //ignore
            }
        }
    }
}
