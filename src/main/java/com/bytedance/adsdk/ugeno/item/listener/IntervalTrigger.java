/*
 * Fires a node's listener after an interval on the main looper and, when the node's JSON asks for
 * it, keeps firing at that interval. start resolves the interval text against the host's data,
 * parses it, reads the repeat flag and posts message 1001. handleMessage calls the listener and
 * either posts the message again or clears it. Repetition stops when the context is a finishing
 * Activity.
 */
package com.bytedance.adsdk.ugeno.item.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.expression.ExpressionResolver;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.util.MessageHandler;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 功能描述：间隔触发器，先间隔x时间，不重复或重复处理
 */
public class IntervalTrigger implements MessageHandler.MessageCallback {
    // 定时器对象
    private Handler handler;
    // 触发时的回调对象
    private RequestHandler listener;
    private Context context;
    private TreeNode data;
    private BaseComponent host;

    // 间隔时间
    private int intervalMs;
    // 是否重复
    private boolean repeating;

    public IntervalTrigger(Context context, TreeNode tree, BaseComponent container) {
        handler = new MessageHandler(Looper.getMainLooper(), this);
        this.context = context;
        this.data = tree;
        this.host = container;
    }

    public void setListener(RequestHandler listener) {
        this.listener = listener;
    }

    public void start() {
        if (data == null) return;
        JSONObject json = data.getJson();
        // The second argument is the text used when the interval key is absent.
        String msString = json.optString(decrypt_string.decrypt(new int[]{41133, 196, 195, 217, 200, 223, 219, 204, 193}), decrypt_string.decrypt(new int[]{54140, 68, 76, 76, 76}));
        msString = ExpressionResolver.resolve(msString, host.getData());
        try {
            // A non-integer interval prints its stack trace and returns before anything is posted.
            intervalMs = Integer.parseInt(msString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        try {
            // optBoolean gives false when the key is missing, so the trigger fires once by
            // default.
            repeating = json.optBoolean(decrypt_string.decrypt(new int[]{29270, 36, 51, 38, 51, 55, 34}));
            handler.sendEmptyMessageDelayed(1001, intervalMs);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            // This stop check applies only when the context is an Activity; with any other Context
            // a repeating trigger keeps going.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                // 页面已关闭，不再触发
                handler.removeMessages(1001);
                return;
            }
            if (listener != null) {
                listener.handle(data, host, host);
            }
            // The next message is posted only after the listener returns, so the gap between calls
            // is the interval plus the listener's own running time.
            if (repeating) {
                // 处理间隔逻辑
                handler.sendEmptyMessageDelayed(1001, intervalMs);
            } else {
                // Clears any other 1001 messages, so several start calls still end after a single
                // non-repeating firing.
                handler.removeMessages(1001);
            }
        }
    }
}
