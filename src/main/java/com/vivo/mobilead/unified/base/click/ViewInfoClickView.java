/*
 * Reports each click on this tracking layout with an AdModel filled field by field. The model
 * takes the inherited raw and local coordinates and the direct-click flag, and it is tied to the
 * view. Style code and style info are then read from the clicked view through AdStyleChecker
 * before the inherited listener is called.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls.ClickConfig;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.style.AdStyleChecker;

public class ViewInfoClickView extends com.vivo.ad.privacy.ClickTrackingLayout implements S9View {
    private String primaryText = decrypt_string.decrypt(new int[]{6563,145});
    private String secondaryText = decrypt_string.decrypt(new int[]{59730,102});
    private String extraText = decrypt_string.decrypt(new int[]{44305,36});

    public ViewInfoClickView(Context context) {
        super(context);

    }

    @Override
    public void onClick(View view) {
        // url (the click source) is static, so reading it through a null reference does not throw
        final ClickConfig clickConfig = null;
        // Built with setters instead of AdModel.create and without a try block, so any exception
        // here or in the style lookups leaves onClick unreported.
        AdModel adModel = new AdModel(

        ).setRawX(rawX
        ).setRawY(rawY
        ).setX(localX
        ).setY(localY
        ).setDirectClick(true
        ).setClickConfig(clickConfig.url
        ).withView(view);
        adModel.styleCode = AdStyleChecker.getStyleCode(view);
        adModel.styleInfo = AdStyleChecker.getStyleInfo(view);
        // Must follow the styleCode assignment; the text is its string form, and reportedStyleInfo
        // then points at the same styleInfo value.
        adModel.styleCodeText = String.valueOf(adModel.styleCode);
        adModel.reportedStyleInfo = adModel.styleInfo;
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adModel);
        }
    }
}
