package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;

/**
 * The click chain of an express view: a click on the rendered ad runs the chain's steps with the
 * express view as the clicked view's owner.
 */
public class ExpressClickHandler extends AdInteraction {
    private NativeExpressView view;

    /** tag: where the ad is shown (its code id); source: the tag's code (AdUtils2.getTagCode). */
    public ExpressClickHandler(Context context, AdInfo adInfo, String tag, int source) {
        super(context, adInfo, tag, source);
    }

    public void setView(NativeExpressView view) {
        this.view = view;
    }

    /** The express view the clicks come from. */
    public NativeExpressView getView() {
        return view;
    }
}
