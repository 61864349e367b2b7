/*
 * A Handler that runs a repeating tick on a given looper. startTicking posts a message with what 1
 * after intervalMillis; dispatchMessage picks it up and handleTick counts the tick, calls
 * listener.onTick(name) and posts the next message. When maxTicks is 1 or more it caps the number
 * of onTick calls; otherwise ticks go on until stopTicking removes the pending message.
 */
package com.vivo.sdkplugin.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

public class TickHandler extends Handler {

    /**
     * Never reset, so once the cap is reached, calling startTicking again produces one message
     * that ends at once.
     */
    private int count = 0;
    private final String name;
    private final long intervalMillis;
    private final int maxTicks;
    private final Checker listener;

    public TickHandler(Looper looper,
                       String tag,
                       long intervalMillis,
                       int maxTicks,
                       Checker listener) {

        super(looper);

        this.name = tag;
        this.intervalMillis = intervalMillis;
        this.maxTicks = maxTicks;
        this.listener = listener;
    }

    private void handleTick() {
        String message = decrypt_string.decrypt(new int[]{25432, 3, 21, 23, 22, 17, 12, 23, 10, 7, 30, 20, 23, 25, 12, 5, 61,
                32, 61, 59, 45, 44, 61, 21, 55, 54, 49, 44, 55, 42, 98, 59, 45, 42, 42, 61, 54, 44, 101}) + count
                + decrypt_string.decrypt(new int[]{24323, 47, 35, 110, 98, 123, 35, 62, 35}) + maxTicks
                + decrypt_string.decrypt(new int[]{9400, 148, 152, 204, 217, 203, 211, 246, 217, 213, 221, 152, 133,
                152}) + name + decrypt_string.decrypt(new int[]{54297, 53, 57, 109, 112, 116, 124, 57, 36, 57})
                + intervalMillis;
        LOG.d(decrypt_string.decrypt(new int[]{52897, 236, 206, 207, 200, 213, 206, 211, 233, 192, 207, 197, 205, 196,
                211}), message);

        // a limit below 1 means ticking without end
        int limit = maxTicks;
        // For example, with maxTicks 3 the listener runs while count is 0, 1 and 2; the fourth
        // message sees 3 <= 3 and returns without posting, which ends the chain. With maxTicks 0
        // the first test fails, so ticking never stops on its own.
        if (limit >= 1 && limit <= count) {
            return;
        }
        count++;
        Checker checker = this.listener;
        if (checker != null) {
            checker.onTick(name);
        }
        // The next tick is posted only after the listener returns, so the gap is intervalMillis
        // plus the time onTick takes.
        Message tickMessage = createTickMessage();
        this.sendMessageDelayed(tickMessage, intervalMillis);
    }

    private Message createTickMessage() {
        Message message = new Message();
        // The what value 1 marks tick messages, so hasMessages and removeMessages with 1 affect
        // only ticks.
        message.what = 1;
        return message;
    }

    public void startTicking() {
        // Removing any pending tick keeps a single chain running, and a restart pushes the next
        // tick a full interval away.
        boolean hasTicking = this.hasMessages(1);
        if (hasTicking) {
            this.removeMessages(1);
        }
        Message tickMessage = createTickMessage();
        this.sendMessageDelayed(tickMessage, intervalMillis);
    }

    public void stopTicking() {
        removeMessages(1);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The default handling runs first; ticks are recognised here rather than in handleMessage.
        super.dispatchMessage(msg);

        int what = msg.what;
        if (what == 1) {
            handleTick();
        }
    }
}
