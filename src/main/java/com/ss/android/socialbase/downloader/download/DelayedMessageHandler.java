/*
 * Runs DelayTask callbacks on one background Looper that every instance shares; the thread starts
 * when LooperHolder is first touched. sendDelayed posts a message with what 0 that carries the
 * task. On the looper thread, handleMessage calls getDelay and, if the result is above 0, posts
 * the task again after that many milliseconds. A task therefore repeats until it returns 0 or
 * less, or until release clears the handler. After release, every later sendDelayed call,
 * including a repost from handleMessage, does nothing.
 */
package com.ss.android.socialbase.downloader.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;

/**
 * 在共享的后台 Looper 上执行延迟任务，任务返回大于 0 的延迟时会按该延迟再次执行。
 */
public final class DelayedMessageHandler implements Handler.Callback {
    /**
     * Volatile because release may run on another thread; once the field is null, sendDelayed
     * stops posting.
     */
    private volatile Handler handler;

    private static class LooperHolder {
        private static final Looper looper;

        static {
            // The thread starts before getLooper is called, and getLooper waits until the thread's
            // Looper exists.
            HandlerThread thread = new HandlerThread(
                    decrypt_string.decrypt(
                            new int[]{62956, 168, 131, 155, 130, 128, 131, 141, 136, 187, 141, 152, 143, 132, 168, 131, 139}));
            thread.start();
            looper = thread.getLooper();
        }
    }

    public DelayedMessageHandler() {
        this.handler = new Handler(LooperHolder.looper, this);
    }

    public static Looper getLooper() {
        return LooperHolder.looper;
    }

    public void sendDelayed(DelayTask delayTask, long delayMs) {
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            Message message = Message.obtain();
            message.what = 0;
            message.obj = delayTask;
            currentHandler.sendMessageDelayed(message, delayMs);
        }
    }

    public void release() {
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            this.handler = null;
            currentHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            try {
                DelayTask delayTask = (DelayTask) message.obj;
                long delayMs = delayTask.getDelay();
                if (delayMs > 0) {
                    sendDelayed(delayTask, delayMs);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // Returning true tells Handler the message was handled, including messages with any other
        // what value, which are dropped.
        return true;
    }

    public interface DelayTask {
        long getDelay();
    }
}
