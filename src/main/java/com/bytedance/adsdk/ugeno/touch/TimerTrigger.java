/*
 * Repeatedly fires a component's actions on the main thread with a fixed delay. handle() reads a
 * count and an interval from params, then posts message 1001; each delivery in handleMessage fires
 * the actions and reposts until the count is used up.
 */
package com.bytedance.adsdk.ugeno.touch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.adsdk.ugeno.event.touch.InteractionHandler;
import com.bytedance.adsdk.ugeno.util.MessageHandler;
import com.bytedance.adsdk.ugeno.util.NumberParser;
import com.common.decrypt_string;

public class TimerTrigger extends InteractionHandler implements MessageHandler.MessageCallback {

    private Handler handler;
    /**
     * Delay in ms before the first and each later firing; 5000 is both the default and the parse
     * fallback.
     */
    private int intervalMs = 5000;
    private int repeatCount;

    public TimerTrigger(Context context) {
        super(context);
        handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handle(Object... args) {
        if (params != null) {
            repeatCount = NumberParser.parseInt(params.get(decrypt_string.decrypt(new int[]{39087, 195, 192, 192, 223})), 0);
            intervalMs = NumberParser.parseInt(params.get(decrypt_string.decrypt(new int[]{28716, 72, 89, 94, 77, 88, 69, 67, 66})), 5000);
        }

        handler.sendEmptyMessageDelayed(1001, intervalMs);
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            triggerListener.onTriggered(component, eventType, triggerConfig.getActions());
            // a count of 0 or less keeps firing; a positive count fires that many times
            if (repeatCount <= 0) {
                handler.sendEmptyMessageDelayed(1001, intervalMs);
            } else if (--repeatCount > 0) {
                handler.sendEmptyMessageDelayed(1001, intervalMs);
            } else {
                handler.removeMessages(1001);
            }
        }
    }
}
