package com.bytedance.sdk.component.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;

import com.bytedance.sdk.component.webview.WebViewHost;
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
 * The JS bridge from its entry: Dispatcher2.builder(host)...build() adds the bridge to the web
 * view as a script interface, register() adds a method, the page's invokeMethod(json) reaches the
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

    private final List<String> scripts = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private final List<Integer> params = new ArrayList<>();
    private Object scriptInterface;
    private Dispatcher2 dispatcher;

    @Before
    public void setUp() {
        final View view = new View(RuntimeEnvironment.getApplication());
        WebViewHost host = new WebViewHost() {
            @Override
            public String getUrl() {
                return "https://page.test/index.html";
            }

            @Override
            public View getView() {
                return view;
            }

            @Override
            public View getWebView() {
                return view;
            }

            @Override
            public void addJavascriptInterface(Object object, String name) {
                scriptInterface = object;
            }

            @Override
            public void removeJavascriptInterface(String name) {
                scriptInterface = null;
            }

            @Override
            public void evaluateScript(String script, ValueCallback<String> callback) {
                scripts.add(script);
            }

            @Override
            public void loadUrl(String url) {
            }
        };
        BridgeBuilder builder = Dispatcher2.builder(host);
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
    }

    private void call(String method, String callbackId) throws Exception {
        JSONObject json = new JSONObject()
                .put(key(26227, 44, 44, 16, 18, 31, 31, 17, 18, 16, 24, 44, 26, 23), callbackId)
                .put(key(46119, 65, 82, 73, 68), method)
                .put(key(14410, 21, 21, 39, 57, 45, 21, 62, 51, 58, 47), "call")
                .put(key(6262, 6, 23, 4, 23, 27, 5), new JSONObject().put("w", 21))
                .put(key(65434, 208, 201, 201, 222, 209), "JSSDK");
        ((WebViewBridge) scriptInterface).invokeMethod(json.toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageCallReachesHandlerAndReplyGoesBack() throws Exception {
        call("getSize", "cb1");
        assertEquals(1, scripts.size());
        // The reply names the page's callback id (its result wrapper is hidden text, so the
        // result arrives as an empty object under the string stand-in).
        assertTrue(scripts.get(0).contains("cb1"));
        assertEquals(Integer.valueOf(21), params.get(0));
        assertEquals("call getSize", reports.get(0));
    }

    @Test
    public void unknownMethodIsReportedAndAnswered_andNothingAfterStart() throws Exception {
        call("noSuchMethod", "cb2");
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0).contains("cb2"));
        assertEquals("error noSuchMethod 2", reports.get(0));
        assertTrue(params.isEmpty());

        // start() releases the bridge: the interface is removed and later calls get no reply.
        WebViewBridge bridge = (WebViewBridge) scriptInterface;
        dispatcher.start();
        assertEquals(null, scriptInterface);
        bridge.invokeMethod("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scripts.size());
    }
}
