package com.qq.e.comm.plugin.crash;

/** One step of crash handling (stack filter, log writer, uploader); true stops the chain for this crash. */
interface ReportFilter {

    boolean shouldReport(CrashInfo crashInfo);
}
