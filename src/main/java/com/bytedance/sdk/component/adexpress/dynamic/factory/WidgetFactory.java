/*
 * Turns one parsed layout node into the matching dynamic widget, choosing the widget class from
 * the numeric type code in the node's element info. createWidget is the only entry point and keeps
 * no state. Every branch passes the same context, root view and node to the widget constructor,
 * and two codes also read a global flag from AdExpressContext to pick between variants. After a
 * widget is built, its sensor permission is copied from the root view's render request, so callers
 * get either a ready widget or null when the node cannot be rendered.
 */
package com.bytedance.sdk.component.adexpress.dynamic.factory;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseInternalScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicButton;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicClose;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicDislike;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicDislikeFeedBack;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageFlipSlide;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLeisureWidget;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLogoAd;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLogoUnion;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLottie;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicMutedView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicPrivacyView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRoot;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDown;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDownBtn;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDownContainer;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSplitLineView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicStarView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTextView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuter;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterContainerWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterRewardFullSkip;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterSkip;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicUnKnowView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicVerticalScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicVideoView;
import com.bytedance.sdk.component.adexpress.timeout.AdInfo;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

public class WidgetFactory {
    /**
     * Returns null for a null context, root view, node or element info, for unmapped type codes,
     * and for a code 28 node that cannot be built, so every caller must check the result before
     * adding it to a layout.
     */
    public static DynamicBaseWidget createWidget(Context context, DynamicRootView dynamicRootView, ViewNode viewNode) {
        DynamicBaseWidget foldClickWidget;
        // The element info check comes before the switch because the type code, and for code 26
        // the style, are read from it.
        if (context == null || dynamicRootView == null || viewNode == null || viewNode.getElementInfo() == null) {
            return null;
        }
        // Several codes share a class: 6, 9 and 17 all become DynamicBaseWidgetImp, and 1 and 16
        // both become DynamicImageView. The switch only picks the class, and each widget reads
        // everything else from the node it is given.
        switch (viewNode.getElementInfo().getTypeCode()) {
            case -1:
                // Code -1 still yields a widget, unlike unmapped codes, which yield null.
                foldClickWidget = new DynamicUnKnowView(context, dynamicRootView, viewNode);
                break;
            case 0:
                foldClickWidget = new DynamicTextView(context, dynamicRootView, viewNode);
                break;
            case 1:
                foldClickWidget = new DynamicImageView(context, dynamicRootView, viewNode);
                break;
            case 2:
                foldClickWidget = new DynamicButton(context, dynamicRootView, viewNode);
                break;
            case 3:
                foldClickWidget = new DynamicDislike(context, dynamicRootView, viewNode);
                break;
            case 4:
                foldClickWidget = new DynamicLogoAd(context, dynamicRootView, viewNode);
                break;
            case 5:
                foldClickWidget = new DynamicLogoUnion(context, dynamicRootView, viewNode);
                break;
            case 6:
            case 9:
            case 17:
                foldClickWidget = new DynamicBaseWidgetImp(context, dynamicRootView, viewNode);
                break;
            case 7:
                foldClickWidget = new DynamicVideoView(context, dynamicRootView, viewNode);
                break;
            case 8:
                foldClickWidget = new DynamicRoot(context, dynamicRootView, viewNode);
                break;
            case 10:
                foldClickWidget = new DynamicMutedView(context, dynamicRootView, viewNode);
                break;
            case 11:
                foldClickWidget = new DynamicStarView(context, dynamicRootView, viewNode);
                break;
            case 12:
                foldClickWidget = new DynamicDislikeFeedBack(context, dynamicRootView, viewNode);
                break;
            case 13:
                foldClickWidget = new DynamicTimeOuter(context, dynamicRootView, viewNode);
                break;
            case 14:
                foldClickWidget = new DynamicTimeOuterContainerWidgetImp(context, dynamicRootView, viewNode);
                break;
            case 15:
                // Code 15 yields DynamicTimeOuterRewardFullSkip when the global extended-widgets
                // flag is on and DynamicTimeOuterSkip otherwise, so toggling the flag changes the
                // class built for the same template.
                if (AdExpressContext.isExtendedWidgetsEnabled()) {
                    foldClickWidget = new DynamicTimeOuterRewardFullSkip(context, dynamicRootView, viewNode);
                } else {
                    foldClickWidget = new DynamicTimeOuterSkip(context, dynamicRootView, viewNode);
                }
                break;
            case 16:
                foldClickWidget = new DynamicImageView(context, dynamicRootView, viewNode);
                break;
            case 18:
                foldClickWidget = new DynamicSplitLineView(context, dynamicRootView, viewNode);
                break;
            case 19:
                foldClickWidget = new DynamicSkipCountDownContainer(context, dynamicRootView, viewNode);
                break;
            case 20:
                foldClickWidget = new DynamicSkipCountDown(context, dynamicRootView, viewNode);
                break;
            case 21:
                foldClickWidget = new DynamicSkipCountDownBtn(context, dynamicRootView, viewNode);
                break;
            case 22:
                foldClickWidget = new DynamicClose(context, dynamicRootView, viewNode);
                break;
            case 23:
                foldClickWidget = new DynamicPrivacyView(context, dynamicRootView, viewNode);
                break;
            case 24:
                foldClickWidget = new DynamicBaseScrollWidgetImp(context, dynamicRootView, viewNode);
                break;
            case 25:
                foldClickWidget = new DynamicLeisureWidget(context, dynamicRootView, viewNode);
                break;
            case 26:
                // Code 26 splits on the style's scroll direction: only an exact, case-sensitive
                // match with the fixed direction string gives the vertical scroll widget, and any
                // other value, including null, gives the internal scroll widget.
                String scrollDirection = viewNode.getElementInfo().getStyle().getScrollDirection();
                if (decrypt_string.decrypt(new int[]{4138, 92, 79, 88, 94, 67, 73, 75, 70}).equals(scrollDirection)) {
                    foldClickWidget = new DynamicVerticalScrollWidgetImp(context, dynamicRootView, viewNode);
                } else {
                    foldClickWidget = new DynamicBaseInternalScrollWidgetImp(context, dynamicRootView, viewNode);
                }
                break;
            case 27:
                // Code 27 always builds DynamicTimeOuterSkip, regardless of the extended-widgets
                // flag checked for code 15.
                foldClickWidget = new DynamicTimeOuterSkip(context, dynamicRootView, viewNode);
                break;
            case 28:
                // Code 28 needs both the flag and a render request. With the flag off the result
                // is null, and with no render request the method returns at once, skipping the
                // sensor step below.
                if (AdExpressContext.isExtendedWidgetsEnabled()) {
                    AdInfo renderRequest = dynamicRootView.getRenderRequest();
                    if (renderRequest == null) {
                        return null;
                    }
                    LogUtils.log(decrypt_string.decrypt(new int[]{63827, 23, 42, 61, 50, 62, 58, 48, 5, 58, 54, 36, 21, 50, 48, 39, 60, 33, 42}), decrypt_string.decrypt(new int[]{19754, 94, 83, 90, 79, 10, 67, 89, 10, 70, 69, 94, 94, 67, 79}));
                    // The Lottie widget is the only one whose constructor takes an extra argument,
                    // the animation info held by the render request.
                    foldClickWidget = new DynamicLottie(context, dynamicRootView, viewNode, renderRequest.getLottieInfo());
                } else {
                    foldClickWidget = null;
                }
                break;
            case 29:
                foldClickWidget = new DynamicImageFlipSlide(context, dynamicRootView, viewNode);
                break;
            // Codes outside -1 to 29, such as 30, fall here and produce null.
            default:
                foldClickWidget = null;
                break;
        }
        // Sensor use is copied only when a widget was built and the root view has a render
        // request; otherwise the widget keeps the setting its own constructor left it with.
        if (foldClickWidget != null && dynamicRootView.getRenderRequest() != null) {
            foldClickWidget.setCanUseSensor(dynamicRootView.getRenderRequest().canUseSensor());
        }
        return foldClickWidget;
    }
}
