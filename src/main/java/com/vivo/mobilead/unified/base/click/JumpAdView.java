/*
 * A countdown view whose click first updates the countdown state and then reports an AdModel. The
 * model has the true flag, click mode 1, click X and Y forced to -1.0, and area and jump data from
 * NativeManager. Construction funnels through the three-argument constructor.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.countdown.BaseCountdownView;

public class JumpAdView extends BaseCountdownView implements S2View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{6785, 176});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{50835, 167});
    private String decryptedThird = decrypt_string.decrypt(new int[]{42475, 222});

    public JumpAdView(Context context) {
        this(context, null);
    }

    public JumpAdView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public JumpAdView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // Returning early here also skips updateState, so the countdown state changes only on
        // clicks that get reported.
        if (clickListener == null) {
            return;
        }
        // This runs before the model is built, so a failure while building does not undo the state
        // update.
        updateState(currentState);
        AdModel adModel = new AdModel();
        try {
            // Although split across locals, the result matches JumpClickAdView's chain. If any
            // step throws, the catch of Throwable leaves the empty model.
            AdModel baseModel = AdModel.create(upX, upY, downX, downY, true, ((ApiUrls.ClickConfig) null).url).setClickMode(1);
            AdModel partialModel = baseModel.setClickX(-1.0d);
            partialModel = partialModel.setClickY(-1.0d).setArea(NativeManager.getInstance().getArea(view));
            adModel = partialModel.setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Throwable ignored) {
        }
        clickListener.onAdWidgetClick(view, adModel);
    }
}
