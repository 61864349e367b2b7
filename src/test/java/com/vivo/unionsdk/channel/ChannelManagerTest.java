package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The channel info job: ChannelManager reads the channel from the APK (no channel block here, so
 * the SDK's fallback channel is taken), caches it, checks it with the channel server (not part of
 * this build) and answers every waiting ChannelInfoCallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelManagerTest {

    @Test
    public void waitingCallbackGetsTheFallbackChannel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChannelManager manager = ChannelManager.getInstance();
        final String[] result = new String[1];
        CountDownLatch answered = new CountDownLatch(1);

        manager.init(context);
        manager.addCallback(channel -> {
            result[0] = channel;
            answered.countDown();
        });
        for (int i = 0; i < 500 && answered.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answered.await(10, TimeUnit.MILLISECONDS);
        }

        assertEquals(0, answered.getCount());
        assertNotNull(result[0]);
        assertFalse(TextUtils.isEmpty(manager.getChannel()));
        assertEquals(manager.getChannel(), AccountManager.getInstance(context).getCachedChannel());
    }
}
