package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;

/**
 * Starts a form POST of the params to the url on a worker thread; the listener, if any, gets the
 * outcome there.
 */
public class DataRequest {

    public static void request(String url, HashMap<String, String> params, DataLoadListener listener, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(params, 0, url, listener, parser));
    }

    /** requestMode 1 is GET; the callback gets the reply body as a stream. */
    public static void download(String url, int requestMode, HashMap<String, String> params, DownloadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(params != null ? params : new HashMap<String, String>(), requestMode, url, callback, parser));
    }
}
