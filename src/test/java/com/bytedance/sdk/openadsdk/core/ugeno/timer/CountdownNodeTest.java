package com.bytedance.sdk.openadsdk.core.ugeno.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.TemplateInfo;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.item.ViewBuilder;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A template's countdown node: the SDK's "countdown" type (registered at start-up) builds through
 * the template engine; once the node is on screen its timer runs for the template's countdown
 * seconds and then hands the node's action to the template's request handler. The template's
 * structural keys, the action config's keys and the duration param are hidden strings: they are
 * keyed with the stand-in's values for the same arrays.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownNodeTest {
    private static final String ROOT = decrypt_string.decrypt(new int[]{33911, 26, 22, 30, 25, 40, 3, 18, 26, 7, 27, 22, 3, 18});
    private static final String TYPE = decrypt_string.decrypt(new int[]{153, 237, 224, 233, 252});
    private static final String PRIMARY = decrypt_string.decrypt(new int[]{1893, 10, 11});
    private static final String ACTIONS = decrypt_string.decrypt(new int[]{38491, 51, 58, 53, 63, 55, 62, 41, 40});
    private static final String DURATION = decrypt_string.decrypt(new int[]{16941, 94, 69, 76, 70, 72, 114, 91, 76, 65, 88, 72});

    @Test
    public void countdownFiresTheNodeActionAfterItsSeconds() throws Exception {
        TimerHost.register();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> fired = new ArrayList<>();
        ViewBuilder builder = new ViewBuilder(activity);
        TemplateInfo info = new TemplateInfo();
        info.setParams(Collections.<String, Object>singletonMap(DURATION, 3));
        builder.bindTemplate("reward", info);
        builder.setAdapter(new RequestHandler() {
            @Override
            public void handle(TreeNode node, Listener listener, Callback callback) {
            }

            @Override
            public void process(BaseComponent component, String eventName, ActionConfig.ActionItem item) {
                fired.add(eventName + " " + item.getType());
            }
        });
        JSONObject action = new JSONObject().put(PRIMARY, "countdown://skip")
                .put(ACTIONS, new JSONArray().put("countdown://skip"));
        JSONObject node = new JSONObject().put(TYPE, "countdown").put("action", action.toString());
        BaseComponent<View> root = builder.createView(new JSONObject().put(ROOT, node), new JSONObject(), null);

        activity.setContentView(root.getView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[]", fired.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[countdown skip]", fired.toString());
    }
}
