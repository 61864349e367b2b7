/*
 * An image view with a corner radius. On click it builds an AdModel from the touch coordinates and
 * the false flag, attaches the clicked view, and passes it to the click listener.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.AdImageView;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

public class SizeAdView extends AdImageView implements S7View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{11605, 100});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{14349, 57});
    private String decryptedThird = decrypt_string.decrypt(new int[]{14069, 192});

    public SizeAdView(Context context, int radius) {
        super(context, radius);
    }

    @Override
    public void onClick(View view) {
        // The model exists before the listener is known to be set. Nothing catches a failure here,
        // unlike the NativeManager-based views that fall back to an empty model.
        AdModel adModel = AdModel.create(upX, upY, downX, downY, false, ((ApiUrls.ClickConfig) null).url).withView(view);
        AdWidgetClickListener adWidgetClickListener = clickListener;
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onAdWidgetClick(view, adModel);
        }
    }
}
