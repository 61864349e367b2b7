package com.qq.e.comm.plugin.network2;

import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.util.GDTLogger;

/** Outcome of NetworkSelector's callback registration: 1 registered, 2 failed (params hold the trace). */
class NetworkInitReporter {

    static void report(int result, ReportParams params) {
        GDTLogger.d("network callbacks: " + result + (params == null ? "" : " " + params));
    }
}
