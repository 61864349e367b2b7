/*
 * An image view with a corner radius whose click becomes an AdModel. The model carries the touch
 * coordinates, the false flag and the clicked view, and goes to the click listener when one is
 * set.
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

public class IndexAdView extends AdImageView implements S7View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{39646, 239});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{41876, 160});
    private String decryptedThird = decrypt_string.decrypt(new int[]{28451, 22});

    public IndexAdView(Context context, int radius) {
        super(context, radius);
    }

    @Override
    public void onClick(View v) {
        // Built before the listener check and without a try block, so an exception from create or
        // withView leaves onClick before any listener call.
        AdModel adModel = AdModel.create(upX, upY, downX, downY, false, ((ApiUrls.ClickConfig) null).url).withView(v);
        AdWidgetClickListener adWidgetClickListener = clickListener;
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onAdWidgetClick(v, adModel);
        }
    }
}
