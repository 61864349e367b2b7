/*
 * An image view that reports clicks with the same AdModel chain as ClickAreaAdView: touch
 * coordinates first, then jump handling and area from NativeManager for the clicked view.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.AdImageView;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

public class ClickAreaAltAdView extends AdImageView implements S3View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{33058, 17});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{30786, 118});
    private String decryptedThird = decrypt_string.decrypt(new int[]{41598, 75});

    public ClickAreaAltAdView(Context context, int radius) {
        super(context, radius);
    }

    @Override
    public void onClick(View v) {
        // The empty fallback model reaches the listener whenever the chain throws. Here the catch
        // takes any Throwable, Errors included, unlike the Exception-only catch in
        // ClickAreaAdView.
        AdModel admodel = new AdModel();
        try {
            admodel = AdModel.create(upX, upY, downX, downY, false, ((ApiUrls.ClickConfig) null).url)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable ignored) {
        }
        // Copying the field to a local keeps the check and the call on one reference.
        AdWidgetClickListener adWidgetClickListener = clickListener;
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onAdWidgetClick(v, admodel);
        }
    }
}
