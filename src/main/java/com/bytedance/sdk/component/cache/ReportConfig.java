/*
 * Holds settings for a reporting component as public mutable fields with defaults, and renders
 * most of them into one diagnostic string.
 */
package com.bytedance.sdk.component.cache;

import com.common.decrypt_string;

import java.util.Map;

public class ReportConfig {

    /**
     * Off unless a caller sets it.
     */
    public boolean cacheEnabled = false;

    public boolean logEnabled = true;

    /**
     * Either map may stay null; toString then prints its size as 0.
     */
    public Map<String, Integer> intParams = null;  //非字符串K-V对配置

    public Map<String, String> stringParams = null;  //字符串K-V对配置

    /**
     * Defaults to ten retries, with at least one.
     */
    public int retryCount = 10;

    public int minRetry = 1;

    public int maxConcurrent = 1;

    public int maxRecords = 10;

    public int pageSize = 1;

    public int threadCount = 1;

    /**
     * Fifteen minutes, in seconds.
     */
    public int timeoutSeconds = 15 * 60;

    /**
     * Two minutes, in seconds.
     */
    public int intervalSeconds = 2 * 60;

    /**
     * Null until assigned; toString prints it as is.
     */
    public String url = null;

    public int errorCode = 0;

    public long lastTime = 0;

    /**
     * Joins labels and values; the two maps appear only as entry counts, and errorCode and
     * lastTime are left out.
     */
    @Override
    public String toString() {
        StringBuilder bd = new StringBuilder();
        bd.append(decrypt_string.decrypt(new int[]{10081, 65, 13, 14, 2, 0, 13, 36, 15, 0, 3, 13, 4, 91, 65})).append(cacheEnabled);
        bd.append(decrypt_string.decrypt(new int[]{33251, 195, 147, 145, 140, 129, 134, 166, 141, 130, 129, 143, 134, 217, 195})).append(logEnabled);
        bd.append(decrypt_string.decrypt(new int[]{28505, 121, 49, 54, 42, 45, 31, 48, 53, 45, 60, 43, 99, 121})).append(intParams != null ? intParams.size() : 0);
        bd.append(decrypt_string.decrypt(new int[]{42193, 241, 185, 190, 162, 165, 156, 176, 161, 235, 241})).append(stringParams != null ? stringParams.size() : 0);
        bd.append(decrypt_string.decrypt(new int[]{5040, 144, 194, 213, 193, 228, 223, 138, 144})).append(retryCount).append(decrypt_string.decrypt(new int[]{36571, 248}));
        bd.append(minRetry).append(decrypt_string.decrypt(new int[]{36571, 248})).append(maxConcurrent);
        bd.append(decrypt_string.decrypt(new int[]{14111, 63, 109, 122, 110, 90, 109, 109, 37, 63})).append(maxRecords).append(decrypt_string.decrypt(new int[]{36571, 248})).append(pageSize).append(decrypt_string.decrypt(new int[]{36571, 248})).append(threadCount);
        bd.append(decrypt_string.decrypt(new int[]{20392, 136, 221, 216, 204, 201, 220, 205, 225, 198, 220, 205, 218, 222, 201, 196, 146, 136})).append(timeoutSeconds);
        bd.append(decrypt_string.decrypt(new int[]{53773, 45, 120, 125, 105, 108, 121, 104, 95, 108, 99, 105, 98, 96, 55, 45})).append(intervalSeconds);
        bd.append(decrypt_string.decrypt(new int[]{10679, 151, 223, 195, 195, 199, 245, 219, 214, 212, 220, 141, 151})).append(url);
        return bd.toString();
    }
}
