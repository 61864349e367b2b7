package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.vnative.NativeResponse;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A load without a position is refused before any request: the failure comes on the main thread
 * after loadAd has returned, and not once the ad is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseUnifiedAdTest {
    private final List<Integer> failures = new ArrayList<>();

    @Test
    public void aLoadWithoutPositionFailsLaterAndNotAfterDestroy() {
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(), new VAdConfig("media"), null);
        ad().loadAd();
        assertEquals(List.of(), failures);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(BaseUnifiedAd.ERROR_NOT_READY), failures);

        failures.clear();
        ProVivoNativeAdPlugin destroyed = ad();
        destroyed.loadAd();
        destroyed.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), failures);
    }

    private ProVivoNativeAdPlugin ad() {
        return new ProVivoNativeAdPlugin(RuntimeEnvironment.getApplication(), new AdParams(null), new ProVivoNativeAdListener() {
            @Override public void onAdReady(List<NativeResponse> responses) { }
            @Override public void onAdFailed(VivoAdError error) { failures.add(error.getErrorCode()); }
            @Override public void onAdShow(NativeResponse response) { }
            @Override public void onAdClick(NativeResponse response) { }
        });
    }
}
