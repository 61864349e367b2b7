package com.ae.ks.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.kwad.sdk.api.KsExitInstallListener;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KsLoadManagerWrapperTest {

    /** A Kuaishou loader that keeps the listener of each call. */
    private static KsLoadManager loader(List<Object> listeners) {
        return (KsLoadManager) Proxy.newProxyInstance(KsLoadManager.class.getClassLoader(),
                new Class<?>[]{KsLoadManager.class}, (p, m, args) -> {
                    if (m.getName().startsWith("load")) {
                        listeners.add(args[1]);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    @Test
    public void rewardLoadGoesThroughAProxyThatHandsTheAdsOn() {
        List<Object> seen = new ArrayList<>();
        List<List<KsRewardVideoAd>> loaded = new ArrayList<>();
        KsLoadManager.RewardVideoAdListener listener = new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> ads) {
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                loaded.add(ads);
            }
        };

        new KsLoadManagerWrapper(loader(seen)).loadRewardVideoAd(new KsScene.Builder(42L).build(), listener);

        KsLoadManager.RewardVideoAdListener proxy = (KsLoadManager.RewardVideoAdListener) seen.get(0);
        assertNotSame(listener, proxy);
        List<KsRewardVideoAd> ads = Collections.emptyList();
        proxy.onRewardVideoAdLoad(ads);
        assertEquals(1, loaded.size());
        assertSame(ads, loaded.get(0));
    }

    @Test
    public void missingSceneOrListenerIsPassedOnUnwrapped() {
        List<Object> seen = new ArrayList<>();
        KsLoadManagerWrapper wrapper = new KsLoadManagerWrapper(loader(seen));
        wrapper.loadFeedAd(new KsScene.Builder(7L).build(), null);
        wrapper.loadSplashScreenAd(null, null);
        assertEquals(2, seen.size());
        assertNull(seen.get(0));
        assertNull(seen.get(1));

        // a full-screen load wraps even a null listener; the proxy then drops the callbacks
        wrapper.loadFullScreenVideoAd(new KsScene.Builder(8L).build(), null);
        ((KsLoadManager.FullScreenVideoAdListener) seen.get(2)).onError(1, "x");
    }

    @Test
    public void withoutALoaderNothingIsLoaded() {
        KsLoadManagerWrapper wrapper = new KsLoadManagerWrapper(null);
        wrapper.loadInterstitialAd(new KsScene.Builder(9L).build(), null);   // reported, not loaded
        assertFalse(wrapper.showInstallDialog(new Activity(), new KsExitInstallListener() {
        }));
    }
}
