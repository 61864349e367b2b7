package com.qq.ads.comm.plugin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.List;

/** About the host app's processes. */
public class ProcessInfoUtil {

    private ProcessInfoUtil() {
    }

    /** How many processes of this app run now; 0 when it cannot be read. */
    public static int getProcessCount() {
        try {
            Context context = PluginManager.getInstance().getAppContext();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            int count = 0;
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.uid == Process.myUid()) {
                        count++;
                    }
                }
            }
            return count;
        } catch (Throwable e) {
            return 0;
        }
    }
}
