/*
 * Waits a configured number of milliseconds on the main looper, then either starts an animation on
 * a component found by id or passes the node to a RequestHandler. schedule reads the delay from
 * the node's JSON, resolves it against the page component's data and posts message 1001.
 * handleMessage acts on that message. setListener has to be called before the delay ends for the
 * listener path to do anything.
 */
package com.bytedance.adsdk.ugeno.item.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.expression.ExpressionResolver;
import com.bytedance.adsdk.ugeno.item.AnimationManager;
import com.bytedance.adsdk.ugeno.item.AnimationInfo;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.util.MessageHandler;
import com.common.decrypt_string;

import org.json.JSONObject;

//延时触发器
public class DelayedAction implements MessageHandler.MessageCallback {
    // 定时器对象
    private Handler handler;
    // 触发时的回调对象
    private RequestHandler listener;
    private Context context;
    private TreeNode data;
    // 延迟时间
    private int delayMs;
    private BaseComponent pageInfo;

    public DelayedAction(Context context, TreeNode data, BaseComponent pageInfo) {
        handler = new MessageHandler(Looper.getMainLooper(), this);
        this.context = context;
        this.data = data;
        this.pageInfo = pageInfo;
    }

    public void setListener(RequestHandler listener) {
        this.listener = listener;
    }

    public void schedule() {
        // Without a node, nothing is posted and handleMessage never runs.
        if (data == null) return;
        String msString = data.getJson().optString(decrypt_string.decrypt(new int[]{43463, 163, 162, 171, 166, 190}));
        msString = ExpressionResolver.resolve(msString, pageInfo.getData());
        try {
            // A delay that is not an integer prints its stack trace and posts nothing.
            delayMs = Integer.parseInt(msString);
            handler.sendEmptyMessageDelayed(1001, delayMs);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            JSONObject json = data.getJson();
            // A type field equal to a fixed word chooses the animation path; any other value goes
            // to the listener.
            if (TextUtils.equals(json.optString(decrypt_string.decrypt(new int[]{30855, 243, 254, 247, 226})), decrypt_string.decrypt(new int[]{38497, 14, 15, 32, 15, 8, 12, 0, 21, 8, 14, 15}))) {
                String id = json.optString(decrypt_string.decrypt(new int[]{44347, 85, 84, 95, 94, 114, 95}));
                // The id search starts from the ancestor returned for the page component, so any
                // component in that tree can be the target.
                BaseComponent container = pageInfo.findAncestor(pageInfo).findById(id);
                JSONObject configJson = json.optJSONObject(decrypt_string.decrypt(new int[]{51478, 119, 120, 127, 123, 119, 98, 121, 100, 69, 115, 98}));
                // The animation config is parsed with the target container, so its expressions
                // resolve against that container's data, not the page's.
                AnimationInfo task = AnimationInfo.parse(configJson, container);
                AnimationManager manager = new AnimationManager(container.getView(), task);
                manager.start();
            } else {
                if (listener != null) {
                    listener.handle(data, pageInfo, pageInfo);
                }
            }
            // Clears any 1001 messages still queued, so repeated schedule calls make the action
            // run once.
            handler.removeMessages(1001);
        }
    }
}
