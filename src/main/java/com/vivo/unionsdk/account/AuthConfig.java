/*
 * Holds the application context, app id and config info passed to init, and decides whether
 * authentication is on. reportStart sets the authEnabled flag, starts SdkManager with the stored
 * values and sends a basic report. shouldEnable reads an account switch and hands the result to
 * resolveEnabled, which may replace it with authEnabled. init must run before reportStart:
 * otherwise appContext is null and the getPackageName call throws a NullPointerException.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class AuthConfig {
    /**
     * Starts false and is set only by reportStart, so it records whether reportStart has run on
     * this singleton.
     */
    private boolean authEnabled;
    private VivoConfigInfo configInfo;
    private String appId;
    private Context appContext;

    private static class InstanceHolder {
        public static AuthConfig instance = new AuthConfig();
    }

    public static AuthConfig getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context, String appId, VivoConfigInfo configInfo) {
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.configInfo = configInfo;
    }

    private AuthConfig() {
        authEnabled = false;
    }

    public void reportStart() {
        authEnabled = true;
        LOG.d(decrypt_string.decrypt(new int[]{50362, 249, 213, 212, 212, 223, 217, 206, 254, 223, 221,
                200, 219, 222, 223, 247, 219, 212, 219, 221, 223, 200}), decrypt_string.decrypt(new int[]{12460, 200, 195, 232, 201, 203, 222, 205, 200, 201, 237, 207, 216, 197, 195, 194, 130, 130}));
        SdkManager.getInstance().initWithCallback(appContext, appId, configInfo);

        HashMap<String, String> map = new HashMap<>();
        map.put(decrypt_string.decrypt(new int[]{34591, 116, 122, 102}), decrypt_string.decrypt(new int[]{38659, 58, 51, 54, 51}));
        PayReporter.reportBasic(map, appContext, 1, appContext.getPackageName(), null);
    }

    /**
     * Keeps the caller's value on a vivo device or when it is already true. Otherwise it returns
     * authEnabled. For example, on another device with false passed in, the result is true once
     * reportStart has run.
     */
    public boolean resolveEnabled(boolean oldAuthEnabled) {
        return (Helpers.isVivoMobile() || oldAuthEnabled) ? oldAuthEnabled : authEnabled;
    }

    /**
     * On a vivo device auth is on when one switch is on; elsewhere it is on when a different
     * switch is off. Type 2 forces false before the final step, but on a non-vivo device
     * resolveEnabled can still return true if reportStart has run.
     */
    public boolean shouldEnable(Context context, int authUseType) {
        boolean enableAuth;
        if (Helpers.isVivoMobile()) {
            enableAuth = AccountManager.getInstance(context).isSwitchOn(decrypt_string.decrypt(new int[]{5699, 11, 118, 14, 44, 39, 38, 47, 15, 42, 48, 55}));
        } else {
            enableAuth = !AccountManager.getInstance(context).isSwitchOn(decrypt_string.decrypt(new int[]{63532, 109, 124, 103, 97, 67, 72, 73, 64, 96, 69, 95, 88}));
        }
        LOG.d(decrypt_string.decrypt(new int[]{18163, 176, 156, 157, 157, 150, 144, 135, 183, 150, 148,
                129, 146, 151, 150, 190, 146, 157, 146, 148, 150, 129}), decrypt_string.decrypt(new int[]{17319, 206, 212, 241, 206, 209, 200, 234, 200, 197, 206, 203, 194, 157}) + Helpers.isVivoMobile() + decrypt_string.decrypt(new int[]{57989, 165, 165, 165, 205, 176, 200, 234, 225, 224, 233, 191}) + enableAuth);
        if (authUseType == 2) {
            enableAuth = false;
        }
        return AuthConfig.getInstance().resolveEnabled(enableAuth);
    }
}
