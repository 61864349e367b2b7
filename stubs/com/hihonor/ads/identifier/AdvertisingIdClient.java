// Stand-in for Honor's advertising identifier library (com.hihonor.ads.identifier, not bundled):
// the Honor id service is not on this host, so reading the id fails as it does on other devices.
package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Honor advertising id service not available");
    }

    public static final class Info {
        public String id;
        public boolean isLimit;
    }
}
