/*
 * Reports clicks from a countdown view to the widget-click listener inherited from
 * BaseCountdownView, first refreshing the countdown state. The AdModel carries the up and down
 * touch points, a click point fixed at -1.0, and NativeManager's jump handling and area for the
 * view.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls.ClickConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class DelegatedClickView extends com.vivo.mobilead.unified.base.countdown.BaseCountdownView implements S9View {
    private String primaryText = decrypt_string.decrypt(new int[]{35823,221});
    private String secondaryText = decrypt_string.decrypt(new int[]{60866,246});
    private String extraText = decrypt_string.decrypt(new int[]{54475,254});

    public DelegatedClickView(Context context) {
        super(context);

    }


    @Override
    public void onClick(View view) {
        // Both the state refresh and the report happen only when a listener is set; otherwise a
        // click changes nothing here.
        if (clickListener != null) {
            // Passes the current state back into updateState before the model is built.
            updateState(currentState);
            // url (the click source) is static, so reading it through a null reference does not throw
            final ClickConfig clickConfig = null;
            AdModel adModel = new AdModel();
            // Any Throwable here leaves the empty AdModel in place, and the listener still
            // receives it.
            try {
                adModel = AdModel.create(
                        upX, upY, downX, downY, true, clickConfig.url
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
