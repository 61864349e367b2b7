package com.valtevio.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * No vendor id service is on this device: the MSA helper reports no support, and the fetch ends
 * in one callback, at once, without waiting for the timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class OaidSDKTest {

    @Test
    public void fetchWithoutIdServiceAnswersOnce() {
        Application app = RuntimeEnvironment.getApplication();
        List<OaidParam> results = new ArrayList<>();

        OaidSDK.getInstance().fetchOaid(app, (param, info) -> results.add(param));

        assertEquals(1, results.size());
        assertNotNull(results.get(0).getOaid());
        // a late answer (the timeout, a second provider) is dropped
        OaidManager.getInstance().onOAIDResult("late", "late", (param, info) -> results.add(param));
        assertEquals(1, results.size());
    }
}
