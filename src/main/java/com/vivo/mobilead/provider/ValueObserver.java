/*
 * Reacts to content changes by posting a new request for its stored type and parameter to
 * StatsManager's worker without waiting. The cached value then refreshes in the background.
 */
package com.vivo.mobilead.provider;

import android.database.ContentObserver;

import com.common.decrypt_string;

public class ValueObserver extends ContentObserver {

    private StatsManager manager;
    private int type;
    private String value;

    ValueObserver(StatsManager observerHost, int requestType, String requestParam) {
        // A null Handler makes the resolver call onChange directly on a binder thread.
        super(null);
        manager = observerHost;
        type = requestType;
        value = requestParam;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (manager != null) {
            manager.postRequest(type,value);
        }else{
            LogHelper.error(decrypt_string.decrypt(new int[]{0xC69C, 0xCA, 0xD1, 0xCF, 0xC3, 0xCF, 0xD8, 0xD7, 0xC3, 0xD3, 0xFE, 0xEF, 0xF9, 0xEE, 0xEA, 0xF9, 0xEE}),decrypt_string.decrypt(new int[]{0xDA72, 0x1F, 0x3B, 0x16, 0x17, 0x1C, 0x6,0x1B, 0x14, 0x1B, 0x17, 0x0, 0x3B, 0x16, 0x31, 0x1E, 0x1B, 0x17, 0x1C, 0x6,0x52,0x1B,0x1,0x52,0x1C,0x7,0x1E,0x1E}));
        }
    }
}
