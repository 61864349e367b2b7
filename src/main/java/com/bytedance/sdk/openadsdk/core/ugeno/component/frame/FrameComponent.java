/*
 * Supplies a frame widget whose view is a UGFrameLayout tied back to this component, and reveals
 * other components at set points of a playback timeline. updateProgress reads the action stored
 * under key 12 in actionMap and walks the JSON array inside it. For each entry whose type matches
 * a fixed value and whose time in seconds, converted to milliseconds and capped at the duration,
 * equals current, it finds an ancestor component and makes the entry's target id visible. The
 * pause, resume, stop and release hooks do nothing here.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.frame;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.bytedance.adsdk.ugeno.widget.framecontainer.FrameWidget;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrameComponent extends FrameWidget {


    public FrameComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {

        return fireInitEvent();
    }

    public UGFrameLayout fireInitEvent() {
        // The layout is bound to this component before it is returned, so createView hands back a
        // view that already knows its owning component.
        UGFrameLayout ugFrameLayout = new UGFrameLayout(context);
        ugFrameLayout.bindComponent(this);
        return ugFrameLayout;
    }

    @Override
    public void bind() {
        super.bind();

    }

    /**
     * 时间回调
     *
     * @param current  当前时间
     * @param duration 总时长
     */
    public void updateProgress(long current, long duration) {
        // The method has no effect unless an action is registered under key 12, that action is
        // non-null and it carries JSON.
        if (!hasAction(12)) {
            return;
        }
        TreeNode action = (TreeNode) actionMap.get(12);
        if (action == null) {
            return;
        }
        JSONObject json = action.getJson();
        if (json == null) {
            return;
        }
        String type = decrypt_string.decrypt(new int[]{29323, 255, 242, 251, 238});
        json.optString(type);
        JSONArray jsonArray = json.optJSONArray(decrypt_string.decrypt(new int[]{15555, 162, 160, 183, 170, 172, 173, 176}));
        // A missing or empty array ends the call, so nothing is revealed.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String jsonType = item.optString(type);
            // 秒转毫秒，且不超过总时长
            int time = item.optInt(decrypt_string.decrypt(new int[]{40363, 219, 217, 196, 204, 217, 206, 216, 216})) * 1000;
            if (time > duration) {
                time = (int) duration;
            }
            // The match uses exact equality, so the reveal fires only on a tick whose current
            // value is exactly time. A tick that jumps past it, for example from 2990 to 3010
            // against 3000, triggers nothing.
            if (current == time && TextUtils.equals(jsonType, decrypt_string.decrypt(new int[]{60470, 89, 88, 101, 94, 89, 65}))) {
                BaseComponent component1 = findAncestor(this);
                String id1 = item.optString(decrypt_string.decrypt(new int[]{51816, 6, 7, 12, 13, 33, 12}));
                if (component1 != null) {
                    component1.findById(id1).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void pause() {
    }

    public void resume() {

    }

    public void stop() {

    }

    public void release() {

    }

}
