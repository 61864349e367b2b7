/*
 * A frame view that handles both taps and vertical slides for an ad item. A press stores its Y
 * position. On release, SlideUtil.handleSlide receives the context, the ad data and both Y values
 * and may consume the event. Otherwise normal touch handling continues, including the click that
 * builds and reports an AdModel.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.AdFrameView;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.view.popup.SlideUtil;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

public class SlideTouchAdView extends AdFrameView implements S1View {

    /**
     * Supplied by setData and passed to SlideUtil.handleSlide on each release.
     */
    private AdItem adData;
    /**
     * The Y of the last ACTION_DOWN. A release with no earlier press compares against the float
     * default of 0 or an older press.
     */
    private float touchY;
    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{56678, 87});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{3107, 17});
    private String decryptedThird = decrypt_string.decrypt(new int[]{15598, 218});

    public SlideTouchAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        AdModel adModel = AdModel.create(upX, upY, downX, downY, false, ((ApiUrls.ClickConfig) null).url).withView(v);
        AdWidgetClickListener adWidgetClickListener = clickListener;
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onAdWidgetClick(v, adModel);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Any other value, such as a move or cancel,
        // skips both branches and goes to super.
        int action = motionEvent.getAction();
        if (action != 0) {
            // On release, a slide from the press position may consume the event.
            if (action == 1 && SlideUtil.handleSlide(getContext(), adData, motionEvent.getY(), this.touchY)) {
                return true;
            }
        } else {
            this.touchY = motionEvent.getY();
        }
        // Reached for moves, cancels and releases that no slide consumed, so taps still reach the
        // click handling.
        return super.onTouchEvent(motionEvent);
    }

    public void setData(AdItem adItem) {
        this.adData = adItem;
    }
}
