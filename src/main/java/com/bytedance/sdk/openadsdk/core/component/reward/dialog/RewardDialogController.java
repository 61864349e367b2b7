/*
 * Drives a reward confirmation flow for a host screen: it routes user actions, loads a follow-up
 * reward ad, and keeps stage and text in step with a remote process. handleAction sends actions 1
 * and 3 straight to requestRewardAd after showing a progress view, and sends action 2 to
 * showRewardDialog, whose confirm callback also calls requestRewardAd. The requesting flag blocks
 * overlapping loads; it is set when a load starts and cleared only on the failure paths. In the
 * last round, requestReward asks the remote service for the next stage on a worker thread, and
 * restoreState applies the answer. toJson and fromJson save and restore the controller's fields as
 * a JSON string.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.ad.load.callback.impl.LoadCallback;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.api.model.data.AdData;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IRemoteAdService;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardAd;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.LoadListener;
import com.bytedance.sdk.openadsdk.core.component.reward.flow.RewardVideoLoader;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.strategy.DialogRewardStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.PopupAction;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.RemoteServiceProvider;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2.AidlBase;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraConfig;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.bytedance.sdk.openadsdk.widget.TTProgressBar;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RewardDialogController implements RewardDialogView {
    /**
     * Used as the cache key for the next ad when the ad info has no landing value, and copied onto
     * the loaded ad.
     */
    private int rewardAmount;
    private boolean lastRound;
    /**
     * Supplies the activity, ad info, url and UI callbacks; every public entry point checks it
     * before use.
     */
    private final DialogHost host;
    private String subtitle;
    private String userId;
    private String title;
    private String extraData;
    /**
     * Gates handleAction. It is cleared while the last-round remote query runs and set again from
     * its answer, from the stage check or from fromJson.
     */
    private boolean enabled;
    private String sessionId;
    /**
     * True from the start of requestRewardAd until a failure path clears it; a successful load
     * leaves it set, so later actions and dialog callbacks are ignored.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Becomes true only after a load returns a RewardAd that has been configured and handed to the
     * host.
     */
    private final AtomicBoolean rewarded = new AtomicBoolean(false);
    /**
     * Written only through setCompleted and fromJson; this class only stores and reports it.
     */
    private final AtomicBoolean completed = new AtomicBoolean(false);
    private RewardDialog dialog;
    /**
     * The loaded ad and the remote query both receive this value plus one, so stage 0 produces
     * stage 1.
     */
    private int rewardStage = 0;

    /**
     * Every text field starts with the same decoded value and actions start enabled; the host is
     * the only required collaborator.
     */
    public RewardDialogController(DialogHost dialogHost) {
        String s = decrypt_string.decrypt(new int[]{61979});
        this.userId = s;
        this.enabled = true;
        this.title = s;
        this.subtitle = s;
        this.extraData = s;
        this.sessionId = s;
        this.host = dialogHost;
    }

    @Override
    public void setCompleted(boolean completed) {
        this.completed.set(completed);
    }

    @Override
    public void setRewardStage(int stage) {
        this.rewardStage = stage;
    }

    @Override
    public void setLastRound(boolean lastRound) {
        this.lastRound = lastRound;
    }

    @Override
    public void setRewardAmount(int amount) {
        this.rewardAmount = amount;
    }

    @Override
    public boolean isCompleted() {
        return this.completed.get();
    }

    @Override
    public boolean handleAction(int action) {
        // False means the action was not handled: the host is incomplete, a load is already
        // running, or actions are disabled.
        if (this.host == null || this.host.getActivity() == null || this.host.getAdInfo() == null || this.requesting.get() || !this.enabled) {
            return false;
        }
        // These two values are the shared event name and label that both load-starting actions
        // report; only the third argument differs between them.
        String s = decrypt_string.decrypt(new int[]{60374, 164, 179, 161, 183, 164, 178, 137, 183, 177, 183, 191, 184});
        String s2 = decrypt_string.decrypt(new int[]{59048, 218, 205, 223, 201, 218, 204, 247, 205, 198, 204, 203, 201, 218, 204});
        // Actions 1 and 3 follow the same steps, action 2 returns the dialog result, and any other
        // value does nothing yet still returns true, so action 4 yields true.
        if (action != 1) {
            if (action != 2) {
                if (action == 3) {
                    // The progress view is shown before the load starts, and the load callbacks
                    // hide it again with GONE.
                    this.host.setLoadingView(View.VISIBLE, createProgressBar(this.host.getActivity()));
                    requestRewardAd();
                    AdEventReporter.reportEventWithValue(this.host.getAdInfo(), s2, s, decrypt_string.decrypt(new int[]{33597, 75, 84, 89, 88, 82, 77, 81, 92, 68, 84, 83, 90}));
                }
            } else {
                return showRewardDialog();
            }
        } else {
            this.host.setLoadingView(View.VISIBLE, createProgressBar(this.host.getActivity()));
            requestRewardAd();
            AdEventReporter.reportEventWithValue(this.host.getAdInfo(), s2, s, decrypt_string.decrypt(new int[]{6671, 106, 97, 107, 108, 110, 125, 107}));
        }
        return true;
    }

    @Override
    public boolean isRewarded() {
        return this.rewarded.get();
    }

    @Override
    public void close() {
        // The dialog is dismissed first when present, and the remote process is notified whether
        // or not a dialog exists.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        notifyClose();
    }

    @Override
    public void requestReward() {
        // Returns silently when the host is incomplete or the ad info is not available for this
        // extra config, leaving enabled and the host state unchanged.
        if (this.host == null || this.host.getActivity() == null || this.host.getAdInfo() == null) {
            return;
        }
        if (!AdExtraConfig.isAvailable(this.host.getAdInfo())) {
            return;
        }
        // In the last round, actions are disabled and the host shows a non-rewarding state until
        // the remote answer can enable them again.
        if (this.lastRound) {
            this.enabled = false;
            this.host.setRewardingState(false, this.title, this.subtitle);
            // Captured before the task is queued, so the request carries the stage from call time;
            // stage 2 sends 3 even if rewardStage changes later.
            final int nextStage = this.rewardStage + 1;
            // Ask the remote process for the next stage; the answer updates the dialog state.
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{25239, 242, 239, 242, 244, 226, 227, 242, 218, 226, 251, 227, 254, 199, 229, 248, 244, 242, 228, 228, 212, 246, 251, 251, 245, 246, 244, 252})) {
                @Override
                public void run() {
                    try {
                        // Any failure to reach the service or run the call is swallowed, which
                        // leaves enabled false and the host in its disabled state.
                        IRemoteAdService service = AidlBase.asInterface(RemoteServiceProvider.getInstance(AppContext.getContext()).getBinder(5));
                        Bundle bundle = new Bundle();
                        bundle.putInt(decrypt_string.decrypt(new int[]{44104, 43, 41, 36, 36, 42, 41, 43, 35, 23, 45, 48, 60, 58, 41, 23, 35, 45, 49, 23, 38, 45, 48, 60, 23, 56, 36, 41, 49, 23, 41, 47, 41, 33, 38, 23, 43, 39, 61, 38, 60}), nextStage);
                        // The returned bundle is applied on this worker thread; restoreState posts
                        // only the host update to the main thread.
                        RewardDialogController.this.restoreState(service.invoke(AdExtraConfig.appendSuffix(RewardDialogController.this.host.getUrl()), decrypt_string.decrypt(new int[]{25057, 134, 132, 149, 177, 141, 128, 152, 160, 134, 128, 136, 143, 162, 142, 143, 133, 136, 149, 136, 142, 143}), bundle));
                    } catch (Throwable unused) {
                    }
                }
            }, 5);
            return;
        }
        // Outside the last round, actions stay enabled only at stage 0: stage 0 enables with no
        // text, and stage 1 disables them.
        boolean enable = this.rewardStage == 0;
        this.host.setRewardingState(enable, null, null);
        this.enabled = enable;
    }

    @Override
    public boolean isDialogShowing() {
        if (this.dialog == null) {
            return false;
        }
        return this.dialog.isShowing();
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public String getExtraData() {
        return this.extraData;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    /**
     * Runs on the executor thread. It overwrites the title, subtitle and session id whatever the
     * answer, but refreshes the host only when the answer enables actions. A false answer keeps
     * the disabled state that requestReward set.
     */
    private void restoreState(Bundle bundle) {
        boolean enabled = bundle.getBoolean(decrypt_string.decrypt(new int[]{44100, 52, 40, 37, 61, 27, 37, 35, 37, 45, 42, 27, 37, 40, 40, 43, 51}));
        this.title = bundle.getString(decrypt_string.decrypt(new int[]{44730, 202, 214, 219, 195, 229, 219, 221, 219, 211, 212, 229, 200, 223, 205, 219, 200, 222, 229, 212, 219, 215, 223}));
        this.subtitle = bundle.getString(decrypt_string.decrypt(new int[]{50733, 93, 65, 76, 84, 114, 76, 74, 76, 68, 67, 114, 95, 72, 90, 76, 95, 73, 114, 76, 64, 66, 88, 67, 89}));
        this.sessionId = bundle.getString(decrypt_string.decrypt(new int[]{37314, 167, 186, 182, 176, 163, 157, 171, 172, 164, 173}));
        this.enabled = enabled;
        if (enabled) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RewardDialogController.this.host.setRewardingState(true, RewardDialogController.this.title, RewardDialogController.this.subtitle);
                }
            });
        }
    }

    private void requestRewardAd() {
        String valueOf;
        try {
            // Set before any lookup, so a second tap or a dialog confirm cannot start a parallel
            // load while this one is in flight.
            this.requesting.set(true);
            // Slot id: landing value first, then the reward amount, then the fallback.
            String landingUrl = AdExtraConfig.getLandingUrl(this.host.getAdInfo());
            if (TextUtils.isEmpty(landingUrl)) {
                // With an empty landing value and a reward amount of 50, the cache key becomes the
                // text 50.
                valueOf = String.valueOf(this.rewardAmount);
            } else {
                valueOf = landingUrl;
            }
            if (TextUtils.isEmpty(valueOf)) {
                valueOf = this.host.getAdInfo().getSlotId();
            }
            // The cached slot config for that key is loaded with the ad info's play url and the
            // current stage, not the next stage.
            AdSlotConfig material = RewardCacheManager.getInstance().getMaterial(valueOf);
            RewardVideoLoader.getInstance().loadAd(material, AdExtraConfig.getPlayUrl(this.host.getAdInfo()), this.rewardStage, new LoadListener(new LoadCallback(null) {
                @Override
                public void onError(int code, String message) {
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            RewardDialogController.this.showToast(decrypt_string.decrypt(new int[]{59586, 112529, 113295, 101666, 101746, 90372, 94291, 71630, 90933, 104571, 112953, 96527, 90903}));
                            RewardDialogController.this.requesting.set(false);
                            if (RewardDialogController.this.dialog != null) {
                                RewardDialogController.this.dialog.hideLoading();
                            }
                            RewardDialogController.this.host.setLoadingView(View.GONE, null);
                        }
                    });
                }

                @Override
                public void onPreload(AdData adData) {
                }

                @Override
                public void onLoadStart() {
                }

                @Override
                public void onSuccess(final AdData adData) {
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a RewardAd can be carried into the next round. Any other result
                            // is handled like an error: a toast is shown and requesting is
                            // cleared, but rewarded stays false.
                            if (adData instanceof RewardAd) {
                                RewardAd rewardAd = (RewardAd) adData;
                                rewardAd.setRewardReady(true);
                                rewardAd.setRewardAmount(RewardDialogController.this.rewardAmount);
                                // The ad is marked with the next stage, so a controller at stage 1
                                // produces an ad at stage 2.
                                rewardAd.setRewardStage(RewardDialogController.this.rewardStage + 1);
                                rewardAd.setPlayUrl(RewardDialogController.this.host.getUrl());
                                // Title and subtitle are copied only as a pair, so the ad keeps
                                // its own text when either one is empty.
                                if (!TextUtils.isEmpty(RewardDialogController.this.title) && !TextUtils.isEmpty(RewardDialogController.this.subtitle)) {
                                    rewardAd.setSubtitle(RewardDialogController.this.subtitle);
                                    rewardAd.setTitle(RewardDialogController.this.title);
                                }
                                rewardAd.setLastRound(RewardDialogController.this.lastRound);
                                rewardAd.setActivity(RewardDialogController.this.host.getActivity());
                                // The host is told the ad is ready before rewarded is set; both
                                // happen on the main thread.
                                RewardDialogController.this.host.onAdReady();
                                RewardDialogController.this.rewarded.set(true);
                            } else {
                                RewardDialogController.this.showToast(decrypt_string.decrypt(new int[]{12307, 94016, 90718, 87539, 87459, 113109, 108674, 118559, 113636, 82090, 90600, 106974, 113606}));
                                RewardDialogController.this.requesting.set(false);
                            }
                            // The dialog spinner and the host progress view are hidden in both
                            // branches, whether the result was a RewardAd or not.
                            if (RewardDialogController.this.dialog != null) {
                                RewardDialogController.this.dialog.hideLoading();
                            }
                            RewardDialogController.this.host.setLoadingView(View.GONE, null);
                        }
                    });
                }
            }));
        } catch (Throwable unused) {
            // Covers failures thrown while resolving the cache key or starting the load:
            // requesting is cleared and a toast is shown, so the next action can try again.
            this.requesting.set(false);
            showToast(decrypt_string.decrypt(new int[]{36548, 119191, 121993, 125732, 125812, 67330, 71253, 94664, 66867, 73412, 122686, 121546, 73481, 66833}));
            if (this.dialog != null) {
                this.dialog.hideLoading();
            }
        }
    }

    private boolean showRewardDialog() {
        // Returns false when the ad info is not playable. Returns true without opening anything
        // while a load is in flight, so handleAction reports it as handled.
        if (!AdExtraConfig.isPlayable(this.host.getAdInfo())) {
            return false;
        }
        if (this.requesting.get()) {
            return true;
        }
        RewardCallback rewardCallback = new RewardCallback() {
            @Override
            public void onConfirm() {
                // Confirm is ignored while a load runs. Otherwise it shows a spinner inside the
                // dialog, starts the load, and reports the confirm event.
                if (!RewardDialogController.this.requesting.get()) {
                    if (RewardDialogController.this.dialog != null) {
                        RewardDialogController.this.dialog.showLoading(RewardDialogController.this.createProgressBar(RewardDialogController.this.host.getActivity()));
                    }
                    RewardDialogController.this.requestRewardAd();
                    AdEventReporter.reportEventWithValue(RewardDialogController.this.host.getAdInfo(), decrypt_string.decrypt(new int[]{24111, 93, 74, 88, 78, 93, 75, 112, 74, 65, 75, 76, 78, 93, 75}), decrypt_string.decrypt(new int[]{58116, 118, 97, 115, 101, 118, 96, 91, 101, 99, 101, 109, 106}), decrypt_string.decrypt(new int[]{59029, 229, 250, 229, 224, 229}));
                }
            }

            @Override
            public void onCancel() {
                // Cancel reports the event and closes the host, but only when no load is running.
                if (!RewardDialogController.this.requesting.get()) {
                    AdEventReporter.reportEventWithValue(RewardDialogController.this.host.getAdInfo(), decrypt_string.decrypt(new int[]{45549, 159, 136, 154, 140, 159, 137, 178, 136, 131, 137, 142, 140, 159, 137}), decrypt_string.decrypt(new int[]{55996, 204, 211, 204, 201, 204, 227, 223, 221, 210, 223, 217, 208}), (String) null);
                    RewardDialogController.this.host.onClose();
                }
            }
        };
        // The strategy receives the current title, subtitle and session id as extra parameters.
        // The host's onPrepare runs before show, and the result's isSuccess becomes handleAction's
        // return value.
        PopupAction dialogRewardStrategy = new DialogRewardStrategy(this.host.getActivity(), this.host.getAdInfo());
        dialogRewardStrategy.setCustomTitle(this.title);
        dialogRewardStrategy.setExtraInfo(this.subtitle);
        java.util.Map<String, Object> session = new java.util.HashMap<>();
        session.put("session_id", this.sessionId);
        dialogRewardStrategy.putExtraParams(session);
        this.host.onPrepare();
        return dialogRewardStrategy.show(rewardCallback).isSuccess();
    }

    /**
     * Posts to the main thread so load callbacks and the catch path can call it from any thread.
     * Nothing is shown when there is no host or activity.
     */
    private void showToast(final String message) {
        if (this.host != null && this.host.getActivity() != null) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(RewardDialogController.this.host.getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds a new 240 by 240 pixel spinner centred in a FrameLayout, with a colored rounded
     * background of 2dp radius and 10dp padding on every side.
     */
    private TTProgressBar createProgressBar(Context context) {
        TTProgressBar tTProgressBar = new TTProgressBar(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(240, 240);
        layoutParams.gravity = Gravity.CENTER;
        tTProgressBar.setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{8910, 237, 249, 249, 254, 254, 254, 254, 254, 254})));
        gradientDrawable.setCornerRadius(ViewUtils.dpToPxInt(context, 2.0f));
        tTProgressBar.setBackground(gradientDrawable);
        int dpToPxInt = ViewUtils.dpToPxInt(context, 10.0f);
        tTProgressBar.setPadding(dpToPxInt, dpToPxInt, dpToPxInt, dpToPxInt);
        tTProgressBar.setIndeterminateDrawable(ResourceUtils2.getDrawable(context, decrypt_string.decrypt(new int[]{6587, 207, 207, 228, 205, 210, 223, 222, 212, 228, 215, 212, 218, 223, 210, 213, 220, 228, 203, 201, 212, 220, 201, 222, 200, 200, 228, 217, 218, 201})));
        return tTProgressBar;
    }

    @Override
    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        String s = decrypt_string.decrypt(new int[]{53711, 166, 188, 159, 163, 174, 182, 142, 168, 174, 166, 161});
        try {
            jSONObject.put(s, this.completed.get());
            String s2 = decrypt_string.decrypt(new int[]{58625, 108, 82, 110, 116, 115, 98, 100, 83, 104, 117, 72, 101});
            try {
                jSONObject.put(s2, this.rewardAmount);
                String s3 = decrypt_string.decrypt(new int[]{7005, 48, 19, 50, 42, 13, 49, 60, 36, 28, 58, 60, 52, 51, 30, 50, 40, 51, 41});
                try {
                    jSONObject.put(s3, this.rewardStage);
                    String s4 = decrypt_string.decrypt(new int[]{28408, 145, 139, 187, 141, 139, 140, 151, 149, 168, 148, 153, 129, 185, 159, 153, 145, 150});
                    try {
                        jSONObject.put(s4, this.lastRound);
                        String s5 = decrypt_string.decrypt(new int[]{46916, 45, 55, 7, 37, 42, 20, 40, 37, 61, 5, 35, 37, 45, 42});
                        try {
                            jSONObject.put(s5, this.enabled);
                            String s6 = decrypt_string.decrypt(new int[]{57871, 98, 95, 99, 110, 118, 78, 104, 110, 102, 97, 93, 106, 120, 110, 125, 107, 65, 110, 98, 106});
                            try {
                                jSONObject.put(s6, this.title);
                                String s7 = decrypt_string.decrypt(new int[]{26601, 132, 185, 133, 136, 144, 168, 142, 136, 128, 135, 187, 140, 158, 136, 155, 141, 168, 132, 134, 156, 135, 157});
                                try {
                                    jSONObject.put(s7, this.subtitle);
                                    String s8 = decrypt_string.decrypt(new int[]{20179, 190, 159, 178, 160, 167, 129, 182, 164, 178, 161, 183, 157, 178, 190, 182});
                                    try {
                                        jSONObject.put(s8, this.userId);
                                        String s9 = decrypt_string.decrypt(new int[]{10942, 211, 242, 223, 205, 202, 236, 219, 201, 223, 204, 218, 255, 211, 209, 203, 208, 202});
                                        try {
                                            jSONObject.put(s9, this.extraData);
                                        } catch (Exception unused) {
                                        }
                                    } catch (Exception unused2) {
                                    }
                                } catch (Exception unused3) {
                                }
                            } catch (Exception unused4) {
                            }
                        } catch (Exception unused5) {
                        }
                    } catch (Exception unused6) {
                    }
                } catch (Exception unused7) {
                }
            } catch (Exception unused8) {
            }
        } catch (Exception unused9) {
        }
        return jSONObject.toString();
    }

    @Override
    public void fromJson(String json) {
        String s = decrypt_string.decrypt(new int[]{6718, 83, 110, 82, 95, 71, 127, 89, 95, 87, 80, 108, 91, 73, 95, 76, 90, 127, 83, 81, 75, 80, 74});
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(json);
        } catch (Exception unused8) {
            return;
        }
        String s2 = decrypt_string.decrypt(new int[]{60418, 107, 113, 82, 110, 99, 123, 67, 101, 99, 107, 108});
        try {
            // getBoolean throws when this key is missing or not a boolean. Because every later
            // read is nested inside this try, that leaves all other fields unchanged.
            this.completed.set(jSONObject.getBoolean(s2));
            String s3 = decrypt_string.decrypt(new int[]{21281, 76, 114, 78, 84, 83, 66, 68, 115, 72, 85, 104, 69});
            try {
                // The opt reads fall back to defaults. Input holding only the completed flag set
                // to true gives amount 0, stage 0, lastRound false, enabled false, and empty
                // title, subtitle and user id.
                this.rewardAmount = jSONObject.optInt(s3);
                String s4 = decrypt_string.decrypt(new int[]{32991, 178, 145, 176, 168, 143, 179, 190, 166, 158, 184, 190, 182, 177, 156, 176, 170, 177, 171});
                try {
                    this.rewardStage = jSONObject.optInt(s4);
                    String s5 = decrypt_string.decrypt(new int[]{53203, 186, 160, 144, 166, 160, 167, 188, 190, 131, 191, 178, 170, 146, 180, 178, 186, 189});
                    try {
                        this.lastRound = jSONObject.optBoolean(s5);
                        String s6 = decrypt_string.decrypt(new int[]{46836, 157, 135, 183, 149, 154, 164, 152, 149, 141, 181, 147, 149, 157, 154});
                        try {
                            this.enabled = jSONObject.optBoolean(s6);
                            String s7 = decrypt_string.decrypt(new int[]{993, 140, 177, 141, 128, 152, 160, 134, 128, 136, 143, 179, 132, 150, 128, 147, 133, 175, 128, 140, 132});
                            try {
                                this.title = jSONObject.optString(s7);
                                this.subtitle = jSONObject.optString(s);
                                String s8 = decrypt_string.decrypt(new int[]{21511, 106, 75, 102, 116, 115, 85, 98, 112, 102, 117, 99, 73, 102, 106, 98});
                                try {
                                    this.userId = jSONObject.optString(s8);
                                    this.subtitle = jSONObject.optString(s);
                                } catch (Exception unused) {
                                }
                            } catch (Exception unused2) {
                            }
                        } catch (Exception unused3) {
                        }
                    } catch (Exception unused4) {
                    }
                } catch (Exception unused5) {
                }
            } catch (Exception unused6) {
            }
        } catch (Exception unused7) {
        }
    }

    /**
     * Sends the close call to the remote service on the background executor with no bundle.
     * Failures are swallowed, so close never throws because of it.
     */
    private void notifyClose() {
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{36460, 9, 20, 9, 15, 25, 24, 9, 33, 25, 0, 24, 5, 60, 30, 3, 15, 9, 31, 31, 47, 13, 0, 0, 14, 13, 15, 7})) {
            @Override
            public void run() {
                try {
                    IRemoteAdService service = AidlBase.asInterface(RemoteServiceProvider.getInstance(AppContext.getContext()).getBinder(5));
                    service.invoke(AdExtraConfig.appendSuffix(RewardDialogController.this.host.getUrl()), decrypt_string.decrypt(new int[]{29686, 132, 147, 149, 143, 149, 154, 147, 164, 147, 133}), null);
                } catch (Throwable unused) {
                }
            }
        }, 5);
    }
}
