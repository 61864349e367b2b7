package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.step.ConfigCheckStep;
import com.vivo.sdkplugin.step.JumpStep;
import com.vivo.sdkplugin.step.Session;
import com.vivo.sdkplugin.step.Step;
import com.vivo.sdkplugin.step.VerifyStep;
import com.vivo.unionsdk.account.AuthVerifier;
import com.vivo.unionsdk.open.AuthenticCallback;

/**
 * One plugin authentication run: the values AuthVerifier collected, taken through the steps in
 * order (configuration check, client check, account verification). Passing the last step is a
 * verified run.
 */
public class PluginContext2 implements Session {
    private final AuthenticCallback verifier;
    private final Activity activity;
    private final String appId;
    private final String openId;
    private final String accessToken;
    private final String signature;
    private final Step[] steps = {new ConfigCheckStep(), new JumpStep(), new VerifyStep()};
    private int index = -1;

    private PluginContext2(AuthenticCallback verifier, Activity activity, String appId, String openId,
                           String accessToken, String signature) {
        this.verifier = verifier;
        this.activity = activity;
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.signature = signature;
    }

    public static PluginContext2 create(AuthenticCallback verifier, Activity activity, String appId, String openId,
                                        String accessToken, String signature) {
        return new PluginContext2(verifier, activity, appId, openId, accessToken, signature);
    }

    public void start() {
        index = -1;
        next();
    }

    @Override
    public void next() {
        index++;
        if (index < steps.length) {
            steps[index].run(this);
        } else {
            AuthVerifier.getInstance().onVerifyOk();
        }
    }

    public AuthenticCallback getVerifier() {
        return verifier;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSignature() {
        return signature;
    }
}
