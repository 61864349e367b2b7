/*
 * An image view built from either one radius or a radius array; each constructor passes the shape
 * to AdImageView and then fills three string fields. Clicks report an AdModel with touch
 * coordinates, jump handling and area from NativeManager to the listener.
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

public class ParamAdView extends AdImageView implements S8View {

    // Decrypted in the constructors and never read here.
    private String decryptedFirst;
    private String decryptedSecond;
    private String decryptedThird;

    public ParamAdView(Context context, int radius) {
        super(context, radius);
        // These assignments run after super returns, so all three fields are still null while the
        // AdImageView constructor runs.
        decryptedFirst = decrypt_string.decrypt(new int[]{49012, 69});
        decryptedSecond = decrypt_string.decrypt(new int[]{23723, 152});
        decryptedThird = decrypt_string.decrypt(new int[]{29095, 146});
    }

    public ParamAdView(Context context, float[] radiusArray) {
        super(context, radiusArray);
        // The array constructor fills the same three fields with different values, so what a view
        // holds depends on which constructor made it.
        decryptedFirst = decrypt_string.decrypt(new int[]{7150, 223});
        decryptedSecond = decrypt_string.decrypt(new int[]{17714, 1});
        decryptedThird = decrypt_string.decrypt(new int[]{5017, 172});
    }

    @Override
    public void onClick(View v) {
        // Empty fallback: if building throws an Exception, this model goes to the listener.
        AdModel admodel = new AdModel();
        try {
            admodel = AdModel.create(upX, upY, downX, downY, false, ((ApiUrls.ClickConfig) null).url)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception unused) {
        }
        AdWidgetClickListener adWidgetClickListener = clickListener;
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onAdWidgetClick(v, admodel);
        }
    }
}
