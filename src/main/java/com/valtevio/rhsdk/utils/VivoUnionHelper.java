package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.valtevio.rhsdk.R;
import com.vivo.unionsdk.client.loader.SdkManager;

/**
 * The vivo account SDK calls VIVOSDK makes besides the facade: the anti-addiction tip and the
 * query for orders paid but not yet delivered to the signed-in account.
 */
public class VivoUnionHelper {

    /** guest: the game runs without a channel sign-in (the skip path). */
    public static void toastAntiTips(Context context, boolean guest) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, guest ? R.string.vivo_anti_tips_guest : R.string.vivo_anti_tips, Toast.LENGTH_LONG).show();
    }

    /** The answer reaches the handler registered with registerOrderResultEventHandler. */
    public static void queryMissOrderResult(String openId) {
        SdkManager.getInstance().getProxyClient().queryOrderResult(openId);
    }
}
