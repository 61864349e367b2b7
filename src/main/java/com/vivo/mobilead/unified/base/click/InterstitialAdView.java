/*
 * A frame view that follows IndexAdView's click path. Each click builds an AdModel from the touch
 * coordinates with the false flag, attaches the view, and passes it to the listener if one is
 * present.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.ad.privacy.AdFrameView;

public class InterstitialAdView extends AdFrameView implements S7View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{2197, 164});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{22547, 39});
    private String decryptedThird = decrypt_string.decrypt(new int[]{39960, 45});

    public InterstitialAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // No try block surrounds this build, so a thrown exception ends onClick before the
        // listener is reached. The listener is copied to a local so the check and the call see one
        // value.
        AdModel adModel = AdModel.create(upX, upY, downX, downY, false, ((ApiUrls.ClickConfig) null).url).withView(v);
        AdWidgetClickListener adWidgetClickListener = clickListener;
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onAdWidgetClick(v, adModel);
        }
    }
}
