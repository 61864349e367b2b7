package com.qq.e.comm.plugin.navbar.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;
import com.qq.e.comm.plugin.jsbridge.Action;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's bridge messages. Keys and names are hidden strings: the stand-in's values for their arrays. */
@RunWith(RobolectricTestRunner.class)
public class DefaultUriHandlerTest {

    private static String hidden(int... data) {
        return decrypt_string.decrypt(data);
    }

    @Test
    public void batchMessageDispatchesEachElement() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PageView page = new PageViewBuilder(activity).build();
        final List<ActionRequest> ran = new ArrayList<>();
        page.getEventSink().registerAction(new Action() {
            @Override
            public String getName() {
                return "ping";
            }

            @Override
            public void execute(PageView view, ActionRequest request) {
                ran.add(request);
            }
        });
        String elementAction = hidden(11166, 255, 253, 234, 247, 241, 240);
        JSONArray batch = new JSONArray()
                .put(new JSONObject().put(elementAction, "ping"))
                .put(new JSONObject().put(elementAction, "ping"));
        JSONObject message = new JSONObject()
                .put(hidden(19304, 15, 12, 28, 34, 42), hidden(45455, 200, 203, 219, 197, 252, 205, 253, 230, 235, 232, 234))
                .put(hidden(182, 197, 211, 196, 192, 223, 213, 211), hidden(15744, 244, 229, 237, 240, 236, 225, 244, 229))
                .put(hidden(710, 167, 165, 178, 175, 169, 168), hidden(6047, 242, 234, 243, 235, 246, 222, 252, 235, 246, 240, 241))
                .put(hidden(60132, 148, 133, 150, 133, 137, 151), batch.toString());

        Result2<String> result = page.getEventSink().handleMessage(message.toString());

        assertTrue(result.isSuccess());
        assertEquals(2, ran.size());
    }
}
