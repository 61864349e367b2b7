package com.bytedance.sdk.openadsdk.core.jsbridge;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.listener.CloseListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page's close call goes through the bridge host to the owner's close listener; the page gets
 * an empty answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseHandlerTest {
    @Test
    public void pageCloseReachesOwner() throws Exception {
        final int[] closed = {0};
        AdInfoModel model = new AdInfoModel(RuntimeEnvironment.getApplication())
                .setCloseListener(new CloseListener() {
                    @Override
                    public void onClose() {
                        closed[0]++;
                    }
                });

        JSONObject reply = new CloseHandler(model).handle(new JSONObject(), null);

        assertEquals(1, closed[0]);
        assertEquals(0, reply.length());
    }
}
