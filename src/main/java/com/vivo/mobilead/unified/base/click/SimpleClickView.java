/*
 * Reports each click on this tracking layout to the inherited widget-click listener. The AdModel
 * comes from the inherited raw and local coordinates and is tied to the clicked view through
 * withView.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls.ClickConfig;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class SimpleClickView extends com.vivo.ad.privacy.ClickTrackingLayout implements S1View {
    private String primaryText = decrypt_string.decrypt(new int[]{60516,85});
    private String secondaryText = decrypt_string.decrypt(new int[]{14874,40});
    private String extraText = decrypt_string.decrypt(new int[]{26821,241});


    public SimpleClickView(Context context) {
        super(context);

    }

    @Override
    public void onClick(View view) {
        // url (the click source) is static, so reading it through a null reference does not throw
        final ClickConfig clickConfig = null;
        // There is no try block here. If create or withView throws, the exception leaves onClick
        // and no listener call is made.
        AdModel adModel = AdModel.create(
                rawX, rawY, localX, localY, false, clickConfig.url
        ).withView(view);
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adModel);
        }
    }
}
