package com.efs.sdk.base.core.dispatch;

import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Sends one log on a worker thread and reports the result to LogSendHandler under its id: 0 sent,
 * -1 failed (also when the sender throws). A code log's result goes back as a code-log message.
 */
final class LogSendTask implements Runnable {
    private final LogDto log;
    private final LogSender sender;
    private final String uuid;
    private final boolean codeLog;

    LogSendTask(LogDto log, LogSender sender, String uuid, boolean codeLog) {
        this.log = log;
        this.sender = sender;
        this.uuid = uuid;
        this.codeLog = codeLog;
    }

    @Override
    public void run() {
        boolean sent = false;
        try {
            HttpResponse response = sender.send(log, true);
            sent = response != null && response.succ;
        } catch (Throwable e) {
            Log.e("efs.send", "send failed", e);
        }
        if (codeLog) {
            LogSendHandler.getInstance().sendCodeLogMessage(uuid, sent ? 0 : -1);
        } else {
            LogSendHandler.getInstance().sendLogMessage(uuid, sent ? 0 : -1);
        }
    }
}
