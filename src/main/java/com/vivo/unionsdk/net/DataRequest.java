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
}
