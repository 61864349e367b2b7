/*
 * Runs as a scheduled task that does nothing once the session state is stopped. It reads the
 * current session id and, when the id is usable, stores it into the session state. Otherwise it
 * reports the result of shouldSkip through onResult. Either branch logs exactly one info message.
 */
package com.ralnevan.insight.task;

import android.os.Handler;
import android.text.TextUtils;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.util.Logger2;

public class SessionTask extends BaseTask {
    SessionTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    public void run() {
        if (ApmCore.getSessionState().isStopped()) {
            return;
        }

        String sessionId = ApmCore.getSession().getId();
        String message;
        // An empty id and one fixed id value both count as unusable and take the else branch.
        if (!TextUtils.isEmpty(sessionId) && !com.common.decrypt_string.decrypt(new int[]{43973,245}).equals(sessionId)) {
            ApmCore.getSessionState().setSessionId(sessionId);
            message = com.common.decrypt_string.decrypt(new int[]{64940,247,232,201,218,197,207,201,229,200,248,205,223,199,241,140,200,197,200,140,197,223,140})+sessionId;
        } else {
            this.onResult(this.shouldSkip());
            message = com.common.decrypt_string.decrypt(new int[]{612,63,32,1,18,13,7,1,45,0,48,5,23,15,57,68,0,13,0,68,13,23,68,10,17,8,8,72,68,7,11,10,16,13,10,17,1,68,7,12,1,7,15,74});
        }

        Logger2.logInfo((Object)message);
    }
}
