/*
 * Reports each click on this tracking layout to the inherited widget-click listener. The AdModel
 * it sends is built from the inherited raw and local touch coordinates plus NativeManager's
 * jump-handling and area lookups for the clicked view.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls.ClickConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ContextClickView extends com.vivo.ad.privacy.ClickTrackingLayout implements S9View {
    private String primaryText = decrypt_string.decrypt(new int[]{32150,164});
    private String secondaryText = decrypt_string.decrypt(new int[]{15250,166});
    private String extraText = decrypt_string.decrypt(new int[]{39825,164});


    /**
     * All three constructors end in the three-argument one, with null attributes and defStyleAttr
     * 0 filled in as needed.
     */
    public ContextClickView(Context context) {
        this(context, null);
    }

    public ContextClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContextClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onClick(View view) {
        // url (the click source) is static, so reading it through a null reference does not throw
        final ClickConfig clickConfig = null;
        AdModel adModel = new AdModel();
        // Only Exception is caught, so an Error raised while building the model leaves onClick and
        // the listener is not called. On an Exception the empty model made above is reported.
        try {
            adModel = AdModel.create(
                    rawX, rawY, localX, localY, true, clickConfig.url
            ).setHandlerJump(NativeManager.getInstance().handlerJump(view)
            ).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }

        // The model is built even when no listener is set; the null check only guards the
        // callback.
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adModel);
        }
    }
}
