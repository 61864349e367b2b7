package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

/**
 * The server config: load gives the cached one (Grape), Fetcher asks the server for it. The
 * server is hidden (Haw), so a fetch fails and nothing is saved.
 */
public class Bennet {

    public static CacheData load(Context context) {
        return Grape.INSTANCE.loadCache();
    }

    public static class Fetcher extends Thread {
        public final byte[] request;
        public final boolean persist;

        public Fetcher(byte[] request, boolean persist) {
            this.request = request;
            this.persist = persist;
        }

        public void execute() {
            start();
        }

        @Override
        public void run() {
            Kiwifruit response = Haw.INSTANCE.send(1, request, 0, 0, null);
            if (response.code == 0 && response.body != null) {
                CacheData data = new CacheData();
                data.readFrom(new Dorado(response.body));
                Grape.INSTANCE.save(data, persist);
            }
        }
    }
}
