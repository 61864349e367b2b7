/*
 * Drives a reward-video screen that switches between a playing layout and an end-card layout, and
 * can pause playback for a close dialog or fire an end-card action once a configured play interval
 * has passed. On each progress tick, onPlayProgress first pushes the played time into the extra
 * data and into the action handlers of the end-card, video and skip interactions. It then decides
 * whether to show the dialog or update the end-card countdown. onActivityResult and onPlayEnded
 * report a skip state through the event dispatcher: the first from a returned intent, the second
 * from an asynchronous ad-loader response. Once rewardDone is set, canClose returns true and later
 * activity results are ignored.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.countdown;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AdLoader;
import com.bytedance.sdk.openadsdk.core.AdResponse;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppStats;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.core.action.handler2.BaseActionHandler;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.AdEventRequest;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.ExtraInfoRequest;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayoutUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.view.RewardCloseDialog;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraData;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.settings2.SplashStrategy;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.res.ResourceHelper2;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardCountdownController extends BaseRewardTemplate {
    /**
     * Set when the end-card handler reports it has ended or the position-3 countdown runs out;
     * after that, updateEndCard does nothing.
     */
    protected boolean endCardShown = false;
    /**
     * True from the moment the close dialog is built until its onClose callback runs;
     * isDialogShowing reads it.
     */
    protected final AtomicBoolean dialogShowing = new AtomicBoolean(false);
    /**
     * Created at most once per controller, because onPlayProgress returns early while it is
     * non-null and nothing shown here clears it.
     */
    private RewardCloseDialog closeDialog;
    /**
     * Built alongside the close dialog; onConfirm routes its click through this interaction, which
     * also dismisses the dialog.
     */
    private AdInteraction presenter;
    private boolean rewardDone;

    public RewardCountdownController(TTBaseVideoActivity activity, AdInfo adInfo) {
        super(activity, adInfo);
    }

    public static boolean isVideoReady(AdInfo adInfo) {
        // Delegates entirely to LiveMetricsReporter.canReport for this ad.
        return LiveMetricsReporter.canReport(adInfo);
    }

    @Override
    public boolean isCountdownMode() {
        // isCloseEnabled always returns true in this class, so the result depends only on the ad's
        // show type being 1.
        return isCloseEnabled() && adInfo.getShowType() == 1;
    }

    @Override
    public void updateLayout() {
        // End-card mode hides the timer, top, bottom and close views and disables skip; the
        // playing state restores them and lets the ad's closeable flag decide skip.
        if (isEndCardMode()) {
            bottomBar.setSkipEnabled(false);
            bottomBar.setTimerVisible(false);
            rewardLayout.setTopVisibility(View.GONE);
            rewardLayout.setBottomVisibility(View.GONE);
            rewardLayout.setCloseVisibility(View.GONE);
        } else {
            bottomBar.setSkipEnabled(adInfo.isCloseable());
            bottomBar.setTimerVisible(true);
            rewardLayout.setTopVisibility(View.VISIBLE);
            rewardLayout.setBottomVisibility(View.VISIBLE);
            rewardLayout.setCloseVisibility(View.VISIBLE);
        }
    }

    @Override
    public View createContentView() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ResourceHelper2.getLandscapeLayout(activity);
        } else {
            return ResourceHelper2.getPortraitLayout(activity);
        }
    }

    @Override
    public RewardLayoutUtils createLayout(boolean intl) {
        // Stored in rewardLayout so setCountdown can later cast it back to RewardLayout.
        rewardLayout = new RewardLayout(activity, adInfo, intl);
        return rewardLayout;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Applies the same playing-state visibility as the non-end-card branch of updateLayout,
        // after base initialisation.
        bottomBar.setSkipEnabled(adInfo.isCloseable());
        bottomBar.setTimerVisible(true);
        rewardLayout.setTopVisibility(View.VISIBLE);
        rewardLayout.setBottomVisibility(View.VISIBLE);
        rewardLayout.setCloseVisibility(View.VISIBLE);
    }

    @Override
    public boolean canClose() {
        // Checks run in order: a granted reward always allows closing, a live ad never does until
        // then, and otherwise closing is allowed only when SplashStrategy disallows this ad.
        if (rewardDone) {
            return true;
        }
        if (LiveManager.getInstance().isLiveAd(adInfo)) {
            return false;
        }
        return !SplashStrategy.isAllowed(adInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SplashStrategy.isAllowed(adInfo)) {
            return;
        }
        // Only request code 1 is handled; it needs extras, and it is ignored once the reward is
        // done.
        switch (requestCode) {
            case 1:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                if (rewardDone) {
                    return;
                }
                Bundle bundle = data.getExtras();
                long time = bundle.getLong(decrypt_string.decrypt(new int[]{53202, 177, 161, 184, 252, 160, 183, 165, 179, 160, 182, 141, 177, 189, 167, 188, 166, 182, 189, 165, 188, 141, 182, 167, 160, 179, 166, 187, 189, 188, 141, 191, 161}));
                // Progress is the played time minus the long read from the extras; e.g. 20 played
                // and 5 returned gives 15.
                int skipCountdown = (int) (getPlayedTime() - time);
                activity.setProgress(skipCountdown, false);
                // A non-positive value reports skip state true, resets every interaction delay to
                // 0 and marks the reward done; otherwise only the computed difference is reported.
                if (time <= 0) {
                    reportSkipState(true);
                    dispatchTime(0);
                    rewardDone = true;
                } else {
                    reportPlayedDuration((long) skipCountdown);
                }
                break;
        }
    }

    /**
     * Sends one-field JSON only when the dispatcher exists and is ready; a JSONException is
     * printed and swallowed.
     */
    private void reportPlayedDuration(long time) {
        try {
            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{37259, 248, 227, 228, 252, 223, 226, 230, 238}), time);
            if (eventDispatcher != null && eventDispatcher.isReady()) {
                eventDispatcher.sendEvent(decrypt_string.decrypt(new int[]{21192, 186, 173, 191, 169, 186, 172, 129, 166, 166, 173, 186, 132, 161, 190, 173, 155, 160, 167, 191, 156, 161, 165, 173}), json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayEnded(boolean intl) {
        super.onPlayEnded(intl);
        // The preference defaults to false, so a missing key skips verification, as do an allowed
        // SplashStrategy and a true intl flag.
        if (!AppStats.getPrefs().getBoolean(decrypt_string.decrypt(new int[]{6246, 15, 21, 57, 20, 3, 17, 7, 20, 2, 57, 2, 3, 3, 22, 57, 10, 15, 8, 13, 57, 18, 9, 57, 10, 15, 16, 3}), false)) {
            return;
        }
        if (SplashStrategy.isAllowed(adInfo)) {
            return;
        }
        if (intl) {
            return;
        }
        JSONObject request = buildRequestParams();
        // The result arrives asynchronously: a response without verify info reports nothing, a
        // verified one reports true and resets the video time to 0, anything else reports false,
        // and an error also reports false.
        AppContext.getAdLoader().loadAd(request, new AdLoader.JsonCallback<AdResponse.ResponseWrapper>() {
            @Override
            public void onSuccess(AdResponse.ResponseWrapper wrapper) {
                if (wrapper.verifyInfo == null) {
                    return;
                }
                boolean allowSave = wrapper.verifyInfo.isVerified();
                reportSkipState(allowSave);
                if (allowSave) {
                    activity.setVideoTime(0);
                }
            }

            @Override
            public void onError(int code, String message) {
                reportSkipState(false);
            }
        });
    }

    /**
     * Unlike reportPlayedDuration, this does not check isReady; a null dispatcher silently drops
     * the event.
     */
    private void reportSkipState(boolean intl) {
        try {
            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{15872, 115, 104, 111, 119, 83, 107, 105, 112}), intl);
            if (eventDispatcher == null) {
                return;
            }
            eventDispatcher.sendEvent(decrypt_string.decrypt(new int[]{32491, 152, 131, 132, 156, 184, 128, 130, 155, 162, 133, 167, 130, 157, 142, 184, 136, 142, 133, 142}), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty object when there is no extra data, its raw JSON is empty or it fails to
     * parse. Otherwise it adds the timestamp, the value copied from the raw JSON under the same
     * key (optString yields an empty string when it is absent) and one fixed pair. If one of the
     * later puts fails, whatever was already added is returned.
     */
    private JSONObject buildRequestParams() {
        String key = decrypt_string.decrypt(new int[]{1641, 29, 6, 2, 12, 7});
        JSONObject request = new JSONObject();
        AdExtraData extra = adInfo.getExtraData();
        if (extra == null) {
            return request;
        }
        String raw = extra.getRawJson();
        if (TextUtils.isEmpty(raw)) {
            return request;
        }
        String code;
        try {
            JSONObject rawJson = new JSONObject(raw);
            code = rawJson.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return request;
        }
        try {
            request.put(decrypt_string.decrypt(new int[]{61372, 206, 217, 205, 227, 213, 216}), extra.getTimestamp());
            request.put(key, code);
        } catch (JSONException e) {
            e.printStackTrace();
            return request;
        }
        try {
            request.put(decrypt_string.decrypt(new int[]{26928, 81, 83, 68, 89, 95, 94}), decrypt_string.decrypt(new int[]{6541, 252, 248, 232, 255, 244, 210, 239, 226, 245}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    public void onPlayProgress() {
        super.onPlayProgress();
        // Progress is pushed to extra data and handlers on every tick, before any of the gates
        // below can return.
        updateProgress();
        if (eventDispatcher.isReady()) {
            return;
        }
        // Live ads never get the dialog; they only drive the end-card countdown.
        if (LiveManager.getInstance().isLiveAd(adInfo)) {
            updateEndCard();
            return;
        }
        if (!SplashStrategy.isEnabled(adInfo)) {
            return;
        }
        // A non-null dialog means one was already built, so the dialog can appear at most once.
        if (closeDialog != null) {
            return;
        }
        if (AppStats.getPrefs().getBoolean(decrypt_string.decrypt(new int[]{6399, 150, 140, 160, 141, 154, 136, 158, 141, 155, 160, 155, 154, 154, 143, 160, 147, 150, 145, 148, 160, 139, 144, 160, 147, 150, 137, 154}), false)) {
            return;
        }
        // Position 1 disables the dialog; the end-card path separately acts only on position 3.
        if (SplashStrategy.getPosition(adInfo) == 1) {
            return;
        }
        // The dialog only appears once the configured interval (in seconds) has elapsed.
        if (playTimer.getElapsed() < SplashStrategy.getInterval(adInfo) * 1000L) {
            return;
        }
        // The flag is raised before the video pauses, so isDialogShowing is already true while
        // playback is halted; only onClose clears it.
        dialogShowing.set(true);
        if (playTimer != null && playTimer.isRunning()) {
            activity.pauseVideo();
        }
        // onClose dismisses, resumes and clears the flag; onConfirm adds a boolean parameter to
        // the presenter's event request and performs a click. Both callbacks read the closeDialog
        // field, which is assigned before show is called.
        closeDialog = new RewardCloseDialog(activity, adInfo, new RewardCloseDialog.Listener() {
            @Override
            public void onClose(Dialog d) {
                closeDialog.dismiss();
                activity.resumeVideo();
                dialogShowing.set(false);
            }

            @Override
            public void onConfirm(Dialog d) {
                if (presenter != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(decrypt_string.decrypt(new int[]{58463, 54, 44, 0, 62, 42, 43, 48, 0, 60, 51, 54, 60, 52}), true);
                    presenter.getComponent(AdEventRequest.class).addParams(map);
                    presenter.handleClick(null, new AdInteractionListener());
                }
            }
        });
        // The overriding handleClick runs the base click first and then dismisses the dialog, so
        // confirming both records the click and closes the dialog.
        presenter = new AdInteraction(activity, adInfo, adSource, 7) {
            @Override
            public void handleClick(View v, AdInteractionListener listener) {
                super.handleClick(v, listener);
                closeDialog.dismiss();
            }
        };
        ExtraInfoRequest extraInfo = presenter.getComponent(ExtraInfoRequest.class);
        // The activity receives this interaction's extra-info component before the dialog is
        // shown.
        activity.setExtraInfoRequest(extraInfo);
        closeDialog.setInteraction(presenter);
        // If the activity is finishing, the dialog is never shown, but closeDialog stays set, so
        // no later tick retries.
        if (!activity.isFinishing()) {
            closeDialog.show();
        }
    }

    @Override
    public boolean isDialogShowing() {
        return dialogShowing.get();
    }

    /**
     * Example for position 3 with a 10-second interval: show is 10000 ms, and at 3500 ms elapsed
     * the countdown is 6500/1000 = 6. At 10000 ms or later the countdown is hidden, the end-card
     * action fires and endCardShown stops further updates.
     */
    private void updateEndCard() {
        if (endCardShown) {
            return;
        }
        if (endCardInteraction == null) {
            return;
        }
        BaseActionHandler handler = endCardInteraction.getComponent(BaseActionHandler.class);
        if (handler.getState().isEnded()) {
            endCardShown = true;
            setCountdown(View.GONE, 0);
            return;
        }
        if (!SplashStrategy.isEnabled(adInfo)) {
            return;
        }
        int position = SplashStrategy.getPosition(adInfo);
        // Bidding type 2 shows the countdown with -1 regardless of position; a later branch may
        // overwrite it.
        if (adInfo.getBiddingType() == 2) {
            setCountdown(View.VISIBLE, -1);
        }
        if (position != 3) {
            return;
        }
        long show = SplashStrategy.getInterval(adInfo) * 1000L;
        if (playTimer.getElapsed() >= show) {
            setCountdown(View.GONE, 0);
            notifyEndCard();
            endCardShown = true;
        } else {
            int countdown = (int) ((show - playTimer.getElapsed()) / 1000);
            setCountdown(View.VISIBLE, countdown);
        }
    }

    /**
     * Only RewardLayout instances can take a countdown; any other layout ignores the call.
     */
    private void setCountdown(int visibility, int countdown) {
        if (rewardLayout == null) {
            return;
        }
        if (!(rewardLayout instanceof RewardLayout)) {
            return;
        }
        ((RewardLayout)rewardLayout).setCountdown(visibility, countdown);
    }

    private void notifyEndCard() {
        if (endCardInteraction == null) {
            return;
        }
        // Applies the same boolean-parameter-then-click pattern as the dialog's confirm, here on
        // the end-card interaction.
        Map<String, Object> map = new HashMap<>();
        map.put(decrypt_string.decrypt(new int[]{2898, 59, 33, 13, 51, 39, 38, 61, 13, 49, 62, 59, 49, 57}), true);
        endCardInteraction.getComponent(AdEventRequest.class).addParams(map);
        endCardInteraction.handleClick(null, new AdInteractionListener());
    }

    public void updateProgress() {
        // Requires the strategy to be enabled and either extra data or a live ad; the played time
        // is stored on the extra data when present and always pushed to the handlers.
        if (!SplashStrategy.isEnabled(adInfo)) {
            return;
        }
        AdExtraData extra = adInfo.getExtraData();
        if (extra == null && !LiveManager.getInstance().isLiveAd(adInfo)) {
            return;
        }
        int played = getPlayedTime();
        if (extra != null) {
            extra.setPlayedTime(played);
        }
        dispatchTime(played);
    }

    /**
     * Each non-null interaction's action handler gets the played time as its delay; after a
     * reward, 0 is passed.
     */
    private void dispatchTime(int played) {
        if (endCardInteraction != null) {
            BaseActionHandler handler = endCardInteraction.getComponent(BaseActionHandler.class);
            handler.setDelay(played);
        }
        if (videoInteraction != null) {
            BaseActionHandler handler = videoInteraction.getComponent(BaseActionHandler.class);
            handler.setDelay(played);
        }
        if (skipInteraction != null) {
            BaseActionHandler handler = skipInteraction.getComponent(BaseActionHandler.class);
            handler.setDelay(played);
        }
    }

    @Override
    public int getTemplateId() {
        return getRewardType(adInfo);
    }

    public static int getRewardType(AdInfo adInfo) {
        // Returns 2 regardless of the ad.
        return 2;
    }

    @Override
    protected boolean isTimerEnabled() {
        // Fixed flags: the timer and end card are always on, and closing is always enabled, which
        // is what makes isCountdownMode hinge on show type alone.
        return true;
    }

    @Override
    public boolean isEndCardEnabled() {
        return true;
    }

    @Override
    public boolean isCloseEnabled() {
        return true;
    }
}
