/*
 * Reports each click on this tracking layout, typed as S2View, to the inherited widget-click
 * listener. It builds an AdModel from the inherited raw and local coordinates and adds
 * NativeManager's jump-handling and area lookups for the clicked view.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls.ClickConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

public class ReportClickView extends com.vivo.ad.privacy.ClickTrackingLayout implements S2View {
    private String primaryText = decrypt_string.decrypt(new int[]{25028,245});
    private String secondaryText = decrypt_string.decrypt(new int[]{19663,251});
    private String extraText = decrypt_string.decrypt(new int[]{43067,14});
    public ReportClickView(Context context) {
        super(context);

    }

    @Override
    public void onClick(View view) {
        // url (the click source) is static, so reading it through a null reference does not throw
        final ClickConfig clickConfig = null;
        AdModel adModel = new AdModel();

        // Only Exception is caught: an Error propagates before the listener runs. On an Exception
        // the empty model from the line above is sent instead.
        try {
            adModel = AdModel.create(
                    rawX, rawY, localX, localY, true, clickConfig.url
            ).setHandlerJump(NativeManager.getInstance().handlerJump(view)
            ).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }

        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adModel);
        }
    }
}
