package com.qq.e.comm.plugin.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.plugin.adinfo.AdData;
import com.qq.e.comm.plugin.error.LoadError;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.splash.result.ResultCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash: a load for a position with no kept ads picks no cached ad and keeps waiting for the
 * server's answer (whose request runs through the code protector's dispatcher and never answers
 * here); clear() ends the load, so nothing reaches the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest {

    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void noKeptAdIsPickedAndClearEndsTheLoad() {
        SplashAdParams params = new SplashAdParams();
        params.appId = "app";
        params.posId = "7001";
        params.requestId = "req";
        SplashAdLoader loader = new SplashAdLoader();
        loader.init(params, new ResultCallback<AdData>() {
            @Override
            public void onSuccess(AdData result) {
                results.add(result);
            }

            @Override
            public void onError(LoadError error) {
                results.add(error);
            }
        });

        assertNull(loader.pickCachedAd());
        assertFalse(loader.isCacheInvalid());

        loader.clear();
        assertTrue(loader.isCacheInvalid());
        assertNull(loader.pickCachedAd());
        assertEquals(0, results.size());
    }
}
