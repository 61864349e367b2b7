/*
 * Accumulates network traffic and timing statistics in AtomicLong counters and turns them into one
 * JSONObject for reporting. Callers fill most counters by fetching the live AtomicLong through its
 * getter and updating it directly. recordBytes is the only method here that updates counters
 * itself. toJson reads the counters, derives four ratios, and adds values taken from a
 * RequestContext, its LogSettings and static CacheSource fields. reset zeroes every counter, so
 * calling it after toJson starts a fresh reporting window.
 */
package com.bytedance.sdk.component.stats;

import com.bytedance.sdk.component.network.cache.source.CacheSource;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.report.api.NetworkInfo2;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Every field is an AtomicLong starting at 0, so an update to a single counter from several
 * threads is not lost. Updates that span two counters are grouped only where a synchronized method
 * does it.
 */
public class TrafficStats2 {
    private AtomicLong totalBytes = new AtomicLong(0);
    private AtomicLong requestCount = new AtomicLong(0);
    private AtomicLong failCount = new AtomicLong(0);
    private AtomicLong latencySum = new AtomicLong(0);
    private AtomicLong retryCount = new AtomicLong(0);
    private AtomicLong connectTime = new AtomicLong(0);
    private AtomicLong dnsTime = new AtomicLong(0);
    private AtomicLong sendTime = new AtomicLong(0);
    private AtomicLong receiveTime = new AtomicLong(0);
    private AtomicLong packetCount = new AtomicLong(0);
    private AtomicLong waitTime = new AtomicLong(0);

    private AtomicLong completedCount = new AtomicLong(0);
    private AtomicLong sentCount = new AtomicLong(0);

    private AtomicLong pendingCount = new AtomicLong(0);

    private AtomicLong errorCount = new AtomicLong(0);

    private AtomicLong peakSize = new AtomicLong(0);

    private AtomicLong lostCount = new AtomicLong(0);

    private AtomicLong timeoutCount = new AtomicLong(0);

    private AtomicLong errorBytes = new AtomicLong(0);
    private AtomicLong rttSum = new AtomicLong(0);

    private AtomicLong readTime = new AtomicLong(0);

    private AtomicLong writeTime = new AtomicLong(0);

    private AtomicLong writeCount = new AtomicLong(0);
    private AtomicLong reuseCount = new AtomicLong(0);
    private AtomicLong sessionCount = new AtomicLong(0);
    private AtomicLong maxLatency = new AtomicLong(0);
    private AtomicLong minLatency = new AtomicLong(0);

    /**
     * Each getter returns the counter object itself, not its value. Whatever a caller does with it
     * (add, set, compare-and-set) changes the state that toJson reports and reset clears.
     */
    public AtomicLong getSessionCount() {
        return sessionCount;
    }

    public AtomicLong getMaxLatency() {
        return maxLatency;
    }

    public AtomicLong getReuseCount() {
        return reuseCount;
    }

    public AtomicLong getWriteCount() {
        return writeCount;
    }

    public AtomicLong getWriteTime() {
        return writeTime;
    }

    public AtomicLong getReadTime() {
        return readTime;
    }

    public AtomicLong getCompletedCount() {
        return completedCount;
    }

    public AtomicLong getRttSum() {
        return rttSum;
    }

    public AtomicLong getMinLatency() {
        return minLatency;
    }

    /**
     * Adds a payload size and counts one more request under the instance lock, so reset, which
     * takes the same lock, never splits the two updates. Example: recordBytes(300) then
     * recordBytes(100) leaves totalBytes 400 and requestCount 2, which toJson reports as an
     * average of 200.0. Bytes are added as given, so a negative argument lowers the total.
     */
    public synchronized void recordBytes(long bytes) {
        totalBytes.getAndAdd(bytes);
        requestCount.incrementAndGet();
    }

