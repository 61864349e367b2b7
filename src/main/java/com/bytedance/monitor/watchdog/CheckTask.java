/*
 * Looks up a pending item from EventDispatcher and either sends it or, when nothing is pending,
 * reschedules itself for another check.
 */
package com.bytedance.monitor.watchdog;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.filecache.EventDispatcher;
import com.bytedance.diagnostics.process.LogUtils;
import com.common.decrypt_string;

public class CheckTask extends DelayedTask {

    CheckTask(Handler handler,long intervalMs,long delayTime){
        super(handler,intervalMs,delayTime);

    }

    @Override
    public void run() {
        String unSendIssueId =  EventDispatcher.getInstance().getPendingInfo();
        // An empty result, or one equal to a fixed marker string, counts as nothing pending. Only
        // this branch reschedules inside run, so after a send this method queues no further check.
        if (TextUtils.isEmpty(unSendIssueId) || decrypt_string.decrypt(new int[]{57178, 106}).equals(unSendIssueId))
        {
            reschedule(nextDelay());
            LogUtils.logInfo(decrypt_string.decrypt(new int[]{42148, 255, 224, 193, 210, 205, 199, 193, 237, 192, 240, 197, 215, 207, 249, 132, 192, 205, 192, 132, 205, 215, 132, 202, 209, 200, 200, 136, 132, 199, 203, 202, 208, 205, 202, 209, 193, 132, 199, 204, 193, 199, 207, 138}));
        } else {
            EventDispatcher.getSender().send(unSendIssueId);
            LogUtils.logInfo(decrypt_string.decrypt(new int[]{23799, 172, 179, 146, 129, 158, 148, 146, 190, 147, 163, 150, 132, 156, 170, 215, 147, 158, 147, 215, 158, 132, 215}) + unSendIssueId);
        }
    }
}
