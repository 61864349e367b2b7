/*
 * A frame view that reports each click as an AdModel. The model is built from the touch
 * coordinates with the false flag, the clicked view is attached, and it goes to the inherited
 * click listener when that is non-null.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.AdFrameView;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

public class ReportAdView extends AdFrameView implements S7View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{4145, 5});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{44950, 163});
    private String decryptedThird = decrypt_string.decrypt(new int[]{26401, 16});

    public ReportAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Built before the null check and outside any try block, so an exception here ends the
        // click without calling the listener.
        AdModel adModel = AdModel.create(upX, upY, downX, downY, false, ((ApiUrls.ClickConfig) null).url).withView(v);
        AdWidgetClickListener adWidgetClickListener = clickListener;
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onAdWidgetClick(v, adModel);
        }
    }
}
