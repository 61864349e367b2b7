/*
 * Wraps another Downloader2 and re-runs its execute until an attempt succeeds or the RetryPolicy
 * stops it, sleeping the policy's interval between attempts. Most calls pass straight to the
 * delegate. getStatus and getTag add local state that execute changes only when the policy reports
 * its maximum reached: a flag bit ORed into the status, and a different tag suffix. getStats nests
 * the delegate's stats beside the retry settings. getElapsedMillis reads -1 until execute has
 * finished at least once.
 */
package com.qq.e.comm.plugin.net.retry;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.Downloader2;
import com.qq.e.comm.plugin.download.ProgressCallback;

import java.util.HashMap;
import java.util.Map;

public class RetryingTask implements Downloader2 {

    private final Downloader2 delegate;
    private final RetryPolicy retryPolicy;

    /**
     * Stays -1 until execute's finally block runs, then holds the wall-clock time of the whole
     * loop, sleeps included.
     */
    private long elapsedMillis = -1;
    /**
     * Zero until the retry limit is hit, then 67108864, which getStatus ORs into the delegate's
     * status.
     */
    private int flags;

    private String suffix = decrypt_string.decrypt(new int[]{46701});

    public RetryingTask(Downloader2 delegate, RetryPolicy retryPolicy) {
        this.delegate = delegate;
        this.retryPolicy = retryPolicy;
    }

    @Override
    public String getTag() {
        return delegate.getTag() + decrypt_string.decrypt(new int[]{21849,80}) + suffix;
    }

    @Override
    public void setProgressListener(ProgressCallback actionListener) {
        delegate.setProgressListener(actionListener);
    }

    @Override
    public int getStatus() {
        // OR keeps every delegate bit, so for example a delegate status of 2 with the flag set
        // reads 67108866.
        return delegate.getStatus() | flags;
    }

    @Override
    public Map<String, Object> getStats() {
        // A fresh map is built on each call, and the delegate's whole stats map is nested under
        // one key rather than merged.
        Map<String, Object> map = new HashMap<>();
        map.put(decrypt_string.decrypt(new int[]{28196,86,65,80,86,93,103,75,81,74,80}), retryPolicy.getRetryCount());
        map.put(decrypt_string.decrypt(new int[]{35705,11,28,13,11,0,48,23,13,28,11,15,24,21}), retryPolicy.getRetryInterval());
        Map<String, Object> delegateMap = delegate.getStats();
        map.put(decrypt_string.decrypt(new int[]{2897,50,62,35,52}), delegateMap);
        return map;
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public long getTotalLength() {
        return delegate.getTotalLength();
    }

    @Override
    public Map<String, Object> getExtras() {
        return delegate.getExtras();
    }

    @Override
    public long getElapsedMillis() {
        return elapsedMillis;
    }

    // Repeats the delegate while the policy allows it; any throwable ends the loop with the last result.
    @Override
    public boolean execute() {
        long start = System.currentTimeMillis();
        boolean result = false;
        try {
            do {
                result = delegate.execute();
                // The policy sees the combined status, so it also sees the limit flag once that is
                // set.
                if (!retryPolicy.shouldRetry(getStatus())) {
                    return result;
                }
                try {
                    Thread.sleep(retryPolicy.getRetryInterval());
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that sleep cleared, so callers can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                    return result;
                }
                // The limit is checked only after sleeping, so the last sleep happens before
                // giving up, and this path returns false whatever the last attempt returned.
                if (retryPolicy.isMaxReached()) {
                    flags = 67108864;
                    suffix = decrypt_string.decrypt(new int[]{33262,160,139,154,153,129,156,133,173,134,143,128,137,139,138,175,128,138,190,143,155,157,139,170,129,153,128,130,129,143,138,186,143,157,133});
                    return false;
                }
            } while (!result);
            return true;
        } catch (Throwable ignored) {
            return result;
        } finally {
            elapsedMillis = System.currentTimeMillis() - start;
        }
    }

    @Override
    public String getContentType() {
        return delegate.getContentType();
    }

    @Override
    public int getResponseCode() {
        return delegate.getResponseCode();
    }

    @Override
    public String getErrorMessage() {
        return delegate.getErrorMessage();
    }

    @Override
    public int getThreadCount() {
        return delegate.getThreadCount();
    }

    @Override
    public long getDownloadedBytes() {
        return delegate.getDownloadedBytes();
    }

    @Override
    public void pause() {
        delegate.pause();
    }
}
