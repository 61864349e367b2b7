/*
 * A touch layout that records the press Y and, on release, lets SlideUtil.handleSlide decide
 * whether a vertical slide consumes the event. Slide handling waits until setData supplies an
 * AdItem, and until then every event goes to the parent class. The constructors chain to the
 * three-argument form.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.view.popup.SlideUtil;
import com.vivo.mobilead.widget.TouchLayout;

public class TouchDataAdView extends TouchLayout implements S1View {

    private float touchY;
    /**
     * Null until setData is called. The release check tests it before calling SlideUtil, so a view
     * without data never consumes a release.
     */
    private AdItem adData;
    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{20154, 139});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{23657, 91});
    private String decryptedThird = decrypt_string.decrypt(new int[]{64374, 66});

    public TouchDataAdView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Example: a press at Y 400 stores touchY 400, and a release at Y 250 passes 250 and 400
        // to handleSlide. A true result returns true and skips the parent.
        if (action != 0) {
            // On release, a slide from the press position may consume the event.
            if (action == 1 && adData != null && SlideUtil.handleSlide(getContext(), adData, motionEvent.getY(), this.touchY)) {
                return true;
            }
        } else {
            this.touchY = motionEvent.getY();
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setData(AdItem adItem) {
        this.adData = adItem;
    }

    public TouchDataAdView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TouchDataAdView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
