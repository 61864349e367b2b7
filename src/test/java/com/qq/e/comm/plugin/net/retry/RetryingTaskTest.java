package com.qq.e.comm.plugin.net.retry;

import static org.junit.Assert.assertTrue;

import com.qq.e.comm.plugin.download.Downloader2;

import java.lang.reflect.Proxy;

import org.junit.Test;

/** The download wrapper that runs a download again while it fails. */
public class RetryingTaskTest {

    @Test
    public void aDownloadThatSucceedsIsReportedAsSuccess() {
        // execute answers true and the status shows no failure
        Downloader2 download = (Downloader2) Proxy.newProxyInstance(Downloader2.class.getClassLoader(),
                new Class<?>[]{Downloader2.class}, (proxy, method, args) ->
                        "execute".equals(method.getName()) ? Boolean.TRUE
                                : "getStatus".equals(method.getName()) ? Integer.valueOf(0) : null);
        assertTrue(new RetryingTask(download, new RetryPolicy(2)).execute());
    }
}
