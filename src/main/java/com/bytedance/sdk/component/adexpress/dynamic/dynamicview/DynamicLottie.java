package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** The template's Lottie animation, the one the ad names; it plays in a loop while the template runs. */
public class DynamicLottie extends DynamicBaseWidgetImp {
    private final String lottieUrl;
    private LottieAnimationView animationView;

    public DynamicLottie(Context context, DynamicRootView rootView, ViewNode viewNode, String lottieUrl) {
        super(context, rootView, viewNode);
        this.lottieUrl = lottieUrl;
    }

    @Override
    protected View createContent() {
        if (TextUtils.isEmpty(lottieUrl)) {
            return null;
        }
        animationView = new LottieAnimationView(getContext());
        animationView.setAnimationFromUrl(lottieUrl);
        animationView.u(true);
        animationView.u();
        return animationView;
    }

    @Override
    public void onResume() {
        if (animationView != null) {
            animationView.u();
        }
    }
}
