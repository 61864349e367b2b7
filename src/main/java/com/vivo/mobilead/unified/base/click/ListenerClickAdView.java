/*
 * A frame view that registers itself as its own click listener. It keeps its own
 * AdWidgetClickListener field instead of the inherited clickListener the sibling views use. Clicks
 * produce an AdModel with area and jump data, which is delivered through that field.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.ad.privacy.AdFrameView;

public class ListenerClickAdView extends AdFrameView implements View.OnClickListener, S8View {

    /**
     * Set only through setOnADWidgetClickListener. Until then it is null, and onClick builds the
     * model but sends nothing.
     */
    private AdWidgetClickListener adWidgetClickListener;
    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{48988, 109});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{11852, 127});
    private String decryptedThird = decrypt_string.decrypt(new int[]{35180, 89});

    public ListenerClickAdView(Context context) {
        super(context);
        // Registers this instance with Android's click dispatch so that taps reach onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AdModel admodel = new AdModel();
        try {
            // Area is set before jump handling, the reverse of ClickAreaAdView. An Exception
            // anywhere in the chain leaves the empty model.
            admodel = AdModel.create(upX, upY, downX, downY, false, ((ApiUrls.ClickConfig) null).url)
                    .setArea(NativeManager.getInstance().getArea(v)).setHandlerJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception unused) {
        }
        AdWidgetClickListener adWidgetClickListener = this.adWidgetClickListener;
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onAdWidgetClick(v, admodel);
        }
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener adWidgetClickListener) {
        this.adWidgetClickListener = adWidgetClickListener;
    }
}
