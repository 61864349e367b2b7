package com.ralnevan.insight.runtime;

import com.ralnevan.insight.util.CrashFileUtils;

import java.io.File;

/**
 * CPU time of a thread of this process in ms, from /proc: user plus system clock ticks (100 a
 * second).
 */
public class ThreadCpuClock {

    public static long read(int tid) throws Exception {
        String stat = CrashFileUtils.readText(new File("/proc/self/task/" + tid + "/stat"), null);
        String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
        return (Long.parseLong(fields[11]) + Long.parseLong(fields[12])) * 10L;
    }
}
