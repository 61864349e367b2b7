/*
 * Shows reward ads as a swipeable list. init builds a SwiperItem for the main ad and, when
 * StatusInfo allows preloading and the ads pass the uniform-progress check, one item per extra ad
 * parsed from the ad's JSON. setupLayout hands that list to the SwiperRewardLayout that
 * createLayout stored in rewardLayout. Pause, resume, skip, close, video-end and destroy callbacks
 * are forwarded to that layout or to the items. The level of the item currently shown is added to
 * show, event and click parameters. canShowSwiper is a static gate that refuses, and reports the
 * refusal, when a daily counter is over its limit.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.countdown;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.DialogRewardAction;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawItem;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayoutUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.SwiperRewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.swiper.SwiperItem;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.stats.DailyCounter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.FeedConfig;
import com.bytedance.sdk.openadsdk.core.settings2.StatusInfo;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardDrawTemplate extends BaseRewardTemplate {

    /**
     * Items in display order, with the main ad's item always first because init adds it before
     * anything else. getCurrentLevel looks items up by the layout's current index, and onDestroy
     * releases each one.
     */
    private final List<SwiperItem> swiperList = new ArrayList<>();
    /**
     * Subtracted from both countdown limits; it is never reassigned in this class, so it stays 0
     * and the FeedConfig limits pass through unchanged.
     */
    private int offset = 0;

    public RewardDrawTemplate(TTBaseVideoActivity activity, AdInfo adInfo) {
        super(activity, adInfo);
    }

    /**
     * Returns false for a null or inactive ad. When the daily counter keyed by the ad's code id is
     * over its limit, it puts the ad's timeout into a JSON payload, reports the same event through
     * both EventReporter2 and AdEventReporter, and returns false. Otherwise it returns true.
     */
    public static boolean canShowSwiper(AdInfo adInfo) {
        if (adInfo == null) return false;
        if (!StatusInfo.isActive(adInfo)) return false;

        if (DailyCounter.isOverLimit(String.valueOf(AdUtils2.getCodeId(adInfo)))) {
            JSONObject json = new JSONObject();
            try {
                // A JSONException is only printed, and the event is still reported with whatever
                // the object holds.
                json.put(decrypt_string.decrypt(new int[]{37399, 116, 126, 115}), adInfo.getTimeoutMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventReporter2.getInstance().reportAdRecord(adInfo, decrypt_string.decrypt(new int[]{11092, 38, 49, 50, 38, 49, 39, 60, 11, 57, 53, 44}), json);
            AdEventReporter.reportEvent(adInfo, AdUtils2.getAdTypeName(adInfo), decrypt_string.decrypt(new int[]{11092, 38, 49, 50, 38, 49, 39, 60, 11, 57, 53, 44}), (JSONObject) null);
            return false;
        }

        return true;
    }

    @Override
    public RewardLayoutUtils createLayout(boolean fullScreen) {
        // The layout is sized from the template's view dimensions and kept in rewardLayout, where
        // later callbacks cast it back to SwiperRewardLayout.
        SwiperRewardLayout swiperLayout = new SwiperRewardLayout(activity, adInfo, fullScreen);
        swiperLayout.setSize(new float[]{viewWidth, viewHeight});
        rewardLayout = swiperLayout;
        return rewardLayout;
    }

    @Override
    public View createContentView() {
        // A transparent frame that fills its parent and carries a fixed id.
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setId(2114387959);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        return frameLayout;
    }

    /**
     * Returns null instead of throwing when rewardLayout is unset or is another layout type.
     */
    private SwiperRewardLayout getSwiperLayout() {
        if (rewardLayout instanceof SwiperRewardLayout) return (SwiperRewardLayout) rewardLayout;
        return null;
    }

    /**
     * Unlike onPause and onResume, this cast and those in onSkip, onVideoStop and onClose are
     * unchecked, so they depend on createLayout having stored a SwiperRewardLayout.
     */
    @Override
    public void onVideoComplete() {
        super.onVideoComplete();
        ((SwiperRewardLayout) rewardLayout).handleVideoEnd();
    }

    @Override
    public void setupTopBar() {
        // Sound, dislike and the live tag are all hidden in this template's top bar.
        topBar.setShowSound(false);
        topBar.setShowDislike(false);
        topBar.setLiveTagVisible(false);
    }

    @Override
    public void onSkip() {
        super.onSkip();
        ((SwiperRewardLayout) rewardLayout).stopPlayback();
    }

    @Override
    public void onVideoStop(boolean byUser) {
        super.onVideoStop(byUser);
        ((SwiperRewardLayout) rewardLayout).handleVideoEnd();
    }

    @Override
    public void init() {
        super.init();

        // The main ad's item gets true as its last argument and extra ads get false. Adding it
        // before any parsing means a parse failure below still leaves this one item.
        SwiperItem firstItem = new SwiperItem(activity, adInfo, playerConfig, isAutoPlay(), true);
        firstItem.setListener(swiperListener);
        swiperList.add(firstItem);

        try {

            // Without preloading, the list holds only the main ad's item.
            if (!StatusInfo.shouldPreload(adInfo)) return;

            // A malformed array or element throws JSONException, which is caught at the end.
            // Because items are created only after all parsing is done, a failure adds none of the
            // extra ads.
            JSONArray jsonArray = new JSONArray(adInfo.getExtraAdsJson());

            List<AdInfo> adInfos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                adInfos.add(AdModelParser.parse(jsonArray.getJSONObject(i)));
            }

            // 全量数据
            List<AdInfo> allInfo = new ArrayList<>();
            // The main ad goes first so the uniform-progress check covers the full set.
            allInfo.add(adInfo);
            allInfo.addAll(adInfos);

            // If the combined set fails the check, none of the extra ads get an item.
            if (!StatusInfo.isUniformProgress(allInfo)) return;

            for (int i = 0; i < adInfos.size(); i++) {
                SwiperItem tmp = new SwiperItem(activity, adInfos.get(i), playerConfig, isAutoPlay(), false);
                tmp.setListener(swiperListener);
                swiperList.add(tmp);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupLayout() {
        rewardLayout.setSwipeEnabled(true);
        // Hands over whatever swiperList holds at this moment. For any other layout type,
        // getSwiperLayout returns null and the list is skipped.
        if (getSwiperLayout() != null)
            getSwiperLayout().setSwipers(swiperList);

        activity.setVideoControls(false, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rewardLayout instanceof SwiperRewardLayout) {
            ((SwiperRewardLayout) rewardLayout).pause();
        }
    }

    @Override
    protected int getSkipSeconds() {
        // Click limit minus offset; for example, a limit of 15 with offset 0 gives 15 seconds.
        return FeedConfig.getClickLimit(adInfo) - offset;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rewardLayout instanceof SwiperRewardLayout) {
            ((SwiperRewardLayout) rewardLayout).resume();
        }
    }

    @Override
    protected int getCountdownSeconds(boolean isSkip) {
        if (isSkip) {
            return getSkipSeconds();
        }
        // The non-skip countdown uses the effective limit instead; for example, 30 minus offset 0
        // gives 30.
        return FeedConfig.getEffectiveLimit(adInfo) - offset;
    }

    @Override
    protected int getOffset() {
        return offset;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public PopupAction.ActionResult showRewardDialog(RewardCallback callback) {
        // The video stays paused while the dialog is open. It resumes on continue and on give-up,
        // but not on show.
        activity.pauseVideo();
        PopupAction action = new DialogRewardAction(activity, adInfo);
        action.setDialogListener(getDialogListener());
        // The caller's callback may be null; each handler checks it before forwarding.
        return action.show(new RewardCallback() {
            @Override
            public void onContinue() {
                super.onContinue();

                if (callback != null) {
                    callback.onContinue();
                }
                RewardDrawTemplate.this.activity.resumeVideo();

            }

            @Override
            public void onShow() {

                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onGiveUp() {
                super.onGiveUp();

                if (callback != null) {
                    callback.onGiveUp();
                }
                RewardDrawTemplate.this.activity.resumeVideo();
                // Giving up also reports a custom event through the activity's event helper.
                RewardDrawTemplate.this.activity.getEventHelper().reportCustomEvent(decrypt_string.decrypt(new int[]{11542, 100, 115, 97, 119, 100, 114, 73, 100, 115, 98, 119,
                    127, 120, 73, 114, 127, 119, 122, 121, 113, 73, 120, 115, 110, 98}), 0, decrypt_string.decrypt(new int[]{25133}));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layout is paused first, then every item, including the main ad's, is released.
        rewardLayout.pause();

        if (swiperList != null) {
            for (DrawItem item : swiperList) {
                item.release();
            }
        }
    }

    @Override
    public int getTemplateId() {
        return getTemplateType(adInfo);
    }

    public static int getTemplateType(AdInfo adInfo) {
        // Returns 11 whatever adInfo holds.
        return 11;
    }

    /**
     * No countdown text is updated for this template.
     */
    @Override
    protected void updateCountdown() {


    }

    @Override
    public boolean isAutoPlay() {
        return true;
    }

    @Override
    public boolean hasVideo() {
        // Reports no video, although the swiper items play media themselves.
        return false;
    }

    @Override
    public void addShowParams(Map<String, Object> map) {
        super.addShowParams(map);

        // The same level is added in addEventParams and addClickParams, so show, event and click
        // data carry one value.
        Integer level = getCurrentLevel();
        map.put(decrypt_string.decrypt(new int[]{34720, 210, 197, 198, 210, 197, 211, 200, 255, 206, 213, 205}), level);
    }

    @Override
    public void addEventParams(JSONObject json) {
        super.addEventParams(json);
        Integer level = getCurrentLevel();
        try {
            json.put(decrypt_string.decrypt(new int[]{52199, 149, 130, 129, 149, 130, 148, 143, 184, 137, 146, 138}), level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void addClickParams(Map<String, Object> map) {
        super.addClickParams(map);

        Integer level = getCurrentLevel();
        map.put(decrypt_string.decrypt(new int[]{28653, 159, 136, 139, 159, 136, 158, 133, 178, 131, 152, 128}), level);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);

    }

    @Override
    public void onClose() {
        super.onClose();
        ((SwiperRewardLayout) rewardLayout).stopPlayback();
    }

    // Level of the ad currently shown in the swiper, or 0 when none is available.
    private int getCurrentLevel() {
        // A cast to SwiperRewardLayout that throws for another layout type; null only when no
        // layout was created.
        SwiperRewardLayout swiperLayout = (SwiperRewardLayout) rewardLayout;
        if (swiperLayout == null) return 0;

        int index = swiperLayout.getCurrentIndex();
        // An index out of range yields 0; for example, index 3 with two items returns 0.
        if (index < 0 || index >= swiperList.size()) return 0;

        SwiperItem item = swiperList.get(index);
        if (item == null) return 0;

        AdInfo itemInfo = item.getAdInfo();
        if (itemInfo == null) return 0;

        StatusInfo statusInfo = itemInfo.getStatusInfo();
        if (statusInfo == null) return 0;

        return statusInfo.getLevel();
    }

    @Override
    public boolean needsEndCard() {
        return false;
    }

    @Override
    public boolean canSkip() {
        return true;
    }
}
