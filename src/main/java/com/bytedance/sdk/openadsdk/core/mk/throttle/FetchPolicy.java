/*
 * Supplies fetchers with a per-task-type fetch interval and a wait limit, both read from the
 * settings JSON returned by AppContext.getSettings().getConfig(), and writes fetch outcomes to the
 * shared FetchState instance. Subclasses call getInterval, compare the time elapsed since the
 * matching FetchState timestamp against it, and then report the result through recordStatus.
 */
package com.bytedance.sdk.openadsdk.core.mk.throttle;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.fetch.FetchState;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Base for the fetchers. It reads the per-type interval and timeout from the settings config and
 * records outcomes on FetchState.getInstance().
 */
public abstract class FetchPolicy {

    /**
     * 获取拉取间隔
     * @param taskType 任务类型
     * @return  拉取间隔
     */
    public int getInterval(int taskType) {
        // Stays -1 when there is no config or the type is neither preload (0, 1) nor retry (2, 3),
        // so a caller testing elapsed > interval passes for any elapsed time of 0 or more. The cap
        // below turns a configured 90000000 into 86400000.
        int interval = -1;

        final JSONObject config = AppContext.getSettings().getConfig();
        if (config != null) {
            if (isPreloadType(taskType)) {
                interval = config.optInt(
                        decrypt_string.decrypt(new int[]{37464, 61, 32, 40, 52, 49, 59, 49, 44, 7, 49, 54, 44, 61, 42, 46, 57, 52}),
                        0);
            } else if (isRetryType(taskType)){
                interval = config.optInt(
                        decrypt_string.decrypt(new int[]{13820, 157, 145, 158, 149, 155, 137, 147, 137, 143, 163, 149, 146, 136, 153, 142, 138, 157, 144}),
                        0);
            }
        }

        // 最长不超过一天
        return interval > 86400000 ? 86400000 : interval;
    }

    /**
     * 记录策略结果
     * @param status 拉取状态
     * @param lastFetchTime 最后一次拉取时间
     * @param lastRetryTime 最后一次重试时间
     */
    protected void recordStatus(int status, long lastFetchTime, long lastRetryTime) {
        // Status and both timestamps go to the single instance returned by FetchState.getInstance,
        // so both fetchers read and write the same state.
        FetchState state = FetchState.getInstance();
        state.setStatus(status);
        state.setTimes(lastFetchTime, lastRetryTime);
    }

    /**
     * 获取接口超时时间
     */
    protected int getLimit(JSONObject config) {
        // Milliseconds the probe may wait; 200 when config is null or lacks the key.
        int limit = 200;
        if (config != null) {
            limit = config.optInt(
                    decrypt_string.decrypt(new int[]{54794, 110, 111, 102, 107, 115}),
                    200);
        }
        return limit;
    }

    /**
     * 判断任务类型为预加载类型
     */
    protected boolean isPreloadType(int type) {
        return type == 0 || type == 1;
    }

    /**
     * 判断任务类型是重试类型
     */
    protected boolean isRetryType(int type) {
        return type == 2 || type == 3;
    }

}
