/*
 * Reads an identifier string by calling a named method on a content provider and taking one string
 * out of the returned Bundle. The default string decoded at the start is returned from every
 * failure path: the SDK lookup, the provider call, a missing bundle, a non-zero status code or a
 * failed string lookup. The method blocks on provider IPC, so it is meant to run through
 * TimedIdFetcher.fetchIdWithTimeout, which limits how long the caller waits.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.common.decrypt_string;

public final class BundleIdReader extends TimedIdFetcher {

    private final Context context;

    BundleIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String result = decrypt_string.decrypt(new int[]{4329});
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{48813, 206, 194, 195, 217, 200, 195, 217, 151, 130, 130, 206, 195, 131, 195, 216, 207, 196, 204, 131, 196, 201, 200, 195, 217, 196, 217, 212, 130, 196, 201, 200, 195, 217, 196, 217, 212}));
        int sdkInt;
        Bundle bundle = null;
        try {
            sdkInt = Build.VERSION.SDK_INT;
        } catch (Exception ignored) {
            return result;
        }
        String method = decrypt_string.decrypt(new int[]{65156, 227, 225, 240, 203, 197, 205, 192});
        try {
            // Above API 17 the call goes through an acquired ContentProviderClient; at 17 or below
            // ContentResolver.call is used with the URI directly.
            if (sdkInt > 17) {
                ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
                if (client != null) {
                    try {
                        bundle = client.call(method, null, null);
                    } finally {
                        // This runs in the finally block so the client is freed even if call
                        // throws. close() only exists from API 24, so older levels use release().
                        if (Build.VERSION.SDK_INT >= 24) {
                            client.close();
                        } else {
                            client.release();
                        }
                    }
                }
            } else {
                bundle = context.getContentResolver().call(uri, method, null, null);
            }

        } catch (Exception ignored) {
            return result;
        }
        int code;
        try {
            // A null bundle becomes -1, and a missing status key also defaults to -1, so both take
            // the early return; only a status of exactly 0 reads on.
            code = bundle == null ? -1 : bundle.getInt(decrypt_string.decrypt(new int[]{24465, 242, 254, 245, 244}), -1);
            if (code != 0) {
                return result;
            }
        } catch (Exception ignored) {
            return result;
        }

        String valueKey = decrypt_string.decrypt(new int[]{29747, 90, 87});
        try {
            // Bundle.getString returns null for an absent key, so the method can return null
            // instead of the default.
            result = bundle.getString(valueKey);
        } catch (Exception ignored) {
            //ignore
        }
        return result;
    }
}
