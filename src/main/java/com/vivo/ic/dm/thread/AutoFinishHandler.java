/*
 * Runs a named handler thread's messages and shuts the thread down after ten idle seconds.
 * sendMessageAtTime records the latest time any ordinary message is scheduled for and cancels a
 * pending finish message. After each dispatch, scheduleFinish sets a finish message ten seconds
 * out, but only once the clock has reached that latest time. When the finish message arrives,
 * handleMessage asks ThreadManager to drop and quit this handler, and the finished flag stops any
 * further rescheduling.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

class AutoFinishHandler extends Handler {
    private static final String TAG = "AutoFinishHandler";
    private static final boolean DEBUG = true;
    /**
     * This is the what code of the self-sent finish message; sendMessageAtTime leaves messages
     * with this code out of the idle tracking.
     */
    private static final int FINISH_WHAT = -27;
    private static final int FINISH_DELAY_MS = 10 * 1000;
    private final String threadName;
    private boolean finished = false;
    private long lastMessageTime = -1L;

    AutoFinishHandler(final String name, final Looper looper) {
        super(looper);
        this.threadName = name;
        log(com.common.decrypt_string.decrypt(new int[]{22828, 79, 94, 73, 77, 88, 73, 12, 68, 77, 66, 72, 64, 73, 94}));
    }

    private void scheduleFinish() {
        if (finished)
            return;
        final long currentUpTime = SystemClock.uptimeMillis();
        // This is negative while a later message is still due. For example, a message sent at
        // uptime 1000 with a 5000 ms delay sets lastMessageTime to 6000, so a dispatch at 3000
        // gives -3000 and sets nothing, while the dispatch at 6000 sets the finish for about
        // 16000.
        final long time = currentUpTime - lastMessageTime;
        log(com.common.decrypt_string.decrypt(new int[]{15266, 195, 215, 214, 205, 240, 199, 207, 205, 212, 199, 241, 199, 206, 196, 130}) + time + com.common.decrypt_string.decrypt(new int[]{24923, 54, 40}));
        if (time >= 0) {
            removeMessages(FINISH_WHAT);
            sendEmptyMessageDelayed(FINISH_WHAT, FINISH_DELAY_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(com.common.decrypt_string.decrypt(new int[]{46078, 154, 151, 141, 142, 159, 138, 157, 150, 179, 155, 141, 141, 159, 153, 155, 222, 147, 141, 153, 196}) + msg.what);
        super.dispatchMessage(msg);
        scheduleFinish();
    }

    @Override
    public void handleMessage(final Message msg) {
        log(com.common.decrypt_string.decrypt(new int[]{49694, 118, 127, 112, 122, 114, 123, 83, 123, 109, 109, 127, 121, 123, 62, 115, 109, 121, 36}) + msg.what);
        if (msg.what == FINISH_WHAT) {
            ThreadManager.getInstance().quitHandler(threadName);
            removeMessages(FINISH_WHAT);
            finished = true;
            return;
        }
        super.handleMessage(msg);
    }

    @Override
    public boolean sendMessageAtTime(final Message msg, final long uptimeMillis) {
        log(com.common.decrypt_string.decrypt(new int[]{16152, 107, 125, 118, 124, 85, 125, 107, 107, 121, 127, 125, 89, 108, 76, 113, 117, 125, 56, 117, 107, 127, 34}) + msg.what);
        if (msg.what != FINISH_WHAT && lastMessageTime < uptimeMillis) {
            lastMessageTime = uptimeMillis;
            removeMessages(FINISH_WHAT);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(final String msg) {
        final String message = threadName + com.common.decrypt_string.decrypt(new int[]{40525, 109}) + msg;
        VLog.d(com.common.decrypt_string.decrypt(new int[]{22875, 26, 46, 47, 52, 29, 50, 53, 50, 40, 51, 19, 58, 53, 63, 55, 62, 41}), message);
    }
}
