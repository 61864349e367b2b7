package com.bytedance.sdk.openadsdk.core.jsbridge;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.ugeno.ResultCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page result without its code is a failure with code 0 and an empty message, and the page still
 * gets an empty answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultHandlerTest {
    @Test
    public void resultWithoutCodeIsFailure() throws Exception {
        final StringBuilder calls = new StringBuilder();
        ResultHandler handler = new ResultHandler(new ResultCallback() {
            @Override
            public void onSuccess() {
                calls.append("success;");
            }

            @Override
            public void onFailure(int code, String message) {
                calls.append("failure ").append(code).append(" '").append(message).append("';");
            }
        });

        JSONObject reply = handler.handle(new JSONObject(), null);

        assertEquals("failure 0 '';", calls.toString());
        assertEquals(0, reply.length());
    }
}
