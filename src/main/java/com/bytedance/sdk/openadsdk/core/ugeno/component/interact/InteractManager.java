/*
 * Picks one of two interactive creative controllers for an ad and attaches it into the host's
 * containers. The constructor builds one InteractJsonReporter and shares it with both
 * FrameInteractController and PlayableFeedComponent. refresh first removes any previously tagged
 * views, releasing both controllers as it does. Then, only when the media container is a
 * FrameLayout or RelativeLayout, it prefers the frame controller if enabled and otherwise the
 * playable one, checks the ad's interaction type, reports and attaches. getEventSender follows the
 * same precedence, and destroy releases both controllers.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.plugin.feed.playable.PlayableCallback;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

/**
 * 互动创意 Manager 类
 */
public class InteractManager {

    /**
     * Source of the interaction type and of the slot and label config looked up in refresh.
     */
    AdInfo adModel;

    /**
     * The same reporter instance is shared by both controllers and used directly by refresh.
     */
    InteractJsonReporter commonHelper;

    FrameInteractController frameController;

    PlayableFeedComponent relativeController;

    public InteractManager(AdInfo adInfo, InteractListener videoController) {
        this.adModel = adInfo;
        commonHelper = new InteractJsonReporter(adModel);
        frameController = new FrameInteractController(adModel, videoController, commonHelper);
        relativeController = new PlayableFeedComponent(adModel, videoController, commonHelper);
    }

    /**
     * Types 5 and 9 pass for either branch. Types 3 and 4 pass only when isGame is true, which
     * refresh passes for the frame branch, so the playable branch rejects them. Every other type
     * fails.
     */
    private boolean checkInteractType(boolean isGame) {
        int interactType = adModel.getInteractionType();
        if (interactType == 5 || interactType == 9) {
            return true;
        } else if (interactType == 3 || interactType == 4) {
            return isGame;
        }
        return false;
    }

    public void refresh(ViewGroup mediaContainer, ViewGroup topContainer) {

        // 移除带有互动标记的 View
        removeTaggedViews(mediaContainer, topContainer);

        // 确定布局容器类型
        boolean isFrameLayout = mediaContainer instanceof FrameLayout;
        boolean isRelativeLayout = mediaContainer instanceof RelativeLayout;

        // Any other container type, such as a LinearLayout, still has its tagged views removed
        // above but gets nothing attached.
        if (!isFrameLayout && !isRelativeLayout) {
            return;
        }

        // The frame controller takes precedence, and the playable branch runs only while it is
        // disabled. getEventSender checks in the same order, so the event sender matches what
        // was attached.
        if (frameController.isEnabled()) {
            int templateType = AdConfig.getSlotConfig(adModel).getSlotType();
            // Slot types 0 and 2 place the frame inside the media container; every other slot type
            // places it in topContainer.
            boolean isGameFrameVisible = (templateType == 0) || (templateType == 2);

            if (checkInteractType(true)) {

                commonHelper.reportFlag(frameController.getContainerType(), isGameFrameVisible);

                frameController.attach(mediaContainer, isGameFrameVisible ? mediaContainer : topContainer, true);
            }
        } else if (relativeController.hasPlayable()) {

            int labelTemplateType = AdConfig.getLabelConfig(adModel).getLevel();
            // Label level 0 attaches into the media container with the last argument true, level 2
            // attaches into the media container with false, and any other level uses topContainer
            // with true.
            boolean isNormalFrameVisible = (labelTemplateType == 2) || (labelTemplateType == 0);

            if (checkInteractType(false)) {

                commonHelper.reportFlag(relativeController.getContainerType(), isNormalFrameVisible);

                relativeController.attach(mediaContainer, isNormalFrameVisible ? mediaContainer : topContainer, labelTemplateType != 2);
            }
        }

    }

    /**
     * 移除带有互动标记的 View
     */
    private void removeTaggedViews(ViewGroup mediaContainer, ViewGroup topContainer) {

        // Only children whose tag equals this string are removed; untagged children and children
        // with other tags stay.
        String tag = decrypt_string.decrypt(new int[]{51999, 122, 126, 108, 102, 64, 111, 121, 104, 105});

        if (mediaContainer != null) {
            for (int i = 0; i < mediaContainer.getChildCount(); i++) {
                View child = mediaContainer.getChildAt(i);
                if (tag.equals(child.getTag())) {
                    mediaContainer.removeView(child);
                    // Stepping the index back makes up for the shift after removeView, so the
                    // child that slid into slot i is checked too. Each removed child also releases
                    // both controllers again.
                    i--;
                    frameController.release();
                    relativeController.destroyWebView();
                }
            }
        }
        if (topContainer != null) {
            for (int i = 0; i < topContainer.getChildCount(); i++) {
                View child = topContainer.getChildAt(i);
                if (tag.equals(child.getTag())) {
                    topContainer.removeView(child);
                    i--;
                    frameController.release();
                    relativeController.destroyWebView();
                }
            }
        }
    }

    /**
     * 获取当前互动创意的点击处理对象
     *
     * @return 无可用互动时为 null
     */
    public InteractEventSender getEventSender() {
        // The order matches refresh, so the sender returned belongs to the controller that refresh
        // would have attached.
        if (frameController.isEnabled()) {
            return frameController.getEventSender();
        } else if (relativeController.hasPlayable()) {
            return relativeController.getEventSender();
        }
        return null;
    }

    /**
     * playable回调
     */
    public void setPlayableCallback(PlayableCallback listener) {
        if (relativeController != null) {
            relativeController.setPlayableListener(listener);
        }
    }

    public void destroy() {
        // Releases both controllers whether or not either was attached.
        frameController.release();
        relativeController.destroyWebView();
    }

}