    /**
     * The value argument is written unchanged under its own key, and requestContext supplies
     * further entries. Counters are read one at a time without the lock, so an update made by
     * another thread during the call can show in some entries and not in others.
     */
    public JSONObject toJson(long value, RequestContext requestContext) {
        JSONObject json = new JSONObject();
        // Any exception from a put, or from a null requestContext, is printed and swallowed. The
        // JSONObject is then returned holding only the entries added before the failure.
        try {
            // The count is read once and reused for both the divisor and the raw entry, so the two
            // agree within one report.
            long requestCountValue = getRequestCount().get();
            // Average bytes per recorded request, as a float. A zero count is replaced by 1 so the
            // division cannot fail: 300 bytes with 0 requests gives 300.0, and with 4 requests
            // gives 75.0.
            json.put(decrypt_string.decrypt(new int[]{52151, 212, 197, 210, 214, 195, 210, 232, 196, 214, 193, 210, 232, 212, 216, 196, 195, 232, 195, 196, 232, 214, 193, 208}), (float) (getTotalBytes().get() * 1.0f) / (requestCountValue == 0 ? 1 : requestCountValue));
            json.put(decrypt_string.decrypt(new int[]{11135, 12, 30, 9, 26, 32, 12, 10, 28, 28, 26, 12, 12, 32, 28, 16, 10, 17, 11}), requestCountValue);
            long latencySumValue = getLatencySum().get();
            // Divides failCount by latencySum with the same zero-to-1 guard. With failCount 3 and
            // latencySum 0 the entry is 3.0.
            json.put(decrypt_string.decrypt(new int[]{43202, 177, 163, 180, 167, 157, 183, 178, 174, 173, 163, 166, 157, 161, 173, 177, 182, 157, 182, 177, 157, 163, 180, 165}), (float) (getFailCount().get() * 1.0f) / (latencySumValue == 0 ? 1 : latencySumValue));
            json.put(decrypt_string.decrypt(new int[]{53178, 205, 211, 214, 214, 229, 201, 223, 212, 222, 229, 217, 213, 207, 212, 206}), latencySumValue);
            json.put(decrypt_string.decrypt(new int[]{58617, 138, 157, 146, 166, 156, 143, 156, 151, 141, 166, 144, 151, 157, 156, 129}), value);
            // completedCount is read from the field directly rather than through its getter; both
            // refer to the same counter.
            json.put(decrypt_string.decrypt(new int[]{29580, 255, 232, 231, 211, 255, 233, 226, 232, 211, 255, 249, 239, 239, 233, 255, 255, 211, 239, 227, 249, 226, 248}), completedCount.get());
            json.put(decrypt_string.decrypt(new int[]{49830, 199, 202, 202, 249, 194, 195, 202, 195, 210, 195, 249, 197, 201, 211, 200, 210}), getRetryCount().get());
            json.put(decrypt_string.decrypt(new int[]{4369, 98, 100, 114, 114, 116, 98, 98, 78, 117, 116, 125, 116, 101, 116, 78, 114, 126, 100, 127, 101}), getConnectTime().get());
            json.put(decrypt_string.decrypt(new int[]{1247, 182, 177, 169, 190, 179, 182, 187, 128, 187, 186, 179, 186, 171, 186, 128, 188, 176, 170, 177, 171}), getDnsTime().get());
            json.put(decrypt_string.decrypt(new int[]{7620, 179, 173, 168, 168, 155, 183, 165, 178, 161, 155, 167, 171, 177, 170, 176}), getReceiveTime().get());
            json.put(decrypt_string.decrypt(new int[]{59951, 75, 70, 75, 112, 92, 74, 65, 75, 112, 76, 64, 90, 65, 91}), getPacketCount().get());
            json.put(decrypt_string.decrypt(new int[]{25674, 57, 47, 36, 46, 21, 57, 63, 41, 41, 47, 57, 57, 21, 60, 43, 38, 35, 46, 21, 41, 37, 63, 36, 62}), getWaitTime().get());
            // Send time and sent count are captured in locals before being written, so each entry
            // comes from a single read.
            long sendTimeValue = getSendTime().get();
            long sentCountValue = getSentCount().get();
            json.put(decrypt_string.decrypt(new int[]{34065, 98, 116, 127, 117, 78, 98, 100, 114, 114, 116, 98, 98, 78, 120, 127, 103, 112, 125, 120, 117, 78, 114, 126, 100, 127, 101}), sentCountValue);
            json.put(decrypt_string.decrypt(new int[]{14076, 143, 153, 146, 152, 163, 154, 157, 149, 144, 163, 159, 147, 137, 146, 136}), sendTimeValue);
            json.put(decrypt_string.decrypt(new int[]{57118, 124, 123, 120, 113, 108, 123, 65, 109, 127, 104, 123, 65, 125, 113, 107, 112, 106}), getErrorBytes().get());
            json.put(decrypt_string.decrypt(new int[]{32969, 189, 164, 150, 170, 166, 188, 167, 189}), getRttSum().get());
            json.put(decrypt_string.decrypt(new int[]{48951, 68, 66, 84, 84, 82, 68, 68, 104, 67, 90}), getReadTime().get());
            json.put(decrypt_string.decrypt(new int[]{64415, 238, 234, 250, 234, 250, 192, 235, 246, 242, 250, 240, 234, 235, 192, 235, 242}), getWriteTime().get());
            json.put(decrypt_string.decrypt(new int[]{11207, 166, 161, 179, 162, 181, 152, 178, 183, 171, 168, 166, 163, 152, 179, 170}), getWriteCount().get());
            json.put(decrypt_string.decrypt(new int[]{39077, 212, 208, 204, 209, 250, 209, 200}), getReuseCount().get());
            // errorCount and peakSize are read once here. They serve both as divisors on the next
            // two lines and as raw entries further down, keeping ratio and raw value consistent.
            long errorCountValue = getErrorCount().get();
            long peakSizeValue = getPeakSize().get();
            // Divides lostCount by errorCount, with 0 treated as 1. For lostCount 5 and errorCount
            // 2 this gives 2.5.
            json.put(decrypt_string.decrypt(new int[]{11891, 0, 6, 16, 16, 22, 0, 0, 44, 1, 22, 2, 6, 22, 0, 7, 44, 16, 28, 0, 7, 44, 7, 0, 44, 18, 5, 20}), (float) (getLostCount().get() * 1.0f / (errorCountValue == 0 ? 1 : errorCountValue)));
            // Divides timeoutCount by peakSize under the same guard. A peakSize of 0 reports the
            // raw timeout count as a float.
            json.put(decrypt_string.decrypt(new int[]{41939, 181, 178, 186, 191, 140, 161, 182, 162, 166, 182, 160, 167, 140, 176, 188, 160, 167, 140, 167, 160, 140, 178, 165, 180}), (float) (getTimeoutCount().get() * 1.0f / (peakSizeValue == 0 ? 1 : peakSizeValue)));
            json.put(decrypt_string.decrypt(new int[]{29826, 240, 231, 243, 247, 231, 241, 246, 221, 225, 237, 247, 236, 246}), getPendingCount().get());
            json.put(decrypt_string.decrypt(new int[]{51891, 193, 214, 194, 198, 214, 192, 199, 236, 192, 198, 208, 208, 214, 192, 192, 236, 208, 220, 198, 221, 199}), errorCountValue);
            json.put(decrypt_string.decrypt(new int[]{65137, 3, 20, 0, 4, 20, 2, 5, 46, 23, 16, 24, 29, 46, 18, 30, 4, 31, 5}), peakSizeValue);
            // requestContext is dereferenced here without a null check; a null argument ends the
            // report at this point through the catch below.
            json.put(decrypt_string.decrypt(new int[]{52319, 54, 44, 0, 50, 42, 51, 43, 54, 0, 47, 45, 48, 60, 58, 44, 44}), requestContext.getReportValue());
            // These two entries come from static fields on CacheSource, so they are the same for
            // every TrafficStats2 instance rather than per-instance counters.
            json.put(decrypt_string.decrypt(new int[]{12533, 148, 133, 133, 170, 134, 129, 148, 135, 129, 170, 129, 156, 152, 144}), CacheSource.reportValue);
            json.put(decrypt_string.decrypt(new int[]{46009, 216, 201, 201, 230, 223, 208, 203, 202, 205, 230, 205, 208, 212, 220}), CacheSource.extraReportValue);
            json.put(decrypt_string.decrypt(new int[]{32854, 37, 34, 57, 38, 9, 53, 57, 35, 56, 34, 37}), getMinLatency().get());
            // LogSettings is optional. When it is absent, both its entry and the network entry are
            // skipped; when only its NetworkInfo2 is absent, just the last entry is skipped.
            LogSettings logSettings = requestContext.getLogSettings();
            if (logSettings != null) {
                json.put(decrypt_string.decrypt(new int[]{46732, 229, 255, 211, 232, 233, 238, 249, 235}), logSettings.getSettingValue());
                NetworkInfo2 networkInfo = logSettings.getNetworkInfo();
                if (networkInfo != null) {
                    json.put(decrypt_string.decrypt(new int[]{49099, 162, 184, 148, 187, 167, 190, 172, 162, 165}), networkInfo.getInfoValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Zeroes every counter under the instance lock, which excludes recordBytes but not callers
     * that update counters through the getters. An increment arriving while reset runs may land
     * before or after the counter it touches is cleared.
     */
    public synchronized void reset() {
        getFailCount().set(0);
        getErrorCount().set(0);
        getPeakSize().set(0);
        getPendingCount().set(0);
        getTimeoutCount().set(0);
        getLostCount().set(0);
        getSentCount().set(0);
        getWaitTime().set(0);
        getDnsTime().set(0);
        getTotalBytes().set(0);
        getRetryCount().set(0);
        getReceiveTime().set(0);
        getConnectTime().set(0);
        getPacketCount().set(0);
        getLatencySum().set(0);
        getRequestCount().set(0);
        getSendTime().set(0);
        getErrorBytes().set(0);
        getRttSum().set(0);
        getReadTime().set(0);
        getWriteTime().set(0);
        getWriteCount().set(0);
        getReuseCount().set(0);
        getMaxLatency().set(0);
        getSessionCount().set(0);
        getMinLatency().set(0);
        getCompletedCount().set(0);
    }

    public AtomicLong getSendTime() {
        return sendTime;
    }

    public AtomicLong getLatencySum() {
        return latencySum;
    }

    /**
     * Supplies the divisor for the bytes-per-request average. recordBytes increments it, and
     * outside code may also change it directly through this reference.
     */
    public AtomicLong getRequestCount() {

        return requestCount;
    }

    public AtomicLong getPacketCount() {

        return packetCount;
    }

    public AtomicLong getErrorBytes() {
        return errorBytes;
    }

    /**
     * The running byte total that recordBytes adds to and toJson divides by the request count.
     */
    public AtomicLong getTotalBytes() {

        return totalBytes;
    }

    public AtomicLong getFailCount() {

        return failCount;
    }

    public AtomicLong getRetryCount() {

        return retryCount;
    }

    public AtomicLong getConnectTime() {

        return connectTime;
    }

    public AtomicLong getDnsTime() {

        return dnsTime;
    }

    public AtomicLong getReceiveTime() {

        return receiveTime;
    }

    public AtomicLong getWaitTime() {
        return waitTime;
    }

    public AtomicLong getSentCount() {
        return sentCount;
    }

    public AtomicLong getPendingCount() {
        return pendingCount;
    }

    public AtomicLong getErrorCount() {
        return errorCount;
    }

    public AtomicLong getPeakSize() {
        return peakSize;
    }

    public AtomicLong getLostCount() {
        return lostCount;
    }

    /**
     * Used by toJson only as the numerator of the timeout ratio over peakSize; it is not written
     * as a raw entry of its own.
     */
    public AtomicLong getTimeoutCount() {

        return timeoutCount;
    }

}
