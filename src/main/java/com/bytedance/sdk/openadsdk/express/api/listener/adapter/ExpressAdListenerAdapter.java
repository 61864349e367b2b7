package com.bytedance.sdk.openadsdk.express.api.listener.adapter;

import android.view.View;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * The host's express ad listener reached through its bridge (render result, show, click). Without
 * a bridge the callbacks go nowhere; the SDK's own renderers override them.
 */
public class ExpressAdListenerAdapter {
    public static final int ON_RENDER_FAIL = 121201;
    public static final int ON_RENDER_SUCCESS = 121202;
    public static final int ON_SHOW = 121203;
    public static final int ON_CLICKED = 121204;

    private final Bridge bridge;

    public ExpressAdListenerAdapter(Bridge bridge) {
        this.bridge = bridge;
    }

    private void send(int id, Object first, Object second, Object third) {
        if (bridge != null) {
            bridge.call(id, f.u(3).u(0, first).u(1, second).u(2, third).f(), Void.class);
        }
    }

    public void onRenderFail(View view, String message, int code) {
        send(ON_RENDER_FAIL, view, message, code);
    }

    /** width and height in dp. */
    public void onRenderSuccess(View view, float width, float height) {
        send(ON_RENDER_SUCCESS, view, width, height);
    }

    public void onAdShow(View view, int type) {
        send(ON_SHOW, view, type, null);
    }

    public void onAdClicked(View view, int type) {
        send(ON_CLICKED, view, type, null);
    }
}
