package com.efs.sdk.net;

/** Network capture settings: which parts of requests and responses are kept in NetRecords. */
public final class NetManager {
    private static final NetConfigManager CONFIG = new NetConfigManager();

    private NetManager() {
    }

    public static NetConfigManager getNetConfigManager() {
        return CONFIG;
    }

    /** Headers are kept by default; bodies only when switched on. */
    public static final class NetConfigManager {
        public volatile boolean requestHeaderCollect = true;
        public volatile boolean requestBodyCollect;
        public volatile boolean responseHeaderCollect = true;
        public volatile boolean responseBodyCollect;

        public boolean getNetRequestHeaderCollectState() {
            return requestHeaderCollect;
        }

        public boolean getNetRequestBodyCollectState() {
            return requestBodyCollect;
        }

        public boolean getNetResponseHeaderCollectState() {
            return responseHeaderCollect;
        }

        public boolean getNetResponseBodyCollectState() {
            return responseBodyCollect;
        }
    }
}
