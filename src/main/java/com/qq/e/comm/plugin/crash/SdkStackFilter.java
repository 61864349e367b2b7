/*
 * Returns false as soon as any frame's class name starts with a fixed decrypted prefix, and true
 * when no frame does.
 */
package com.qq.e.comm.plugin.crash;

import com.common.decrypt_string;

class SdkStackFilter implements ReportFilter {

    @Override
    public boolean shouldReport(CrashInfo crashInfo) {
        for (StackTraceElement stackTraceElement : crashInfo.stackTrace) {
            if (stackTraceElement.getClassName().startsWith(decrypt_string.decrypt(new int[]{61318, 229, 233, 235, 168, 247, 247, 168, 227}))) {
                return false;
            }
        }

        return true;
    }
}
