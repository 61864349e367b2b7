/*
 * Fires a tap callback on ACTION_UP using view-local coordinates recorded at DOWN and UP. With
 * dismissOnUp false and a non-null callback, every UP taps immediately. Otherwise the UP taps only
 * when the straight-line movement, converted by DisplayUtils.pxToDp, exceeds 10. Every event
 * returns true, so the whole gesture is consumed by this listener.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.dynamic.interact.TouchCallback;
import com.bytedance.sdk.component.adexpress.image.DisplayUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

public class TapListener implements View.OnTouchListener {
    private final TouchCallback touchCallback;
    /**
     * False makes any UP a tap regardless of movement; true requires the distance test below.
     */
    private final boolean dismissOnUp;

    private float downX;
    private float downY;
    private float upX;
    private float upY;

    /**
     * Only passed to logging; the distance comparison below uses its own literal 10.
     */
    private final int slop = 10;

    public TapListener(TouchCallback touchCallback, boolean dismissOnUp) {
        this.touchCallback = touchCallback;
        this.dismissOnUp = dismissOnUp;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String TAG = decrypt_string.decrypt(new int[]{58341, 179, 132, 137, 140, 129, 132, 145, 128, 182, 137, 140, 129, 128, 176, 149, 177, 138, 144, 134, 141});
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX/getY are relative to the touched view, so DOWN and UP must arrive on the
                // same view for the difference to mean movement.
                downX = event.getX();
                downY = event.getY();
                LogUtils.logValues(TAG, decrypt_string.decrypt(new int[]{33967, 194, 252, 219, 206, 221, 219, 247, 149, 143}), downX, decrypt_string.decrypt(new int[]{55471, 131, 143, 194, 252, 219, 206, 221, 219, 246, 149, 143}) + downY);
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                LogUtils.logValues(TAG, decrypt_string.decrypt(new int[]{61010, 63, 23, 60, 54, 10, 104, 114}), upX, decrypt_string.decrypt(new int[]{13622, 26, 22, 91, 115, 88, 82, 111, 12, 22}) + upY);
                // When the callback is null, this short path is skipped and control falls through
                // to the distance test, which also needs a callback to act.
                if (!dismissOnUp) {
                    if (touchCallback != null) {
                        touchCallback.onTap();
                        LogUtils.logMessage(TAG, decrypt_string.decrypt(new int[]{50909, 176, 148, 179, 169, 184, 175, 188, 190, 169, 139, 188, 177, 180, 185, 188, 169, 184, 253, 180, 174, 253, 187, 188, 177, 174, 184, 241, 253, 169, 175, 180, 186, 186, 184, 175, 253, 176, 148, 179, 169, 184, 175, 188, 190, 169, 145, 180, 174, 169, 184, 179, 184, 175, 243, 178, 179, 148, 179, 169, 184, 175, 188, 190, 169, 137, 178, 168, 190, 181, 245, 244}));
                        // Returning here skips the distance computation entirely.
                        return true;
                    }
                }
                float disX = upX - downX;
                float disY = upY - downY;

                // Euclidean distance. For example, dx 30 and dy 40 give 50 px before conversion.
                float distance = (float) Math.sqrt(disX * disX + disY * disY);
                LogUtils.logValues(TAG, decrypt_string.decrypt(new int[]{42831, 60, 35, 38, 43, 42, 11, 38, 60, 59, 46, 33, 44, 42, 31, 55, 117, 111}), distance);

                // Converts the pixel distance with DisplayUtils.pxToDp against the shared
                // AdExpressContext, so the threshold below is compared in that unit.
                distance = DisplayUtils.pxToDp(AdExpressContext.getContext(),Math.abs(distance));

                LogUtils.logValues(TAG, decrypt_string.decrypt(new int[]{2368, 51, 44, 41, 36, 37, 4, 41, 51, 52, 33, 46, 35, 37, 4, 48, 122}), distance, decrypt_string.decrypt(new int[]{60968, 8, 73, 70, 76, 8}), decrypt_string.decrypt(new int[]{16876, 129, 191, 128, 133, 136, 137, 184, 132, 158, 137, 159, 132, 131, 128, 136, 214}), slop);
                // Strictly greater: a converted distance of exactly 10 produces no tap.
                if (distance > 10) {
                    if (touchCallback != null) {
                        touchCallback.onTap();
                        LogUtils.logMessage(TAG, decrypt_string.decrypt(new int[]{44268, 152, 158, 133, 139, 139, 137, 158, 204, 129, 165, 130, 152, 137, 158, 141, 143, 152, 160, 133, 159, 152, 137, 130, 137, 158, 194, 131, 130, 165, 130, 152, 137, 158, 141, 143, 152, 184, 131, 153, 143, 132, 196, 197}));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

}
