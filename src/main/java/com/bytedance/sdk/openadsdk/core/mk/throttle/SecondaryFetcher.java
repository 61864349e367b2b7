/*
 * Runs a one-shot status probe throttled only by the last fetch time. When more than the interval
 * has elapsed, fetch posts a task through ThreadUtils2.runOnMainThread; the task starts a
 * ServiceProbe, records whether it started, and releases it at once.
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

import org.json.JSONObject;

public class SecondaryFetcher extends FetchPolicy{

    private ServiceProbe probeStatus() {
        ServiceProbe loader = new ServiceProbe(AppContext.getContext(), 1, AdLoadManager.getInstance().getNetClient());
        boolean status = loader.start();
        LogUtils.d(decrypt_string.decrypt(new int[]{33423, 236, 252, 229, 208, 252, 234, 225}),
                decrypt_string.decrypt(new int[]{7057, 227, 244, 246, 177, 228, 253, 229, 177, 171}) + status);

        // Status is 1 if start succeeded and 0 otherwise; in both cases now becomes the fetch
        // time, which also restarts this fetcher's throttle window.
        recordStatus(status ? 1 : 0, System.currentTimeMillis(), 0L);
        // 仅探测状态，探测后立即释放
        loader.release();
        // Always returns null, and the caller ignores the result.
        return null;
    }

    public void fetch(JSONObject config, int type) {

        int interval = getInterval(type);
        // Unlike RequestFetcher, the type only selects the interval; retry types are still
        // measured from the last fetch time.
        long lastTime = FetchState.getInstance().getLastFetchTime();
        if (System.currentTimeMillis() - lastTime > interval) {
            ThreadUtils2.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{19661, 191, 168, 170, 146, 190, 168, 163, 190, 162, 191})) {
                @Override
                public void run() {
                    probeStatus();
                }
            });
        } else {
            LogUtils.d(decrypt_string.decrypt(new int[]{10056, 48, 47, 43, 23, 59, 45, 38}),
                    decrypt_string.decrypt(new int[]{7622, 163, 190, 182, 230, 165, 167, 168, 165, 163, 170}));
        }
    }
}
