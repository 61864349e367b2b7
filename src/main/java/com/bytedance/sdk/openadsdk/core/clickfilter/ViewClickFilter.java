/*
 * Decides whether a click on an ad view should be blocked. execute returns the inverse of canClick
 * for the step's view, so true means the click is filtered out. canClick checks a view tag first,
 * then the ignored view ids held in clickShieldConfig, then the ad's interaction type, each time
 * weighing clickShieldConfig.isEnabled(). hitTestChild walks a view tree to find whether a screen
 * point falls on an ignored child.
 */
package com.bytedance.sdk.openadsdk.core.clickfilter;

import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

public class ViewClickFilter extends ClickStep {
    public ViewClickFilter() {

    }
    public ViewClickFilter(AdInfo adInfo, Context context) {
        this.adInfo = adInfo;
        this.context = context;
    }
    @Override
    public boolean execute(Map<String, Object> params) {
        boolean b = canClick(view);
        return !b;
    }

    public boolean canClick(View target) {
        if (target == null || adInfo == null) return true;
        // String.valueOf turns a missing tag into the text "null", which is not empty, so the
        // check below also tests getTag itself.
        String tag =  String.valueOf(target.getTag(2097610717));
        // A tagged view decides by its tag alone
        if (target.getTag(2097610717) != null && !TextUtils.isEmpty(tag)) {
            // A tag equal to this string allows the click only when the shield is enabled; any
            // other non-empty tag allows it.
            return decrypt_string.decrypt(new int[]{60129,130,141,136,130,138}).equals(tag)?clickShieldConfig.isEnabled():true;
        }
        Context ctx = context != null ? context : AppContext.getContext();
        if (isIgnoredView(target, ctx)) {
            int adType = adInfo.getAdType();
            // Ignored views are blocked only for ad type 1 with the shield disabled.
            return !(adType == 1 && !clickShieldConfig.isEnabled());
        }
        int interactionType = adInfo.getInteractionType();
        int clickStrategy = interactionType;
        boolean allowed = true;
        // Otherwise interaction type 1 with the shield disabled blocks the click; every other
        // combination allows it.
        if (clickStrategy == 1 && !clickShieldConfig.isEnabled()) {
            allowed = false;
        }
        return allowed;
    }

    public boolean isIgnoredView(View v, Context context) {
        int id = v.getId();
        List<Integer> ignore = clickShieldConfig.getIgnoredIds();
        // Fill the shared list with the default view ids on first use
        if (ignore != null &&  ignore.size() == 0) {
            ignore.add(2114387835);
            ignore.add(2114387869);
            ignore.add(2114387636);
            ignore.add(2114387469);
            ignore.add(2114387471);
            ignore.add(2114387962);
            ignore.add(2114387731);
            ignore.add(2114387628);

        }

        // A null list means no view is ignored; a non-empty list is used as it stands, with none
        // of the eight defaults added.
        return ignore != null && ignore.contains(id);
    }

    /**
     * Depth-first over children in index order. The first ignored child met decides: true if the
     * point lies inside its on-screen bounds, edges included, else false, without checking later
     * siblings. Example: a child at (100, 200), 50 wide and 40 high, accepts (150, 240) but
     * rejects (151, 240).
     */
    public boolean hitTestChild(View target, Point point) {
        if (target instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                Context ctx = context != null ? context : AppContext.getContext();
                if (isIgnoredView(child, ctx)) {
                    int[] location = new int[2];
                    child.getLocationOnScreen(location);
                    boolean allowed = false;
                    if (point.x >= location[0] && point.x <= location[0] + child.getWidth() && point.y >= location[1] && point.y <= location[1] + child.getHeight()) {
                        allowed = true;
                    }
                    return allowed;

                } else if (hitTestChild(child, point)) {
                    return true;
                }
            }
        }
        return false;
    }
}
