/*
 * Base for DownloadConnection implementations that supplies default info strings and empty onJson,
 * onLong and onError callbacks, so subclasses override only what they need.
 */
package com.ss.android.socialbase.downloader.network;

import com.common.decrypt_string;

import org.json.JSONObject;

public abstract class AbsDownloadConnection implements DownloadConnection {

    public String getPrimaryInfo() {
        return decrypt_string.decrypt(new int[]{2026});
    }

    public String getSecondaryInfo() {
        return decrypt_string.decrypt(new int[]{43268});
    }

    public void onJson(JSONObject json, boolean flag) {

    }

    public void onLong(long start) {

    }

    public void onError(Throwable e) {

    }
}
