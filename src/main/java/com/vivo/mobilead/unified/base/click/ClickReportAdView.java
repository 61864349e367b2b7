/*
 * A frame view whose click builds an AdModel with the true flag, attaches the clicked view, and
 * sends it to the listener.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.AdFrameView;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.viewcallback.S6View;

public class ClickReportAdView extends AdFrameView implements S6View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{46482, 163});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{11060, 0});
    private String decryptedThird = decrypt_string.decrypt(new int[]{12372, 97});

    public ClickReportAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The listener is checked before anything else, so no model is built when nothing listens.
        // The field is read again for the call rather than copied to a local.
        if (clickListener != null) {
            AdModel adModel = AdModel.create(upX, upY, downX, downY, true, ((ApiUrls.ClickConfig) null).url).withView(v);
            clickListener.onAdWidgetClick(v, adModel);
        }
    }
}
