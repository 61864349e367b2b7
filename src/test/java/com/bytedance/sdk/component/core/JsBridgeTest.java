package com.bytedance.sdk.component.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The JS bridge from its entry: Dispatcher2.builder(SSWebView)...build() adds the bridge to the
 * web view as a script interface, register() adds a method, the page's invokeMethod(json) reaches the
 * handler and the reply is evaluated as script in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * The call's JSON keys as the string stand-in gives them (the code looks them up by hidden name).
     */
    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    private SSWebView webView;
    private String bridgeName;
    private final List<String> reports = new ArrayList<>();
    private final List<Integer> params = new ArrayList<>();
    private Dispatcher2 dispatcher;

    @Before
    public void setUp() {
        webView = new SSWebView(RuntimeEnvironment.getApplication());
        webView.loadUrl("https://page.test/index.html");
        BridgeBuilder builder = Dispatcher2.builder(webView);
        builder.reporter = new Monitor() {
            @Override
            public void reportCall(String url, String method) {
                reports.add("call " + method);
            }

            @Override
            public void reportError(String url, String method, int kind) {
                reports.add("error " + method + " " + kind);
            }
        };
        dispatcher = builder.setSerializer(new Serializer() {
            @Override
            public <T> T deserialize(String json, Type type) {
                throw new UnsupportedOperationException();
            }

            @Override
            public <T> String serialize(T value) {
                throw new UnsupportedOperationException();
            }
        }).enableForceSync().build();
        dispatcher.register("getSize", new Handler2<JSONObject, JSONObject>() {
            @Override
            protected JSONObject handle(JSONObject params, CallContext callContext) throws Exception {
                JsBridgeTest.this.params.add(params.getInt("w"));
                return new JSONObject().put("size", params.getInt("w") * 2);
            }
        });
        bridgeName = builder.bridgeName;
    }

    private WebViewBridge bridge() {
        return (WebViewBridge) shadowOf(webView.getWebView()).getJavascriptInterface(bridgeName);
    }

    private String lastScript() {
        return shadowOf(webView.getWebView()).getLastEvaluatedJavascript();
    }

    private void call(String method, String callbackId) throws Exception {
        JSONObject json = new JSONObject()
                .put(key(26227, 44, 44, 16, 18, 31, 31, 17, 18, 16, 24, 44, 26, 23), callbackId)
                .put(key(46119, 65, 82, 73, 68), method)
                .put(key(14410, 21, 21, 39, 57, 45, 21, 62, 51, 58, 47), "call")
                .put(key(6262, 6, 23, 4, 23, 27, 5), new JSONObject().put("w", 21))
                .put(key(65434, 208, 201, 201, 222, 209), "JSSDK");
        bridge().invokeMethod(json.toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageCallReachesHandlerAndReplyGoesBack() throws Exception {
        call("getSize", "cb1");
        // The reply names the page's callback id (its result wrapper is hidden text, so the
        // result arrives as an empty object under the string stand-in).
        assertTrue(lastScript().contains("cb1"));
        assertEquals(Integer.valueOf(21), params.get(0));
        assertEquals("call getSize", reports.get(0));
    }

    @Test
    public void taskAnswersLaterAndOnlyOnce() throws Exception {
        final List<Task<JSONObject, JSONObject>> started = new ArrayList<>();
        dispatcher.register("later", new Task.TaskFactory() {
            @Override
            public Task create() {
                Task<JSONObject, JSONObject> task = new Task<JSONObject, JSONObject>() {
                    @Override
                    protected void execute(JSONObject params, CallContext engine) {
                        started.add(this);
                    }

                    @Override
                    protected void onCancel() {
                    }
                };
                return task;
            }
        });
        call("later", "cb3");
        assertEquals(1, started.size());
        // No reply until the task reports its result.
        assertTrue(lastScript() == null || !lastScript().contains("cb3"));
        started.get(0).onSuccess(new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastScript().contains("cb3"));
        // A second result of the same task is refused (an exception only while logging is on).
        Logger2.setEnabled(true);
        try {
            started.get(0).onError(new Exception("late"));
            fail();
        } catch (IllegalStateException expected) {
        } finally {
            Logger2.setEnabled(false);
        }
    }

    @Test
    public void unknownMethodIsReportedAndAnswered_andNothingAfterStart() throws Exception {
        call("noSuchMethod", "cb2");
        assertTrue(lastScript().contains("cb2"));
        assertEquals("error noSuchMethod 2", reports.get(0));
        assertTrue(params.isEmpty());

        // start() releases the bridge: the interface is removed and later calls get no reply.
        WebViewBridge bridge = bridge();
        dispatcher.start();
        assertNull(bridge());
        bridge.invokeMethod("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastScript().contains("cb2"));
        assertEquals(2, reports.size());
    }
}
