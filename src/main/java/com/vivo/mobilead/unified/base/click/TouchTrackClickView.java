/*
 * A container that records where a touch is lifted and reports the next click with those
 * coordinates. onTouchEvent stores the finger position before the superclass handles the event.
 * onClick then reads the stored values into an AdModel, adds NativeManager's area and jump
 * handling, and passes it to the listener set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls.ClickConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.layout.AdContainer;

public class TouchTrackClickView extends AdContainer implements View.OnClickListener, S1View {
    /**
     * Holds its own listener and coordinate fields instead of inheriting them. Null until
     * setOnADWidgetClickListener is called, and clicks are not reported while it stays null.
     */
    private AdWidgetClickListener clickListener;
    /**
     * All four start at 0, so a click that arrives before any ACTION_UP, such as a programmatic
     * performClick, reports position (0, 0).
     */
    private int localX = 0;
    private int localY = 0;
    private int rawX = 0;
    private int rawY = 0;
    private String primaryText = decrypt_string.decrypt(new int[]{35868,45});
    private String secondaryText = decrypt_string.decrypt(new int[]{33298,32});
    private String extraText = decrypt_string.decrypt(new int[]{31328,84});

    public TouchTrackClickView(Context context) {
        super(context);
        // Registers the view as its own click listener so taps reach onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // url (the click source) is static, so reading it through a null reference does not throw
        final ClickConfig clickConfig = null;
        AdModel adModel = new AdModel();

        try {
            adModel = AdModel.create(
                    rawX, rawY, localX, localY, false, clickConfig.url
            ).setArea(NativeManager.getInstance().getArea(view)
            ).setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e) {
        }

        if (clickListener != null) {
            clickListener.onAdWidgetClick(view, adModel);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // remember where the finger was lifted, reported with the following click
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Float positions are truncated by the int cast; for example, a raw x of 123.7 is
            // stored as 123.
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        // The coordinates are stored before this call, so the click that the superclass raises for
        // this ACTION_UP already sees them.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener adWidgetClickListener) {
        // Replaces any earlier listener; passing null stops reporting.
        this.clickListener = adWidgetClickListener;
    }
}
