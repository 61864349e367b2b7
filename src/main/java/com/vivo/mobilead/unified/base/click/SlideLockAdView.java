/*
 * A touch layout that, while slide mode is on, stops ancestor views from intercepting touches
 * between press and release. With slide mode off, events pass straight to the parent class.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.MotionEvent;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.widget.TouchLayout;

public class SlideLockAdView extends TouchLayout implements S14View {

    private boolean slideEnable;
    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{1579, 26});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{37048, 139});
    private String decryptedThird = decrypt_string.decrypt(new int[]{28379, 239});

    public SlideLockAdView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // slideEnable defaults to false, so this branch is the normal path until
        // setSlideEnable(true) is called. A null event also goes straight to super.
        if (!slideEnable || event == null) {
            return super.dispatchTouchEvent(event);
        }
        // Keep parents from intercepting while a press is in progress.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(true);
        }
        // On release, interception is handed back to ancestors so they can claim later gestures
        // again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setSlideEnable(boolean slideEnable) {
        this.slideEnable = slideEnable;
    }
}
