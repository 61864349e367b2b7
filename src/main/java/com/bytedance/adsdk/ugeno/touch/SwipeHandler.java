/*
 * Fires a component's configured actions when a touch gesture travels far enough. handle() rereads
 * the direction and threshold from params on every call and passes the MotionEvent in args[0] to
 * handleMotion, which stores the down position and, on up or cancel, measures the move in dp along
 * the configured direction. With a threshold of 0 the actions fire on any up or cancel without
 * measuring.
 */
package com.bytedance.adsdk.ugeno.touch;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.touch.InteractionHandler;
import com.bytedance.adsdk.ugeno.util.Dimens;
import com.bytedance.adsdk.ugeno.util.NumberParser;
import com.common.decrypt_string;

public class SwipeHandler extends InteractionHandler {

    /**
     * Minimum distance in dp; 0, the default and the parse fallback, skips the distance check.
     */
    private int threshold = 0;

    private String direction = decrypt_string.decrypt(new int[]{11438, 219, 222});

    public SwipeHandler(Context context) {
        super(context);
    }

    private float downX;

    private float downY;

    @Override
    public boolean handle(Object... args) {
        if (args == null || args.length <= 0) {
            return false;
        }

        if (params != null) {
            // An empty direction parameter is replaced by a decoded default rather than keeping
            // the field's earlier value.
            direction = TextUtils.isEmpty(params.get(decrypt_string.decrypt(new int[]{22337, 37, 40, 51, 36, 34, 53, 40, 46, 47}))) ? decrypt_string.decrypt(new int[]{40382, 223, 210, 210}) : params.get(decrypt_string.decrypt(new int[]{22337, 37, 40, 51, 36, 34, 53, 40, 46, 47}));
            threshold = NumberParser.parseInt(params.get(decrypt_string.decrypt(new int[]{26739, 23, 26, 0, 7, 18, 29, 16, 22})), 0);
        }

        MotionEvent event = (MotionEvent) args[0];

        return handleMotion(component, event);

    }

    private boolean handleMotion(BaseComponent sender, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                float upX = event.getX();
                float upY = event.getY();

                if (threshold == 0 && triggerListener != null) {
                    triggerListener.onTriggered(sender, eventType, triggerConfig.getActions());
                    return true;
                }
                // Signed deltas converted from px to dp; the sign is what lets each direction
                // branch count only one way.
                int absDeltaX = Dimens.pxToDp(context, upX - downX);
                int absDeltaY = Dimens.pxToDp(context, upY - downY);

                int dis = 0;

                // distance travelled along the configured direction; any other value uses the straight-line distance
                if (direction.equals(decrypt_string.decrypt(new int[]{45806, 155, 158}))) {
                    // This branch counts movement toward smaller y as positive: down at y 400 dp
                    // and up at y 250 dp give a delta of -150 and dis 150, while a move the other
                    // way gives a negative dis that fails any positive threshold.
                    dis = -absDeltaY;
                } else if (direction.equals(decrypt_string.decrypt(new int[]{10978, 134, 141, 149, 140}))) {
                    dis = absDeltaY;
                } else if (direction.equals(decrypt_string.decrypt(new int[]{53528, 116, 125, 126, 108}))) {
                    dis = -absDeltaX;
                } else if (direction.equals(decrypt_string.decrypt(new int[]{56994, 208, 203, 197, 202, 214}))) {
                    dis = absDeltaX;
                } else {
                    // Example: deltas of 30 and 40 dp give a straight-line distance of 50.
                    dis = (int) Math.abs(Math.sqrt(Math.pow(absDeltaX, 2) + Math.pow(absDeltaY, 2)));
                }

                // A short move returns false and leaves downX and downY as they were.
                if (dis < threshold) {
                    return false;
                }

                if (triggerListener != null) {
                    downX = 0;
                    downY = 0;
                    triggerListener.onTriggered(sender, eventType, triggerConfig.getActions());
                    return true;
                }
            }
        }
        // Move and other actions, and an up past the threshold with no listener, still return
        // true.
        return true;
    }

}
