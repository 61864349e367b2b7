/*
 * An image view with a corner radius that reports clicks as AdModel objects. Each model is filled
 * with jump handling and area data that NativeManager looks up for the clicked view.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.AdImageView;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

public class ClickAreaAdView extends AdImageView implements S8View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{19190, 199});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{56153, 106});
    private String decryptedThird = decrypt_string.decrypt(new int[]{22510, 219});

    public ClickAreaAdView(Context context, int radius) {
        super(context, radius);
    }

    @Override
    public void onClick(View v) {
        // Starts as an empty model, so the listener still gets a non-null value if create or a
        // NativeManager lookup throws. The catch takes only Exception, so Errors still propagate.
        AdModel adModel = new AdModel();
        try {
            adModel = AdModel.create(upX, upY, downX, downY, false, ((ApiUrls.ClickConfig) null).url)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception unused) {
        }
        // Read once into a local so the null check and the call use the same reference.
        AdWidgetClickListener adWidgetClickListener = clickListener;
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onAdWidgetClick(v, adModel);
        }
    }
}
