// Stand-in for the WeChat open SDK's QR login interface (com.tencent.mm.opensdk.diffdev.IDiffDevOAuth,
// not part of the project).
package com.tencent.mm.opensdk.diffdev;

public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature,
            OAuthListener listener);

    boolean stopAuth();

    void addListener(OAuthListener listener);

    void removeListener(OAuthListener listener);

    void removeAllListeners();

    void detach();
}
