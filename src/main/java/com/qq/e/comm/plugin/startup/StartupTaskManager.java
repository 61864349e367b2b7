package com.qq.e.comm.plugin.startup;

import android.content.Context;

/**
 * Tasks run once after SDK init. Only SdkInitializer names this class and the tasks are not in
 * the project, so run does nothing.
 */
public class StartupTaskManager {

    private static final StartupTaskManager INSTANCE = new StartupTaskManager();

    private StartupTaskManager() {
    }

    public static StartupTaskManager getInstance() {
        return INSTANCE;
    }

    public void run(Context context) {
    }
}
