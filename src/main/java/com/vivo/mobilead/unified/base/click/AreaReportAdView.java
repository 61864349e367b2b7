/*
 * A frame view that turns each click into an AdModel and hands it to the click listener. It builds
 * the model from the recorded press and release coordinates, attaches the clicked view, and
 * forwards both only when a listener is set.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.AdFrameView;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

public class AreaReportAdView extends AdFrameView implements S3View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{52127, 172});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{4418, 118});
    private String decryptedThird = decrypt_string.decrypt(new int[]{2874, 15});

    public AreaReportAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The model is built before the listener check, so it is created even when nobody receives
        // it. The false flag differs from the true that ClickReportAdView passes.
        AdModel adModel = AdModel.create(upX, upY, downX, downY, false, ((ApiUrls.ClickConfig) null).url).withView(v);
        AdWidgetClickListener adWidgetClickListener = clickListener;
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onAdWidgetClick(v, adModel);
        }
    }
}
