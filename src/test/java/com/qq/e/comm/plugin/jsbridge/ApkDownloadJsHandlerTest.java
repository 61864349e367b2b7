package com.qq.e.comm.plugin.jsbridge;

import static org.junit.Assert.assertEquals;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.navbar.event.EventSink;
import com.qq.e.comm.plugin.request.AdType;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's download bridge: every request gets an answer. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadJsHandlerTest {
    // resumeDownloadAction's package name key (a hidden string: the stand-in's value for its array)
    private static final String PACKAGE = decrypt_string.decrypt(new int[]{16444, 76, 93, 95, 87, 93, 91, 89, 114, 93, 81, 89});

    @Test
    public void resumingADownloadThatIsNotThereIsAnswered() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        final List<Object> answers = new ArrayList<>();
        EventSink page = (EventSink) Proxy.newProxyInstance(EventSink.class.getClassLoader(),
                new Class<?>[]{EventSink.class}, (proxy, method, args) -> {
                    if ("dispatch".equals(method.getName())) {
                        answers.add(args[0]);
                    }
                    return null;
                });
        AdRecord ad = new AdRecord("app", "pos-1", "name", "trace", AdType.SPLASH, new JSONObject(), null);
        new ApkDownloadJsHandler(ad).resumeDownloadAction(page, new JSONObject().put(PACKAGE, "com.example.absent"), "cb1");
        assertEquals(1, answers.size());
    }
}
