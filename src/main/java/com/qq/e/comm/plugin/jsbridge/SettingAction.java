/*
 * Singleton bridge action that sends an HTTP GET to a url supplied in request params, together
 * with a boolean flag read from the same params. Requests without params, without the url key, or
 * with an empty url do nothing, and no reply is sent in any case.
 */
package com.qq.e.comm.plugin.jsbridge;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.ads.comm.plugin.util.HttpRequestHelper;

import org.json.JSONObject;

public class SettingAction extends Action {

    private static final class Holder {
        static final SettingAction INSTANCE = new SettingAction();
    }

    private SettingAction() {

    }

    public final static SettingAction getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{40318, 14, 23, 16, 25});
    }

    @Override
    public void execute(PageView pageView, ActionRequest request) {
        JSONObject params = request.getParams();
        if (params != null) {
            String urlKey = decrypt_string.decrypt(new int[]{26434, 55, 48, 46});
            if (params.has(urlKey)) {
                String url = params.optString(urlKey);
                // The flag defaults to false when it is absent or not a boolean, and it is
                // forwarded unchanged to sendGetRequest.
                boolean flag = params.optBoolean(decrypt_string.decrypt(new int[]{21940, 221, 217, 196}), false);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                HttpRequestHelper.sendGetRequest(url, flag);
            }
        }
    }
}
