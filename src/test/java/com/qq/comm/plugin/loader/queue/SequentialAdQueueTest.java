package com.qq.comm.plugin.loader.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.CompetitionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Mediation, waterfall: items are requested in batches; a batch without a successful bid moves on
 * to the next batch, the first batch with one ends the queue with its best ad.
 */
@RunWith(RobolectricTestRunner.class)
public class SequentialAdQueueTest {

    private final List<Object> created = new ArrayList<>();
    private final List<Object[]> finished = new ArrayList<>();

    private final CompetitionCallback<Object> callback = new CompetitionCallback<Object>() {
        @Override
        public Object createAd(AdItem item) {
            Object ad = new Object();
            created.add(ad);
            return ad;
        }

        @Override
        public void onAdReady(Object ad, int type) {
        }

        @Override
        public void onLoad(Object ad, int type, String payload) {
        }

        @Override
        public void onComplete(boolean success) {
        }

        @Override
        public void onFinished(CompetitionBase<Object> queue, Object ad, AdItem item) {
            finished.add(new Object[]{ad, item});
        }
    };

    private static CompetitionResult<Object> result(Object ad, int status) {
        CompetitionResult<Object> result = new CompetitionResult<>();
        result.setAd(ad);
        result.setStatus(status);
        result.setCostTime(10);
        return result;
    }

    @Test
    public void failedBatchMovesOnAndFirstSuccessfulBatchEndsTheQueue() {
        AdItem a = new AdItem(null, "a", false, 0, 0);
        AdItem b = new AdItem(null, "b", false, 0, 0);
        AdItem c = new AdItem(null, "c", false, 0, 0);
        AdItem d = new AdItem(null, "d", false, 0, 0);
        AdItem e = new AdItem(null, "e", false, 0, 0);
        SequentialAdQueue<Object> queue = new SequentialAdQueue<>(Arrays.asList(a, b, c, d, e), 3000, 2, callback);

        queue.start();
        assertEquals(2, created.size());

        queue.onItemResult(result(created.get(0), 1));
        queue.onItemResult(result(created.get(1), 1));
        // nothing won in the first batch: the next two items are requested
        assertEquals(4, created.size());
        assertEquals(0, finished.size());

        queue.onItemResult(result(created.get(3), 3));
        assertEquals(0, finished.size());
        queue.onItemResult(result(created.get(2), 1));

        assertEquals(1, finished.size());
        assertSame(created.get(3), finished.get(0)[0]);
        assertSame(d, finished.get(0)[1]);
        assertEquals(4, queue.getLoadedItems().size());
        assertEquals(4, created.size());
        assertEquals(3, d.getLevel());
    }

    @Test
    public void lateResultOfATimedOutBatchDoesNotCountForTheNextBatch() {
        AdItem a = new AdItem(null, "a", false, 0, 0);
        AdItem b = new AdItem(null, "b", false, 0, 0);
        AdItem c = new AdItem(null, "c", false, 0, 0);
        AdItem d = new AdItem(null, "d", false, 0, 0);
        SequentialAdQueue<Object> queue = new SequentialAdQueue<>(Arrays.asList(a, b, c, d), 3000, 2, callback);

        queue.start();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the first batch timed out: the next two items are requested
        assertEquals(4, created.size());

        queue.onItemResult(result(created.get(0), 1));
        queue.onItemResult(result(created.get(2), 3));
        // d has not answered yet, so the second batch is still open
        assertEquals(0, finished.size());
        queue.onItemResult(result(created.get(3), 1));

        assertEquals(1, finished.size());
        assertSame(created.get(2), finished.get(0)[0]);
    }
}
