package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.valtevio.rhsdk.R;
import com.valtevio.rhsdk.YDSDK;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The vivo account SDK calls VIVOSDK makes besides the facade: the anti-addiction tip and the
 * query for orders paid but not yet delivered to the signed-in account.
 */
public class VivoUnionHelper {
    private static boolean orderHandlerRegistered;

    /** guest: the game runs without a channel sign-in (the skip path). */
    public static void toastAntiTips(Context context, boolean guest) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, guest ? R.string.vivo_anti_tips_guest : R.string.vivo_anti_tips, Toast.LENGTH_LONG).show();
    }

    /**
     * The answer reaches the order handler, registered before the first query: each order paid but
     * not delivered is reported to the game as paid (10, with its order number), then confirmed to
     * vivo as delivered.
     */
    public static void queryMissOrderResult(String openId) {
        final ISdkClient sdk = SdkManager.getInstance().getProxyClient();
        if (!orderHandlerRegistered) {
            orderHandlerRegistered = true;
            sdk.registerOrderResultEventHandler(YDSDK.getInstance().getContext(), new MissOrderEventHandler() {
                @Override
                public void process(List<OrderResultInfo> orders) {
                    List<String> transNos = new ArrayList<>();
                    for (OrderResultInfo order : orders) {
                        YDSDK.getInstance().onResult(10, order.getCpOrderNumber());
                        transNos.add(order.getTransNo());
                    }
                    sdk.reportOrderComplete(transNos, true);
                }
            });
        }
        sdk.queryOrderResult(openId);
    }
}
