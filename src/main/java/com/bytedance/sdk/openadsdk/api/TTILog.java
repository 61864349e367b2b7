package com.bytedance.sdk.openadsdk.api;

import java.io.PrintWriter;

/** A log sink the host hands to the SDK: crash blocks are written to it line by line. */
public interface TTILog {
    void writeLine(String tag, String message);

    void writeThrowable(String tag, Throwable throwable);

    PrintWriter getWriter();
}
