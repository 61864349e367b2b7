package com.vivo.unionsdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.vivo.unionsdk.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The remote SDK config: requestConfig fetches from the config server (not part of this build, so
 * the fetch fails) and always answers its callback; values come from the stored config or the
 * caller's default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigCacheTest {

    /** Runs the main looper until the latch opens; the fetch itself runs on the SDK's worker. */
    private static void awaitOnMain(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 500 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(10, TimeUnit.MILLISECONDS);
        }
        assertEquals("callback not called", 0, latch.getCount());
    }

    @Test
    public void failedFetchStillAnswersWithStoredOrDefaultValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigCache cache = ConfigCache.getInstance();
        cache.init(context);
        Map<String, String> stored = new HashMap<>();
        stored.put("eventSwitch", "true");
        new ConfigStore(context).saveAll(stored);
        AccountManager.getInstance(context).setLastConfigUpdateTime(0L);

        CountDownLatch answered = new CountDownLatch(1);
        cache.requestConfig(context.getPackageName(), answered::countDown);
        awaitOnMain(answered);

        assertEquals("true", cache.getConfig("eventSwitch", "false"));
        assertEquals("def", cache.getConfig("missing", "def"));
        // a failed fetch doesn't count as an update, so the next request fetches again
        assertEquals(0L, AccountManager.getInstance(context).getLastConfigUpdateTime());
    }

    @Test
    public void recentConfigAnswersWithoutFetching() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigCache cache = ConfigCache.getInstance();
        cache.init(context);
        long updated = System.currentTimeMillis();
        AccountManager.getInstance(context).setLastConfigUpdateTime(updated);

        CountDownLatch answered = new CountDownLatch(1);
        cache.requestConfig(context.getPackageName(), answered::countDown);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, answered.getCount());
        assertTrue(AccountManager.getInstance(context).getLastConfigUpdateTime() == updated);
    }

    @Test
    public void callbackThatRequestsAgainIsAnsweredToo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigCache cache = ConfigCache.getInstance();
        cache.init(context);
        AccountManager.getInstance(context).setLastConfigUpdateTime(System.currentTimeMillis());

        CountDownLatch second = new CountDownLatch(1);
        cache.requestConfig(context.getPackageName(),
                () -> cache.requestConfig(context.getPackageName(), second::countDown));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, second.getCount());
    }
}
