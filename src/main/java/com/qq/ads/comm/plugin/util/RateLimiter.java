package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.common.decrypt_string;

/**
 * 令牌桶实现
 * 该令牌是面向请求速率
 *
 */
public final class RateLimiter {

    /**
     * 最近一次调用的时间
     * 单位为毫秒
     */
    private long lastTickMs;

    /**
     * 可允许载入的令牌数量
     */
    private final int tokens;
    /**
     * 当前令牌数量
     */
    private int capacity;

    /**
     * 构造方法
     *
     * @param capacity 令牌上限，也是每分钟补充的令牌数
     */
    public RateLimiter(int capacity) {
        // -1 marks that no call has happened yet. The bucket starts full.
        this.lastTickMs = -1;
        this.tokens = capacity;
        this.capacity = this.tokens;
    }

    /**
     * 获取令牌数
     *
     * @return 令牌上限
     */
    public int getCapacity() {
        return this.tokens;
    }

    /**
     * 获取令牌
     *
     * @return 令牌不足时返回 true
     */
    public boolean tryAcquire() {
        long lastMs = this.lastTickMs;
        long nowMs = SystemClock.elapsedRealtime();
        // The first call only records the time and grants without spending a token.
        if (lastMs == -1) {
            this.lastTickMs = nowMs;
            return false;
        }
        // The timestamp advances only when at least one whole token is refilled.
        // The refill rate is tokens per 60000 ms. For example, tokens = 30 with 4000 ms elapsed
        // adds 2.0.
        double elapsed = ((double) (nowMs - lastMs)) * (((double) this.tokens) / 60000.0);
        Logger2.logArgs(decrypt_string.decrypt(new int[]{40808, 28, 0, 26, 7, 28, 28, 4, 1, 6, 15, 72, 7, 4, 12, 82}) + this.capacity + decrypt_string.decrypt(new int[]{9428, 244, 189, 186, 183, 166, 177, 181, 167, 177, 238}) + elapsed, new Object[0]);
        // The cast truncates, so only whole tokens are added. A fractional refill keeps accruing
        // because the timestamp stays put until at least one whole token is added.
        if (elapsed >= 1.0) {
            this.lastTickMs = nowMs;
        }
        this.capacity = (int) (((double) this.capacity) + elapsed);
        if (this.capacity > this.tokens) {
            this.capacity = this.tokens;
        }
        if (this.capacity < 1) {
            return true;
        }
        this.capacity--;
        return false;
    }
}
