/*
 * A countdown view with the same click path as JumpAdView: skip when no listener is set, update
 * state, then send an AdModel with the true flag, X and Y of -1.0, click mode 1, and area and jump
 * data.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.countdown.BaseCountdownView;

public class JumpClickAdView extends BaseCountdownView implements S4View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{17366, 231});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{34341, 23});
    private String decryptedThird = decrypt_string.decrypt(new int[]{31950, 253});

    public JumpClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (clickListener == null) {
            return;
        }
        updateState(currentState);
        AdModel adModel = new AdModel();
        try {
            // X is set before click mode here, the reverse of JumpAdView. If any step throws, the
            // listener gets the empty model created above.
            AdModel baseModel = AdModel.create(upX, upY, downX, downY, true, ((ApiUrls.ClickConfig) null).url).setClickX(-1.0d);
            adModel = baseModel.setClickY(-1.0d).setClickMode(1).setArea(NativeManager.getInstance().getArea(view)).setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Throwable ignored) {
        }
        clickListener.onAdWidgetClick(view, adModel);
    }
}
