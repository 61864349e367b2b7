package com.qq.e.comm.plugin.pageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.AdSlot;
import com.qq.e.comm.plugin.adconfig.CompetitionResult;
import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Mediation, one slot: the page loader runs its bidding round (primary items), its server round
 * (none configured here) and its waterfall (backup items), and hands the owner one winner: the
 * highest bid of the round, with every item that took part.
 */
@RunWith(RobolectricTestRunner.class)
public class SimplePageLoaderTest {

    private final List<Object> ads = new ArrayList<>();
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    // The slot's config as the mediation config carries it (its keys are hidden strings).
    private static AdSlot slot() throws Exception {
        JSONObject json = new JSONObject();
        json.put(decrypt_string.decrypt(new int[]{40197, 104, 96, 97, 108, 100, 113, 108, 106, 107, 90, 108, 97}), "slot-1");
        // overall timeout, bidding round timeout, waterfall batch timeout and size
        json.put(decrypt_string.decrypt(new int[]{30504, 92, 71, 92, 73, 68, 119, 92, 65, 69, 77, 71, 93, 92}), 5000);
        json.put(decrypt_string.decrypt(new int[]{33030, 99, 126, 118, 89, 97, 116, 105, 115, 118, 89, 111, 98}), 3000);
        json.put(decrypt_string.decrypt(new int[]{41833, 11, 0, 13, 13, 0, 7, 14, 54, 29, 0, 4, 12, 6, 28, 29}), 3000);
        json.put(decrypt_string.decrypt(new int[]{1665, 241, 224, 243, 224, 237, 237, 228, 237, 222, 226, 238, 244, 239, 245}), 1);
        // two bidders and one waterfall item
        json.put(decrypt_string.decrypt(new int[]{6398, 156, 151, 154, 154, 151, 144, 153, 161, 157, 145, 144, 152, 151, 153}),
                new JSONArray().put(new JSONObject()).put(new JSONObject()));
        json.put(decrypt_string.decrypt(new int[]{50095, 216, 206, 219, 202, 221, 201, 206, 195, 195, 240, 204, 192, 193, 201, 198, 200}),
                new JSONArray().put(new JSONObject()));
        return new AdSlot(json);
    }

    private static CompetitionResult<Object> bid(Object ad, int price) {
        CompetitionResult<Object> result = new CompetitionResult<>();
        result.setAd(ad);
        result.setStatus(3);
        result.setPrice(price);
        result.setCostTime(20);
        return result;
    }

    @Test
    public void highestBidOfTheRoundIsHandedToTheOwner() throws Exception {
        AdSlot slot = slot();
        SimplePageLoader<Object> loader = new SimplePageLoader<>(slot, new LoadListener<Object>() {
            @Override
            public Object requestAd(AdItem adItem) {
                Object ad = new Object();
                ads.add(ad);
                return ad;
            }

            @Override
            public void onBidError(Object adObject, int type) {
            }

            @Override
            public void onBidErrorMessage(Object adObject, int type, String payload) {
            }

            @Override
            public void onBidResult(Object adObject, AdItem adItem, List<AdItem> bidList, AdItem backupItem) {
                results.add(new Object[]{adObject, adItem, bidList, backupItem});
            }
        });

        loader.start();
        assertEquals(2, ads.size());
        loader.notifyQueues(bid(ads.get(0), 120));
        loader.notifyQueues(bid(ads.get(1), 300));

        assertEquals(1, results.size());
        Object[] result = results.get(0);
        assertSame(ads.get(1), result[0]);
        assertSame(slot.getBannerItems().get(1), result[1]);
        assertEquals(300, ((AdItem) result[1]).getPriority());
        List<?> bidList = (List<?>) result[2];
        assertTrue(bidList.containsAll(slot.getBannerItems()));
        // the waterfall item is priced below the winning bid, so it is picked without a request
        assertSame(slot.getItems().get(0), result[3]);
        assertEquals(2, ads.size());
    }
}
