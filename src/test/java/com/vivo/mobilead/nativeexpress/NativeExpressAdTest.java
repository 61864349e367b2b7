package com.vivo.mobilead.nativeexpress;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A native express load: an ad that comes back with no materials fails fast with 40219 through the
 * loader to the media's listener, never ready.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {

    @Test
    public void loadFailsFastToTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> failures = new ArrayList<>();
        final List<VivoNativeExpressView> ready = new ArrayList<>();
        NativeExpressAd ad = new NativeExpressAd(app, new AdParams("position"));
        ad.setListener(new UnifiedVivoNativeExpressAdListener() {
            @Override public void onAdReady(VivoNativeExpressView adView) { ready.add(adView); }
            @Override public void onAdShow(VivoNativeExpressView adView) { }
            @Override public void onAdClose(VivoNativeExpressView adView) { }
            @Override public void onAdClick(VivoNativeExpressView adView) { }
            @Override public void onAdFailed(VivoAdError error) { failures.add(error.getErrorCode()); }
        });

        ad.doGalbeTecLoad(new AdItem(), 1000L);

        assertEquals(List.of(40219), failures);
        assertEquals(0, ready.size());
    }
}
