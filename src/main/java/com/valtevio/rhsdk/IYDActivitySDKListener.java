package com.valtevio.rhsdk;

import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;

/**
 * Game-side listener of the SDK's results (YDSDK.setSDKListener).
 */
public interface IYDActivitySDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String result);

    void onSwitchAccount();

    void onSwitchAccount(String result);

    void onLogout();

    void onAuthResult(UToken token);

    void onRealNameResult(URealNameInfo info);

    void onSureQuitResult();

    void onCancelQuitResult();
}
