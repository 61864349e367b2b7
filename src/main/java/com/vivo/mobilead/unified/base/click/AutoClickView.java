/*
 * Turns a click on this tracking layout into an AdModel and hands it, with the tapped view, to the
 * widget-click listener inherited from ClickTrackingLayout. Touch coordinates come from inherited
 * fields and the click point is forced to -1.0 on both axes. Jump handling and area are looked up
 * for the view through the NativeManager singleton.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls.ClickConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class AutoClickView extends com.vivo.ad.privacy.ClickTrackingLayout implements S9View {
    private String primaryText = decrypt_string.decrypt(new int[]{35596,62});
    private String secondaryText = decrypt_string.decrypt(new int[]{4760,172});
    private String extraText = decrypt_string.decrypt(new int[]{3484,169});

    public AutoClickView(Context context) {
        super(context);

    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click is dropped and no model is built.
        if (clickListener != null) {
            // url (the click source) is static, so reading it through a null reference does not throw
            final ClickConfig clickConfig = null;
            AdModel adModel = new AdModel();
            // If any step of the chain throws, even an Error, the empty AdModel made above is
            // reported instead, so the listener is still called.
            try {
                adModel = AdModel.create(
                        rawX, rawY, localX, localY, true, clickConfig.url
                ).setClickX(-1.0
                ).setClickY(-1.0
                ).setHandlerJump(NativeManager.getInstance().handlerJump(view)
                ).setArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable e) {
            }
            clickListener.onAdWidgetClick(view, adModel);
        }

    }


}
