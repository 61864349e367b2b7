package com.valtevio.rhsdk;

import android.app.Activity;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.Arrays;

/**
 * The vivo pay plugin (plugin type 2): a payment, once the YD order is made, goes to the vivo pay
 * through VIVOSDK.
 */
public class VIVOPay implements IPay {
    private Activity context;
    /**
     * Exact names accepted by isSupportMethod (the pay method YDPay asks for).
     */
    private String[] supportedMethods = {decrypt_string.decrypt(new int[]{59651, 115, 98, 122})};

    public VIVOPay(Activity context) {
        this.context = context;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void pay(YDPayParams params) {
        VIVOSDK.getInstance().pay(context, params);
    }

    /** The vivo account the order is made for: its open id, empty before the vivo login. */
    @Override
    public String prepareOrder(YDPayParams params) {
        String openId = VIVOSDK.getInstance().getOpenId();
        return openId == null ? "" : openId;
    }
}
