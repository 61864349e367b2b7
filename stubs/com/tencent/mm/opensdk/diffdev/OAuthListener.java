// Stand-in for the WeChat open SDK's QR login listener (com.tencent.mm.opensdk.diffdev.OAuthListener,
// not part of the project).
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {
    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
