package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galbetec.nativead.RewardVideoAdWrapper;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A reward video's load through its wrapper: refused without a position, a failed request with one
 * (the ad server isn't here); the failure comes on the main thread, and not after destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoadTest {
    private final List<Integer> failures = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadFailsWithTheReasonOnTheMainThread() {
        VivoAdHelper.from().applicationInit(app, new VAdConfig("media"), new VInitCallback() {
            @Override public void suceess() { }
            @Override public void failed(VivoAdError error) { failures.add(error.getErrorCode()); }
        });
        load(null);
        load("position");
        assertEquals(List.of(BaseUnifiedAd.ERROR_NOT_READY, BaseUnifiedAd.ERROR_REQUEST_FAILED), failures);

        failures.clear();
        RewardVideoAdWrapper ad = new RewardVideoAdWrapper(app, new AdParams("position"), listener());
        ad.loadAd();
        ad.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), failures);
    }

    private void load(String position) {
        int before = failures.size();
        new RewardVideoAdWrapper(app, new AdParams(position), listener()).loadAd();
        assertEquals(before, failures.size());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UnifiedVivoRewardVideoAdListener listener() {
        return new UnifiedVivoRewardVideoAdListener() {
            @Override public void onAdFailed(VivoAdError error) { failures.add(error.getErrorCode()); }
            @Override public void onAdShow() { }
            @Override public void onAdClick() { }
            @Override public void onAdClose() { }
            @Override public void onRewardVerify() { }
        };
    }
}
