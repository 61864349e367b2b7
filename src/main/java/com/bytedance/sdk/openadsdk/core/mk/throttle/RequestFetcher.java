/*
 * Runs a throttled readiness probe. fetch picks the FetchState timestamp that matches the task
 * type, and scheduleFetch skips the run when no more than the configured interval has passed;
 * otherwise it posts a task through ThreadUtils2.runOnMainThread. That task starts a ServiceProbe,
 * waits up to getLimit(config) ms for its onReady callback, and releases it. It records status 1
 * when the probe is ready, 0 when start fails, and 3 when the wait ends without ready.
 */
package com.bytedance.sdk.openadsdk.core.mk.throttle;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.ServiceProbe;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.core.fetch.FetchState;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RequestFetcher extends FetchPolicy {

    public void fetch(final JSONObject config, int type) {

        int interval = getInterval(type);
        String message = decrypt_string.decrypt(new int[]{17860, 167, 177, 182, 228, 160, 182, 161, 254}) + type;
        String tag = decrypt_string.decrypt(new int[]{44654, 22, 9, 13, 49, 29, 11, 0});
        LogUtils.d(tag, message);
        // Preload types (0, 1) are throttled by the last fetch time and retry types (2, 3) by the
        // last retry time; any other type is only logged.
        if (isPreloadType(type)) {

            scheduleFetch(config, FetchState.getInstance().getLastFetchTime(), interval);
        } else if (isRetryType(type)) {
            scheduleFetch(config, FetchState.getInstance().getLastRetryTime(), interval);
        } else {
            LogUtils.d(tag, decrypt_string.decrypt(new int[]{22725, 166, 164, 169, 229, 170, 177, 173, 229, 161, 172, 183}));
        }
    }

    private void scheduleFetch(final JSONObject config, long lastTime, long interval) {
        // Elapsed time must strictly exceed the interval: with interval 60000, a last time 90000
        // ms ago runs the probe and one exactly 60000 ms ago does not.
        if (System.currentTimeMillis() - lastTime > interval) {

            ThreadUtils2.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{37996, 30, 9, 11, 51, 31, 9, 2, 31, 3, 30})) {
                @Override
                public void run() {

                    ServiceProbe loader = acquireLoader();
                    if (loader == null) return;

                    // The latch lets the posted task block until onReady fires or the limit
                    // passes; success records which of the two ended the wait, because the return
                    // value of await is ignored.
                    final CountDownLatch latch = new CountDownLatch(1);
                    final AtomicBoolean success = new AtomicBoolean(false);

                    loader.setListener(new ServiceProbe.Listener() {
                        @Override
                        public void onReady() {
                            LogUtils.d(decrypt_string.decrypt(new int[]{20130, 218, 197, 193, 253, 209, 199, 204}),
                                    decrypt_string.decrypt(new int[]{32816, 95, 94, 67, 83}));
                            // A ready probe stamps the fetch time with now and passes 0 for the
                            // retry time.
                            recordStatus(1, System.currentTimeMillis(), 0L);
                            success.set(true);
                            latch.countDown();
                        }
                    });

                    // 最多等待超时时间，超时视为失败
                    try {
                        latch.await(getLimit(config), TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        LogUtils.e(decrypt_string.decrypt(new int[]{1793, 121, 102, 98, 94, 114, 100, 111}),
                                decrypt_string.decrypt(new int[]{30071, 0, 22, 30, 3, 87, 3, 30, 26, 18, 87, 30, 3, 50, 15, 20, 18, 7, 3, 30, 24, 25})
                                + e.getMessage());
                    }

                    // Released after the wait whether or not onReady arrived.
                    loader.release();

                    if (!success.get()) {
                        // Timeout and interrupt both end up here: 0 is passed for the fetch time
                        // and now for the retry time, which fetch uses to throttle retry types.
                        recordStatus(3, 0L, System.currentTimeMillis());
                    }
                }
            });
        } else {
            LogUtils.i(decrypt_string.decrypt(new int[]{44542, 134, 153, 157, 161, 141, 155, 144}),
                    decrypt_string.decrypt(new int[]{44725, 214, 212, 219, 214, 208, 217}));
        }
    }

    private ServiceProbe acquireLoader() {
        ServiceProbe loader = new ServiceProbe(AppContext.getContext(), 1, AdLoadManager.getInstance().getNetClient());

        boolean init = loader.start();
        LogUtils.i(decrypt_string.decrypt(new int[]{45453, 238, 254, 231, 210, 254, 232, 227}),
                decrypt_string.decrypt(new int[]{39454, 108, 123, 121, 62, 108, 123, 109, 36}) + init);
        // A probe that fails to start is released here and reported as status 0, with now as the
        // fetch time; the null return makes the posted task stop before it waits.
        if (!init) {
            recordStatus(0, System.currentTimeMillis(), 0L);
            loader.release();
            return null;
        }
        return loader;
    }
}
