package com.vivo.mobilead.unified.base.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdErrorNotifierTest {

    private VivoAdError received;

    @Test
    public void floatIconFailureArrivesAfterTheCallReturns() {
        VivoAdError error = new VivoAdError(40219, "failed");
        AdErrorNotifier.notifyFloatIconFailed(new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdFailed(VivoAdError e) {
                received = e;
            }

            @Override public void onAdReady() { }
            @Override public void onAdShow() { }
            @Override public void onAdClick() { }
            @Override public void onAdClose() { }
        }, error);
        assertNull(received);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(error, received);
    }

    @Test
    public void rawCodesTwoToFiveTakeTheReportedCodeOthersKeepTheirs() {
        AdError raw = new AdError(1, "msg", null, null, null);
        AdErrorNotifier.setErrorInfo(raw, 3);
        assertEquals(4013, raw.getErrorCode());
        assertNotEquals("msg", raw.getErrorMsg());

        AdError reported = new AdError(1, "msg", null, null, null);
        AdErrorNotifier.setErrorInfo(reported, 4013);
        assertEquals(1, reported.getErrorCode());
        assertEquals("msg", reported.getErrorMsg());
    }
}
