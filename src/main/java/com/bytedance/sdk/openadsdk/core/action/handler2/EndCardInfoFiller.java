/*
 * Opens the ad's deep link URL with the view's context, then writes two entries into the caller's
 * extras: a constant true flag and whether the open succeeded. It returns false after writing; a
 * null view returns true at once and leaves the extras untouched.
 */
package com.bytedance.sdk.openadsdk.core.action.handler2;

import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.common.decrypt_string;

import java.util.Map;

/**
 * Opens the ad's link with the view's context and records the outcome in the extras.
 */
public class EndCardInfoFiller extends BaseActionHandler {

    @Override
    public boolean handleAction(Map<String, Object> callbackExtras) {
        if (view == null) {
            return true;
        }
        // A missing deep link passes a null URL to openByUri, and its result is stored as the
        // success value.
        boolean success = AdUtils2.openByUri(view.getContext(),
                adInfo.getDeepLink() == null ? null : adInfo.getDeepLink().getOpenUrl());
        callbackExtras.put(decrypt_string.decrypt(new int[]{1745, 184, 162, 142, 191, 180, 180, 181, 142, 163, 180, 161, 190, 163, 165, 142, 178, 189, 184, 178, 186, 142, 178, 176, 189, 189}), true);
        callbackExtras.put(decrypt_string.decrypt(new int[]{23203, 192, 204, 205, 213, 198, 209, 215, 252, 209, 198, 208}), success);
        return false;
    }
}
