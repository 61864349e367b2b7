package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.web.AdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A loader's ad list fetch with no ad server here: the request fails fast and the listener hears of
 * it once, with the request's id, and never of a success.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFetchRequestTest {

    @Test
    public void fetchWithoutServerFailsOnceWithTheRequestId() {
        final List<AdError> failures = new ArrayList<>();
        final List<List<AdItem>> successes = new ArrayList<>();
        long start = System.currentTimeMillis();
        AdFetchRequest.create().setReqId("req-1").setAdType(3).setMaterialType(1).setPositionId("position")
                .setTimeout(10000L).setAdCount(1).setListener(new AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdItem> adItems, long costTime) {
                        successes.add(adItems);
                    }

                    @Override
                    public void onFailed(AdError adError) {
                        failures.add(adError);
                    }
                }).run();
        assertTrue(System.currentTimeMillis() - start < 5000L);
        assertEquals(0, successes.size());
        assertEquals(1, failures.size());
        assertEquals("req-1", failures.get(0).getADID());
        assertTrue(failures.get(0).getErrorCode() != 0);
    }
}
