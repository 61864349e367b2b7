/*
 * Handles the callback command with code 50203, unlike ResultCallback's 50202. It reads named
 * values through the inherited getParam, builds a VivoPayInfo from them and passes the result to
 * the SdkController singleton's notifyPayResult. buildPayInfo first compares one parameter against
 * a fixed value and returns null on a mismatch. doExec still forwards that null to
 * notifyPayResult. On a match, every builder field is filled from a parameter, except one fixed
 * extra pair.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * 描述：支付回调
 */
public class PayCallback extends Callback {

    public PayCallback() {
        super(50203);
    }

    @Override
    protected void doExec(Context context, boolean isAppAlive) {
        VivoPayInfo payInfo = buildPayInfo();
        // payInfo is null when the module check in buildPayInfo fails, and notifyPayResult is
        // called in both cases.
        SdkController.getInstance().notifyPayResult(payInfo);
    }

    private VivoPayInfo buildPayInfo() {
        String payModule = getParam(decrypt_string.decrypt(new int[]{42407, 213, 194, 212, 210, 203, 211, 228, 200, 195, 194}));
        // The log text is built before the check, so a rejected module value is still written to
        // the log.
        String errTitle = decrypt_string.decrypt(new int[]{56307, 144, 129, 150, 146, 135, 150, 165, 154, 133, 156, 163, 146, 138, 186, 157, 149, 156, 211, 129, 150, 135, 176, 156, 151, 150, 211, 206, 211}) + payModule;
        LOG.d(decrypt_string.decrypt(new int[]{20952, 185, 173, 172, 176, 189, 182, 172, 177, 187, 246, 141, 182, 177, 183, 182, 138, 189, 181, 183, 172, 189, 136, 185, 161, 159, 185, 181, 189, 151, 170, 188, 189, 170, 145, 182, 190, 183, 155, 185, 180, 180, 186, 185, 187, 179}), errTitle);
        // TextUtils.equals accepts null, so a missing parameter fails the comparison and returns
        // null instead of throwing.
        if (!TextUtils.equals(payModule, decrypt_string.decrypt(new int[]{23893, 101}))) {
            return null;
        }
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        {
            builder.setAppId(getParam(decrypt_string.decrypt(new int[]{15270, 199, 214, 214, 239, 194})));
            builder.setCpOrderNo(getParam(decrypt_string.decrypt(new int[]{1207, 212, 199, 248, 197, 211, 210, 197, 249, 194, 218, 213, 210, 197})));
            builder.setProductName(getParam(decrypt_string.decrypt(new int[]{54749, 173, 175, 178, 185, 168, 190, 169, 147, 188, 176, 184})));
            builder.setProductDesc(getParam(decrypt_string.decrypt(new int[]{14937, 41, 43, 54, 61, 44, 58, 45, 29, 60, 42, 58})));
            builder.setOrderAmount(getParam(decrypt_string.decrypt(new int[]{58124, 99, 126, 104, 105, 126, 77, 97, 99, 121, 98, 120})));
            builder.setVivoSignature(getParam(decrypt_string.decrypt(new int[]{18523, 45, 50, 45, 52, 8, 50, 60, 53, 58, 47, 46, 41, 62})));
            builder.setExtUid(getParam(decrypt_string.decrypt(new int[]{52122, 255, 226, 238, 239, 243, 254})));
            builder.setNotifyUrl(getParam(decrypt_string.decrypt(new int[]{56891, 85, 84, 79, 82, 93, 66, 110, 73, 87})));
            builder.setExpireTime(getParam(decrypt_string.decrypt(new int[]{14832, 149, 136, 128, 153, 130, 149, 164, 153, 157, 149})));
            // A fixed key and value pair, not read from the parameters.
            builder.appendExtParams(decrypt_string.decrypt(new int[]{26539, 216, 222, 201, 251, 192, 204, 229, 202, 198, 206}), decrypt_string.decrypt(new int[]{62125, 206, 194, 192, 131, 219, 196, 219, 194, 131, 202, 204, 192, 200}));
            // One decrypted string serves as both the extra-param key and the name of the
            // parameter read, so the value is forwarded under its incoming name.
            String extField = decrypt_string.decrypt(new int[]{60689, 97, 112, 104, 94, 97, 116, 99, 112, 101, 120, 126, 127, 69, 104, 97, 116});
            builder.appendExtParams(extField, getParam(extField));
            builder.setExtInfo(getParam(decrypt_string.decrypt(new int[]{53386, 239, 242, 254, 195, 228, 236, 229})));
        }
        return builder.build();
    }

}
