package com.qq.comm.plugin.loader.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.BiddingReporter;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.CompetitionResult;
import com.qq.e.comm.plugin.bidding.DeviceReporter;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.mediation.CompetitionAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Mediation: a bidding round creates an ad per item, collects the bid results and reports the
 * highest bid once; a round whose bids never come ends at its timeout with no winner.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitionRoundTest {

    /** The screen size the bid report asks for (the SDK looks up the window service by a hidden name). */
    @Implements(DeviceStateUtil.class)
    public static class ScreenSize {
        @Implementation
        public static Pair<Integer, Integer> getScreenSize() {
            return new Pair<>(1920, 1080);
        }
    }

    /**
     * Each JSON block the SDK builds. (The bid report itself is never sent here: the config manager
     * comes from a protected method body, and the charset of the body has a hidden name.)
     */
    @Implements(JsonBuilder.class)
    public static class BuiltBlocks {
        static final LinkedBlockingQueue<JSONObject> built = new LinkedBlockingQueue<>();
        @RealObject
        private JsonBuilder builder;

        @Implementation
        public JSONObject getJson() {
            JSONObject json = ReflectionHelpers.getField(builder, "json");
            built.add(json);
            return json;
        }
    }

    /** The bid notices the round sends, by URL (the real ones go out over HTTP). */
    @Implements(BiddingReporter.class)
    public static class SentNotices {
        static final List<String> sent = new ArrayList<>();

        @Implementation
        public static void sendBiddingUrl(String url, int expectCpm, int adnId) {
            sent.add(url);
        }

        @Implementation
        public static void sendUrlWithParams(String originalUrl, String statExt, int expectCpm, int isWin) {
            sent.add(originalUrl);
        }
    }

    /** An ad bringing its own win and loss notice URLs, or none. */
    private static class NoticeAd implements CompetitionAd {
        private final String name;

        NoticeAd(String name) {
            this.name = name;
        }

        @Override
        public String[] getCompetitionWinUrls() {
            return name == null ? null : new String[]{name + "-win"};
        }

        @Override
        public String[] getCompetitionFailureUrls() {
            return name == null ? null : new String[]{name + "-loss"};
        }
    }

    private static class Recorder implements CompetitionCallback<Object> {
        final List<Object> created = new ArrayList<>();
        final List<Object[]> finished = new ArrayList<>();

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
            finished.add(new Object[]{queue, ad, item});
        }
    }

    private static CompetitionResult<Object> bid(Object ad, int status, int price) {
        CompetitionResult<Object> result = new CompetitionResult<>();
        result.setAd(ad);
        result.setStatus(status);
        result.setPrice(price);
        result.setCostTime(40);
        return result;
    }

    @Test
    public void highestBidWinsOnceAllResultsAreIn() {
        AdItem low = new AdItem(null, "a", false, 0, 0);
        AdItem high = new AdItem(null, "b", false, 0, 0);
        AdItem failed = new AdItem(null, "c", false, 0, 0);
        Recorder recorder = new Recorder();
        CompetitionRound<Object> round = new CompetitionRound<>(Arrays.asList(low, high, failed), 3000, recorder);

        round.start();
        assertEquals(3, recorder.created.size());
        assertEquals(2, low.getLevel());

        round.onResult(bid(recorder.created.get(0), 3, 100));
        round.onResult(bid(recorder.created.get(1), 3, 300));
        assertEquals(0, recorder.finished.size());
        round.onResult(bid(recorder.created.get(2), 1, -1));

        assertEquals(1, recorder.finished.size());
        Object[] outcome = recorder.finished.get(0);
        assertSame(round, outcome[0]);
        assertSame(recorder.created.get(1), outcome[1]);
        assertSame(high, outcome[2]);
        assertEquals(300, high.getPriority());
        assertEquals(3, high.getLevel());
        assertEquals(1, failed.getLevel());
        assertEquals(Integer.valueOf(40), high.getMaxRetry());

        // the round's timeout was cancelled: nothing more is reported
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, recorder.finished.size());
    }

    @Test
    public void roundWithoutBidsEndsAtItsTimeoutWithNoWinner() {
        AdItem item = new AdItem(null, "a", false, 0, 0);
        Recorder recorder = new Recorder();
        CompetitionRound<Object> round = new CompetitionRound<>(Arrays.asList(item), 500, recorder);

        round.start();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(0, recorder.finished.size());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(1, recorder.finished.size());
        assertNull(recorder.finished.get(0)[1]);
        assertNull(recorder.finished.get(0)[2]);
        // a late bid is recorded on its item but no longer changes the outcome
        round.onResult(bid(recorder.created.get(0), 3, 500));
        assertEquals(1, recorder.finished.size());
        assertEquals(2, item.getLevel());
    }

    @Test
    @Config(shadows = {BuiltBlocks.class, ScreenSize.class})
    public void serverRoundsBidReportSendsTheOperatorAndNotTheNetworkKind() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        ReflectionHelpers.setStaticField(NetworkUtils.class, "currentNetworkType", AdDescriptor.WIFI);
        BuiltBlocks.built.clear();
        DeviceReporter.reportDevice(Arrays.asList(new AdItem(null, "a", false, 0, 0)), "pos", (response, map) -> { });

        String operatorKey = decrypt_string.decrypt(new int[]{26799, 204, 192, 193, 193, 202, 204, 219, 198, 192, 193, 240, 219, 214, 223, 202});
        JSONObject device;
        do {
            device = BuiltBlocks.built.poll(10, TimeUnit.SECONDS);
            assertNotNull("the bid report's device block was built", device);
        } while (!device.has(operatorKey));
        int operator = device.getInt(operatorKey);
        DeviceInfo helper = PluginManager.getInstance().getNetworkHelper();
        ReflectionHelpers.setStaticField(NetworkUtils.class, "currentNetworkType", AdDescriptor.UNKNOWN);
        assertEquals(helper.getNetworkClass().getValue(), operator);
        assertTrue(operator != AdDescriptor.WIFI.getId());
    }

    @Test
    @Config(shadows = SentNotices.class)
    public void adsAfterOneWithoutNoticeUrlsStillGetTheirNotices() {
        SentNotices.sent.clear();
        Recorder recorder = new Recorder() {
            @Override
            public Object createAd(AdItem item) {
                // the first ad has no notice URLs, the second has
                Object ad = new NoticeAd(created.isEmpty() ? null : "b");
                created.add(ad);
                return ad;
            }
        };
        CompetitionRound<Object> round = new CompetitionRound<>(Arrays.asList(
                new AdItem(null, "a", false, 0, 0), new AdItem(null, "b", false, 0, 0)), 3000, recorder);
        round.start();

        round.reportWin(300, 100);
        round.reportFailure(300, 1);

        assertEquals(Arrays.asList("b-win", "b-loss"), SentNotices.sent);
    }
}
