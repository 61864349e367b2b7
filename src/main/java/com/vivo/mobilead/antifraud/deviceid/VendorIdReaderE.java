package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

/**
 * Reads the id through this vendor's own id service. The service's name is not part of the project,
 * so the read fails and TimedIdFetcher keeps its fallback.
 */
final class VendorIdReaderE extends TimedIdFetcher {
    private final Context context;

    VendorIdReaderE(Context context) {
        this.context = context;
    }

    @Override
    String fetchId() {
        throw new UnsupportedOperationException("vendor id service unknown for " + context.getPackageName());
    }
}
