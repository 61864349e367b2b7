package com.qq.e.comm.plugin.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.Result2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page drives reward-video ads through the bridge handler. The action names are hidden
 * strings, so only the refusals are reachable: an action the handler does not know is refused with
 * code 1000; a request without a callback target is answered on the page only (null data).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoRequestHandlerTest {

    private PageView page;

    @Before
    public void setUp() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        page = new PageViewBuilder(activity).build();
    }

    @Test
    public void unknownActionIsRefusedWithCode1000() throws Exception {
        JSONObject params = new JSONObject().put("k", "v");
        Result2<String> result = new RewardVideoRequestHandler().execute(page,
                new ActionRequest("rewardVideo", "unknownAction", "cb1", params));
        assertEquals(1000, result.getCode());
    }

    @Test
    public void requestWithoutTargetIsAnsweredOnThePageOnly() {
        Result2<String> result = new RewardVideoRequestHandler().execute(page,
                new ActionRequest("rewardVideo", "unknownAction", null, new JSONObject()));
        assertTrue(result.isSuccess());
        assertNull(result.getData());
    }
}
