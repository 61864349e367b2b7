/*
 * Captures a thread's stack and reports it as one text event, 9130010, through StatReporter. When
 * enabled, it scans from the outermost frame inward for the first frame whose text starts with any
 * of three prefixes. It then keeps frames from the top of the stack down to one frame past that
 * match. When disabled, the whole stack is kept. An empty text is sent with result 1 and no text
 * parameter; a non-empty one is sent with result 0.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;

class StackTraceReporter {
    private boolean enabled = true;

    private void reportMessage(String text) {
        ReportParams params = new ReportParams();
        // The text parameter is added only when non-empty, so the result code alone marks an empty
        // report.
        boolean textNotEmpty = !TextUtils.isEmpty(text);
        if (textNotEmpty) {
            params.put(decrypt_string.decrypt(new int[]{14529, 172, 178, 166}), text);
        }
        ReportEvent reportEvent = new ReportEvent(9130010);
        reportEvent.setResult(textNotEmpty ? 0 : 1);
        reportEvent.setParams(params);
        StatReporter.report(reportEvent);
    }

    public void reportStackTrace(Thread thread) {
        StackTraceElement[] stackTraceElements = thread.getStackTrace();
        // An empty stack, for example from a thread that has ended, gives -1, so the report is
        // empty in either mode.
        int maxIndex = stackTraceElements.length - 1;
        if (enabled) {
            // 若没有匹配的栈帧, maxIndex 最终为 -1, 上报内容为空
            for (; maxIndex >= 0; maxIndex--) {
                String stackMessage = stackTraceElements[maxIndex].toString();
                if (stackMessage.startsWith(decrypt_string.decrypt(new int[]{23174, 229, 233, 235, 168, 247, 247, 168, 227}))
                        || stackMessage.startsWith(decrypt_string.decrypt(new int[]{19922, 177, 189, 191, 252, 166, 183, 188, 177, 183, 188, 166, 252, 179, 191, 161}))
                        || stackMessage.startsWith(decrypt_string.decrypt(new int[]{44200, 203, 199, 197, 134, 220, 205, 198, 203, 205, 198, 220, 134, 207, 201, 220, 192, 205, 218, 205, 218}))) {
                    // Example with 10 frames: a match at index 4 keeps frames 0 to 5, and a match
                    // at index 9 is capped at 9, which keeps all of them.
                    maxIndex = Math.min(maxIndex + 1, stackTraceElements.length - 1);
                    break;
                }
            }
        }

        StringBuilder traceBuilder = new StringBuilder();
        // Index 0 is the innermost frame, so the text runs from the most recent call outward, each
        // frame followed by a separator.
        for (int i = 0; i <= maxIndex; i++) {
            traceBuilder.append(stackTraceElements[i].toString());
            traceBuilder.append(decrypt_string.decrypt(new int[]{24257, 204, 203}));
        }
        reportMessage(traceBuilder.toString());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
