// Stand-in for the WeChat open SDK's QR login result codes (com.tencent.mm.opensdk.diffdev.OAuthErrCode,
// not part of the project).
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK,
    WechatAuth_Err_NormalErr,
    WechatAuth_Err_NetworkErr,
    WechatAuth_Err_JsonDecodeErr,
    WechatAuth_Err_Cancel,
    WechatAuth_Err_Timeout,
    WechatAuth_Err_Auth_Stopped
}
