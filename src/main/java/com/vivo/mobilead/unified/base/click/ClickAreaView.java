package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.AdImageView;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls.ClickConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

/**
 * The pos argument (the corner radius) is passed to the superclass unchanged.
 */
public class ClickAreaView extends AdImageView implements S1View {
    private String primaryText = decrypt_string.decrypt(new int[]{45403,106});
    private String secondaryText = decrypt_string.decrypt(new int[]{7639,229});
    private String extraText = decrypt_string.decrypt(new int[]{34394,110});


    public ClickAreaView(Context context, int pos) {
        super(context, pos);
    }

    @Override
    public void onClick(View view) {
        // url (the click source) is static, so reading it through a null reference does not throw
        final ClickConfig clickConfig = null;
        AdModel adModel = new AdModel();

        // Throwable is caught, so even an error while building the model falls back to the empty
        // model. The listener still runs, with the click flag false.
        try {
            adModel = AdModel.create(
                    upX, upY, downX, downY, false, clickConfig.url
            ).setHandlerJump(NativeManager.getInstance().handlerJump(view)
            ).setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e) {
        }

        // Without a listener the click is not reported at all.
        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adModel);
        }
    }
}
