/*
 * Exposes download tuning values read from the JSON object given to fromJson. Defaults, floors,
 * caps and clamps give callers usable numbers even when the config is partial. One shared
 * segment-mode value drives isRotateUrl, isExclusiveUrl and the thread-count rule, and
 * getMinSplitSize depends on getMinLengthPerThread. setUrlCount must run before getThreadCount
 * returns a resolved count.
 */
package com.ss.android.socialbase.downloader.config;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Read-only view over a JSON config object. Each getter reads its key on every call and falls back
 * to a default when the key is absent. The thread count is the only value cached, and only when
 * setUrlCount runs.
 */
public class DownloadConfig2 {
    private final JSONObject json;
    /**
     * Stays 0 until setUrlCount runs, so getThreadCount returns 0 before that.
     */
    private int threadCount;

    private DownloadConfig2(JSONObject json) {
        this.json = json;
    }

    public void setUrlCount(int maxThreads) {
        this.threadCount = resolveThreadCount(maxThreads);
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    private int getSegmentMode() {
        // Defaults to 2, so with the key absent isRotateUrl is true and isExclusiveUrl is false.
        return this.json.optInt(decrypt_string.decrypt(new int[]{22134, 3, 4, 26, 41, 20, 23, 26, 23, 24, 21, 19}), 2);
    }

    public boolean isRotateUrl() {
        return getSegmentMode() > 0;
    }

    public boolean isExclusiveUrl() {
        return getSegmentMode() == 1;
    }

    public int getBufferCount() {
        return this.json.optInt(decrypt_string.decrypt(new int[]{38309, 199, 208, 195, 195, 192, 215, 250, 198, 202, 208, 203, 209}), 512);
    }

    public int getBufferSize() {
        return this.json.optInt(decrypt_string.decrypt(new int[]{45368, 90, 77, 94, 94, 93, 74, 103, 75, 81, 66, 93}), 8192);
    }

    public boolean isSerialStart() {
        // True only when the key is present and set to 0; when absent it defaults to 1, which
        // gives false.
        return this.json.optInt(decrypt_string.decrypt(new int[]{57369, 106, 124, 126, 116, 124, 119, 109, 70, 116, 118, 125, 124}), 1) == 0;
    }

    public long getMinLengthPerThread() {
        // Configured in KiB. The default 512 gives 524288 bytes, and anything under 64 KiB,
        // including 0 or negatives, is raised to 65536.
        long size = ((long) this.json.optInt(decrypt_string.decrypt(new int[]{22918, 245, 227, 225, 235, 227, 232, 242, 217, 235, 239, 232, 217, 237, 228}), 512)) * 1024;
        return size < 65536 ? 65536 : size;
    }

    public long getMaxSplitSize() {
        // Configured in MiB. The default 10 gives 10485760, and values under 5 give the 5242880
        // floor.
        long size = ((long) this.json.optInt(decrypt_string.decrypt(new int[]{47813, 182, 160, 162, 168, 160, 171, 177, 154, 168, 172, 171, 154, 172, 171, 172, 177, 154, 168, 167}), 10)) * 1048576;
        return size < 5242880 ? 5242880 : size;
    }

    public long getMinSplitSize() {
        // Also in MiB. With other values at their defaults, 1 gives 1048576, which clears the
        // 524288 minimum and is returned.
        long max = ((long) this.json.optInt(decrypt_string.decrypt(new int[]{20991, 140, 154, 152, 146, 154, 145, 139, 160, 146, 158, 135, 160, 148, 157}), 0)) * 1048576;
        // An unset value (0) or any value below getMinLengthPerThread() gives -1.
        return max < getMinLengthPerThread() ? -1 : max;
    }

    public long getConnectTimeout() {
        long val = (long) this.json.optInt(decrypt_string.decrypt(new int[]{44768, 131, 143, 142, 142, 133, 131, 148, 191, 148, 137, 141, 133, 143, 149, 148}), -1);
        // The default -1 and anything under 2000 map to -1, so callers see one sentinel for both
        // unset and too small.
        if (val < 2000) {
            return -1;
        }
        return val;
    }

    public long getSpeedCheckInterval() {
        long val = (long) this.json.optInt(decrypt_string.decrypt(new int[]{55341, 95, 72, 76, 73, 114, 89, 68, 64, 72, 66, 88, 89}), -1);
        // Uses the same sentinel rule as the connect timeout, with a floor of 4000.
        if (val < 4000) {
            return -1;
        }
        return val;
    }

    public int getSplitStrategy() {
        return this.json.optInt(decrypt_string.decrypt(new int[]{54936, 241, 232, 199, 235, 236, 234, 249, 236, 253, 255, 225}), 0);
    }

    private int resolveThreadCount(int maxThreads) {
        // Defaults to 4, and values above 16 are cut to 16 before the mode checks. Example: 20
        // with mode 1 and maxThreads 5 becomes 16, then min(16, 5) = 5. 0 with mode 2 returns
        // maxThreads, and 0 with mode 0 returns 1.
        int count = this.json.optInt(decrypt_string.decrypt(new int[]{7230, 74, 86, 76, 91, 95, 90, 97, 93, 81, 75, 80, 74}), 4);
        if (count > 16) count = 16;
        if (count <= 0) {
            if (getSegmentMode() > 0) return maxThreads;
            return 1;
        }
        if (getSegmentMode() == 1) return Math.min(count, maxThreads);
        return count;
    }

    public float getFirstWorkerRatio() {
        return (float) this.json.optDouble(decrypt_string.decrypt(new int[]{48922, 119, 123, 115, 116, 69, 104, 123, 110, 115, 117}), 0.0);
    }

    public int getDnsStrategy() {
        return this.json.optInt(decrypt_string.decrypt(new int[]{55521, 147, 128, 149, 136, 142, 190, 146, 132, 134, 140, 132, 143, 149}), 0);
    }

    public float getLowSpeedRatio() {
        float rate = (float) this.json.optDouble(decrypt_string.decrypt(new int[]{15550, 206, 209, 209, 204, 225, 205, 206, 219, 219, 218, 225, 204, 223, 202, 215, 209}), 0.0);
        // Clamped into [0, 1], so 1.5 gives 1.0 and -0.2 gives 0.0.
        return Math.min(Math.max(0.0f, rate), 1.0f);
    }

    public static DownloadConfig2 fromJson(JSONObject json) {
        return new DownloadConfig2(json);
    }
}
