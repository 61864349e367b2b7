/*
 * User adapter that forwards login, exit and custom calls to the VIVOSDK singleton. It starts that
 * SDK in its constructor, so the SDK is initialized before any of these calls can arrive.
 */
package com.valtevio.rhsdk;

import android.app.Activity;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.Arrays;

public class VIVOUser extends YDUserAdapter {
    private Activity context;
    /**
     * Names this adapter reports as supported; isSupportMethod compares against exactly these
     * three entries.
     */
    private String[] supportedMethods={decrypt_string.decrypt(new int[]{23693, 225, 226, 234, 228, 227}),decrypt_string.decrypt(new int[]{31562, 41, 63, 57, 62, 37, 39, 3, 36, 62, 47, 56, 44, 43, 41, 47}),decrypt_string.decrypt(new int[]{58096, 149, 136, 153, 132})};
    public VIVOUser(Activity context) {
        this.context = context;
        //在用户中心初始化VIVOSDK
        VIVOSDK.getInstance().initSDK();
    }

    @Override
    public void login() {
        VIVOSDK.getInstance().login(context);
    }
    @Override
    public void exit() {
        VIVOSDK.getInstance().exitSDK();
    }

    @Override
    public void customInterface(String method,String args,CustomListener listener){
        VIVOSDK.getInstance().customInterface(method,args,listener);
    }

    @Override
    public boolean isSupportMethod(String methodName){
        // Names outside the list give false, although customInterface still forwards any method it
        // receives.
        return Arrays.contain(supportedMethods,methodName);
    }
}
