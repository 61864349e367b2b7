/*
 * Runs the ad interaction prompt from check to launch. A bound PlayTipChecker receives this
 * object's context, ad and enabled flag, and checkAndShow asks it whether the prompt may go ahead.
 * dispatch then takes the material (given, loaded on an executor thread, or absent) and
 * reportEvent turns it into extras JSON and launch params. Those open the delegate activity either
 * through the template path with a render callback or through the delayed launch. Events are
 * reported through AdEventReporter before launch, on render and on user action, and each payload
 * starts from buildBaseParams. Call setEnabled before setHandler; the silent, limit and forceFlag
 * setters only need to run before checkAndShow.
 */
package com.bytedance.sdk.openadsdk.core.oe.prompt;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.openadsdk.core.AppStats;
import com.bytedance.sdk.openadsdk.core.MaterialLoader;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.action.util.AdViewHelper;
import com.bytedance.sdk.openadsdk.core.interaction.dialog.callback.DialogCallback;
import com.bytedance.sdk.openadsdk.core.interaction.dialog.callback.DialogDismissListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings;
import com.bytedance.sdk.openadsdk.core.settings2.AdTemplate;
import com.bytedance.sdk.openadsdk.core.settings2.ReportInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.AdTypeUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.TemplateRenderListener;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionReporter {
    private DialogCallback callback;
    private Context context;
    /**
     * The ad every report and launch is built from; dispatch returns without doing anything while
     * it is null, and setHandler passes it on to the checker.
     */
    private AdInfo adModel = null;
    /**
     * Copied into the checker only when bindHandler runs, so changing it afterwards does not reach
     * a checker that is already bound.
     */
    private boolean enabled = true;
    /**
     * silent, limit and forceFlag are pushed to the checker on each checkAndShow call, and only
     * when it is a PassiveDialogStrategy; other checkers never receive them.
     */
    private boolean silent = false;
    private int limit = 0;
    private boolean forceFlag = false;
    /**
     * Its getStatus value goes into every event payload through buildBaseParams, and 0 is used
     * when no checker is bound.
     */
    private PlayTipChecker handler = null;

    public InteractionReporter(Context context, AdInfo adInfo) {
        this.context = context;
        this.adModel = adInfo;
    }

    /**
     * Binds to the ad given at construction; call setEnabled first if the checker should see a
     * non-default flag.
     */
    public void setHandler(PlayTipChecker playTipChecker) {
        bindHandler(playTipChecker, this.adModel);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setForceFlag(boolean forceFlag) {
        this.forceFlag = forceFlag;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setCallback(DialogCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    /**
     * A null checker clears the binding, after which checkAndShow returns true and payloads report
     * status 0.
     */
    public void bindHandler(PlayTipChecker playTipChecker, AdInfo adInfo) {
        this.handler = playTipChecker;
        if (playTipChecker == null) {
            return;
        }
        playTipChecker.setContext(this.context);
        this.handler.setAdModel(adInfo);
        this.handler.setEnabled(this.enabled);
    }

    /**
     * Returns true when no checker is bound, so a missing checker never blocks the prompt;
     * otherwise the result is the checker's checkTip, with the passive-strategy settings refreshed
     * just before it runs.
     */
    public boolean checkAndShow() {
        PlayTipChecker playTipChecker = this.handler;
        if (playTipChecker == null) {
            return true;
        }
        if (playTipChecker instanceof PassiveDialogStrategy) {
            PassiveDialogStrategy passiveDialogStrategy = (PassiveDialogStrategy) playTipChecker;
            passiveDialogStrategy.setForceFlag(this.forceFlag);
            passiveDialogStrategy.setSilent(this.silent);
            passiveDialogStrategy.setLimit(this.limit);
        }
        return this.handler.checkTip();
    }

    /**
     * tag labels every event reported for this interaction, and materialKey is used only when the
     * material has to be loaded here.
     */
    public void dispatch(final AdMaterialInfo adMaterialInfo, final String tag, final String materialKey, final DialogDismissListener dismissListener) {
        if (this.adModel == null) {
            return;
        }
        // Material is loaded in the background first when it is missing
        if (adMaterialInfo == null && this.adModel.getMaterialLoadType() == 2 && !(this.handler instanceof ActiveDialogStrategy)) {
            // The load and the whole reportEvent chain, including the activity launch, then run on
            // the executor thread while dispatch returns at once; active strategies skip this and
            // report with a null material, which falls back to the ad's own fields.
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{28419, 119, 119, 92, 103, 108, 116, 109, 111, 108, 98, 103, 92, 96, 107, 102, 96, 104})) {
                @Override
                public void run() {
                    AdMaterialInfo loadedMaterial = MaterialLoader.getInstance().loadMaterial(InteractionReporter.this.adModel, materialKey);
                    InteractionReporter.this.reportEvent(loadedMaterial, tag, dismissListener);
                }
            });
            return;
        }
        // Reached with a provided material, or with null when no background load applies;
        // reportEvent handles both cases.
        reportEvent(adMaterialInfo, tag, dismissListener);
    }

    /**
     * Truncates in each unit: 250,000,000 gives 2 in the larger unit, 15,999 gives 1 in the
     * smaller unit, 9,999 is returned as "9999", and zero or negative counts return a fixed
     * string.
     */
    public String formatCount(long count) {
        if (count >= 100000000) {
            String decrypt = decrypt_string.decrypt(new int[]{15965, 120, 57, 94434, 118});
            Object[] args = new Object[1];
            args[0] = Long.valueOf(count / 100000000);
            return String.format(decrypt, args);
        } else if (count >= 10000) {
            String decrypt2 = decrypt_string.decrypt(new int[]{40183, 210, 147, 119536, 220});
            Object[] args2 = new Object[1];
            args2[0] = Long.valueOf(count / 10000);
            return String.format(decrypt2, args2);
        } else if (count > 0) {
            return String.valueOf(count);
        } else {
            return decrypt_string.decrypt(new int[]{60502, 123});
        }
    }

    /**
     * Same thresholds as formatCount but rounds half up: 15,999 gives Math.round(1.5999) = 2 and
     * 150,000,000 gives Math.round(1.5) = 2, where formatCount gives 1 for both.
     */
    public String formatCountRounded(long count) {
        if (count >= 100000000) {
            String decrypt = decrypt_string.decrypt(new int[]{11895, 82, 19, 90312, 92});
            Object[] args = new Object[1];
            double value = count;
            args[0] = Long.valueOf(Math.round(value / 1.0E8d));
            return String.format(decrypt, args);
        } else if (count >= 10000) {
            String decrypt2 = decrypt_string.decrypt(new int[]{20483, 38, 103, 73220, 40});
            Object[] args2 = new Object[1];
            double value2 = count;
            args2[0] = Long.valueOf(Math.round(value2 / 10000.0d));
            return String.format(decrypt2, args2);
        } else if (count > 0) {
            return String.valueOf(count);
        } else {
            return decrypt_string.decrypt(new int[]{43751, 202});
        }
    }

    /**
     * Divides by 1024 twice and passes the double to the format string, so 5,242,880 gives 5.0 and
     * 1,572,864 gives 1.5; zero or negative sizes return a fixed string.
     */
    public String formatSize(long size) {
        if (size <= 0) {
            return decrypt_string.decrypt(new int[]{43217, 252});
        }
        String decrypt = decrypt_string.decrypt(new int[]{22744, 253, 246, 233, 190, 149, 154});
        Object[] args = new Object[1];
        double value = size;
        double kilobytes = value / 1024.0d;
        args[0] = Double.valueOf(kilobytes / 1024.0d);
        return String.format(decrypt, args);
    }

    /**
     * Returns null when no preferences store is available, otherwise the stored value for the key
     * or the fixed default.
     */
    private String resolveDeepLink(String key) {
        PrefsApi prefs = AppStats.getPrefs();
        if (prefs == null) {
            return null;
        }
        return prefs.getString(key, decrypt_string.decrypt(new int[]{40766}));
    }

    /**
     * Called only from the listener set in listenForResult, with result 1 on render failure and 0
     * on success; a failed put is ignored and the event is still sent with whatever fields were
     * added.
     */
    private void reportResult(String tag, int result, String message) {
        JSONObject buildBaseParams = buildBaseParams();
        try {
            String decrypt = decrypt_string.decrypt(new int[]{23362, 55, 37, 39, 44, 29, 38, 46, 29, 48, 39, 44, 38, 39, 48, 29, 36, 35, 43, 46, 29, 47, 49, 37});
            buildBaseParams.put(decrypt, message);
            buildBaseParams.put(decrypt_string.decrypt(new int[]{14725, 240, 226, 224, 235, 218, 225, 233, 218, 247, 224, 235, 225, 224, 247, 218, 227, 228, 236, 233}), result);
        } catch (Exception unused) {
        }
        AdEventReporter.reportEvent(this.adModel, tag, decrypt_string.decrypt(new int[]{61454, 126, 97, 126, 81, 123, 126}), buildBaseParams);
    }

    /**
     * Takes target URL, template URL and extras JSON from the material when present and from the
     * ad otherwise, reports the pre-launch event, then opens the delegate activity; a
     * JSONException while building the launch params stops before any launch.
     */
    private void reportEvent(AdMaterialInfo adMaterialInfo, String tag, DialogDismissListener dismissListener) {
        String extraJson;
        String target;
        String templateUrl;
        AdLaunchHelper.ActionCallback createActionCallback = createActionCallback(tag, dismissListener);
        try {
            if (adMaterialInfo != null) {
                // Writes the ad's app extras and ratio onto the caller's material object before
                // serializing it, so anyone else holding that material sees the change.
                AdAppInfo appInfo = this.adModel.getAppInfo();
                if (appInfo != null) {
                    adMaterialInfo.setExtras(appInfo.getExtras());
                    adMaterialInfo.setRatio(appInfo.getRatio());
                }
                extraJson = adMaterialInfo.toJson();
                target = adMaterialInfo.getUrl();
                templateUrl = adMaterialInfo.getFallbackUrl();
            } else {
                extraJson = this.adModel.getExtraJson();
                target = this.adModel.getTargetUrl();
                AdTemplate template = this.adModel.getTemplate();
                if (template != null) {
                    templateUrl = template.getTemplateUrl();
                } else {
                    templateUrl = decrypt_string.decrypt(new int[]{3393});
                }
            }
            // Ugeno ads report here only when their dialog cannot be shown, using the status from
            // getUgenoStatus; when it can be shown, the status event comes later from the render
            // callback in createDelegateCallback.
            if (AdTypeUtils.isUgenoAd(this.adModel)) {
                if (!AdTypeUtils.canShowUgenoDialog(this.context, this.adModel, target)) {
                    int ugenoStatus = AdTypeUtils.getUgenoStatus(this.context, this.adModel, target);
                    reportStatus(this.adModel, tag, ugenoStatus, 0, decrypt_string.decrypt(new int[]{59332}));
                }
            } else {
                // Other ad types report this pre-launch event with only the checker status.
                AdEventReporter.reportEvent(this.adModel, tag, decrypt_string.decrypt(new int[]{3725, 253, 226, 253, 210, 248, 253}), buildBaseParams());
            }
            JSONObject launchParams = new JSONObject();
            launchParams.put(decrypt_string.decrypt(new int[]{56069, 97, 108, 100, 105, 106, 98, 90, 113, 108, 113, 105, 96}), target);
            launchParams.put(decrypt_string.decrypt(new int[]{59727, 43, 38, 46, 35, 32, 40, 16, 38, 44, 32, 33, 16, 58, 61, 35}), templateUrl);
            launchParams.put(decrypt_string.decrypt(new int[]{4200, 12, 1, 9, 4, 7, 15, 55, 9, 24, 24, 55, 12, 13, 27, 11, 26, 1, 24, 28, 1, 7, 6}), this.adModel.getEventExtra());
            String extras = buildExtras(extraJson);
            // Registers the render listener before the activity is started, and only in
            // poll-interval mode 4.
            listenForResult(tag);
            // Checked for every ad type, not only ugeno ones: true takes the template launch with
            // a render callback, false uses the delayed launch with the extras from buildExtras.
            if (AdTypeUtils.canShowUgenoDialog(this.context, this.adModel, target)) {
                reportWithStatus(tag, createActionCallback, extras, templateUrl, launchParams);
                return;
            }
            AdLaunchHelper.launchActivityDelayed(this.context, this.adModel.getLaunchData(), extras, launchParams.toString(), createActionCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 4 adds config URL, config key and rounded display count, plus formatted report position
     * and duration when report info exists; mode 3 adds one fixed value; other modes, or a
     * JSONException while parsing or adding, return the input unchanged.
     */
    private String buildExtras(String extras) {
        int pollInterval = AdSettings.getPollInterval(this.adModel);
        if (pollInterval == 4) {
            try {
                JSONObject json = new JSONObject(extras);
                json.put(decrypt_string.decrypt(new int[]{58948, 49, 35, 33, 42, 27, 49, 54, 40}), AdSettings.getConfigUrl(this.adModel));
                json.put(decrypt_string.decrypt(new int[]{27437, 88, 74, 72, 67, 114, 64, 73, 24}), AdSettings.getConfigKey(this.adModel));
                json.put(decrypt_string.decrypt(new int[]{5452, 40, 35, 59, 34, 32, 35, 45, 40, 19, 34, 57, 33}), formatCountRounded(this.adModel.getDisplayCount()));
                ReportInfo reportInfo = this.adModel.getReportInfo();
                // Without report info the three fields above are kept and the size and duration
                // fields are left out.
                if (reportInfo == null) {
                    return json.toString();
                }
                json.put(decrypt_string.decrypt(new int[]{12680, 233, 248, 248, 215, 251, 225, 242, 237}), formatSize(reportInfo.getReportPosition()));
                json.put(decrypt_string.decrypt(new int[]{24836, 103, 107, 105, 105, 97, 106, 112, 91, 106, 113, 105}), formatCount(reportInfo.getReportDuration()));
                return json.toString();
            } catch (JSONException unused) {
                return extras;
            }
        } else if (pollInterval != 3) {
            return extras;
        } else {
            try {
                JSONObject json = new JSONObject(extras);
                json.put(decrypt_string.decrypt(new int[]{27983, 39, 46, 33, 43, 16, 38, 44, 32, 33, 16, 58, 61, 35}), decrypt_string.decrypt(new int[]{25940, 60, 32, 32, 36, 39, 110, 123, 123, 39, 50, 103, 121, 50, 49, 121, 32, 59, 39, 122, 36, 51, 56, 39, 32, 53, 32, 36, 121, 32, 59, 33, 32, 61, 53, 59, 122, 55, 59, 57, 123, 59, 54, 62, 123, 55, 39, 62, 121, 39, 48, 63, 121, 39, 32, 53, 32, 61, 55, 123, 33, 51, 49, 58, 59, 121, 39, 59, 33, 38, 55, 49, 123, 48, 59, 35, 58, 56, 59, 53, 48, 11, 60, 53, 58, 48, 11, 32, 53, 36, 122, 62, 39, 59, 58}));
                return json.toString();
            } catch (JSONException unused2) {
                return extras;
            }
        }
    }

    /**
     * Each callback clears TTDelegateActivity's render listener after reporting, so one render
     * result is reported once under this tag.
     */
    private void listenForResult(final String tag) {
        if (AdSettings.getPollInterval(this.adModel) != 4) {
            return;
        }
        TTDelegateActivity.setRenderListener(new TemplateRenderListener() {
            @Override
            public void onRenderFail(int code, String message) {
                InteractionReporter.this.reportResult(tag, 1, message);
                TTDelegateActivity.setRenderListener((TemplateRenderListener) null);
            }

            @Override
            public void onRenderSuccess(BaseComponent<View> baseComponent) {
                InteractionReporter.this.reportResult(tag, 0, decrypt_string.decrypt(new int[]{47100}));
                TTDelegateActivity.setRenderListener((TemplateRenderListener) null);
            }
        });
    }

    /**
     * onAccept notifies the dialog callback and dismiss listener before setting
     * PromptFlags.actionAccepted and reporting, while onCancel reports first and then notifies;
     * both events carry the checker status at the moment the user acts.
     */
    private AdLaunchHelper.ActionCallback createActionCallback(final String tag, final DialogDismissListener dismissListener) {
        return new AdLaunchHelper.ActionCallback() {
            @Override
            public void onAccept() {
                if (InteractionReporter.this.callback != null) {
                    InteractionReporter.this.callback.onConfirm();
                }
                DialogDismissListener listener = dismissListener;
                if (listener != null) {
                    listener.onDismiss();
                }
                PromptFlags.actionAccepted = true;
                AdEventReporter.reportEvent(InteractionReporter.this.adModel, tag, decrypt_string.decrypt(new int[]{57365, 101, 122, 101, 74, 96, 101, 74, 113, 122, 98, 123, 121, 122, 116, 113}), InteractionReporter.this.buildBaseParams());
            }

            @Override
            public void onCancel() {
                AdEventReporter.reportEvent(InteractionReporter.this.adModel, tag, decrypt_string.decrypt(new int[]{55103, 79, 80, 79, 96, 74, 79, 96, 92, 94, 81, 92, 90, 83}), InteractionReporter.this.buildBaseParams());
                if (InteractionReporter.this.callback != null) {
                    InteractionReporter.this.callback.onCancel();
                }
            }

            @Override
            public void onReject() {
            }
        };
    }

    /**
     * Status 6 comes from a render failure in createDelegateCallback and 5 from success, while
     * other values come from getUgenoStatus; only 6 adds the error code, the message and the
     * preference value stored under the ad's link URL.
     */
    private void reportStatus(AdInfo adInfo, String tag, int status, int errorCode, String message) {
        JSONObject buildBaseParams = buildBaseParams();
        if (6 == status) {
            try {
                buildBaseParams.put(decrypt_string.decrypt(new int[]{8285, 56, 60, 46, 36, 2, 57, 49, 2, 47, 56, 51, 57, 56, 47, 2, 59, 60, 52, 49, 2, 62, 50, 57, 56}), errorCode);
                if (adInfo != null) {
                    String link = adInfo.getLinkInfo().getLinkUrl();
                    String decrypt = decrypt_string.decrypt(new int[]{56453, 224, 228, 246, 252, 218, 225, 233, 218, 247, 224, 235, 225, 224, 247, 218, 227, 228, 236, 233, 218, 232, 246, 226});
                    buildBaseParams.put(decrypt, message);
                    buildBaseParams.put(decrypt_string.decrypt(new int[]{33828, 65, 69, 87, 93, 123, 64, 72, 123, 86, 65, 74, 64, 65, 86, 123, 66, 69, 77, 72, 123, 64, 87, 72}), resolveDeepLink(link));
                }
            } catch (Exception unused) {
                // If any step of the status-6 block throws, for example on a null link info, the
                // event is sent at once with the fields added so far and without the status field.
                AdEventReporter.reportEvent(this.adModel, tag, decrypt_string.decrypt(new int[]{8685, 157, 130, 157, 178, 152, 157}), buildBaseParams);
                return;
            }
        }
        try {
            // A failed put is ignored and the event below is sent either way.
            buildBaseParams.put(decrypt_string.decrypt(new int[]{18404, 151, 140, 139, 147, 187, 129, 133, 151, 157, 187, 128, 136, 187, 128, 141, 133, 136, 139, 131, 187, 135, 139, 128, 129}), status);
        } catch (Exception unused) {
        }
        AdEventReporter.reportEvent(this.adModel, tag, decrypt_string.decrypt(new int[]{8685, 157, 130, 157, 178, 152, 157}), buildBaseParams);
    }

    /**
     * Adds a boolean flag to the launch params, wraps the extras and template URL into ugeno
     * params, and launches with both the action callback and a render callback that reports status
     * 5 or 6.
     */
    private void reportWithStatus(String tag, AdLaunchHelper.ActionCallback actionCallback, String extras, String templateUrl, JSONObject launchParams) throws JSONException {
        launchParams.put(decrypt_string.decrypt(new int[]{16155, 114, 104, 68, 126, 122, 104, 98, 68, 127, 119, 68, 127, 114, 122, 119, 116, 124, 68, 107, 116, 107, 68, 110, 107, 68, 104, 111, 98, 119, 126}), true);
        String params = AdTypeUtils.buildUgenoParams(this.context, extras, this.adModel, templateUrl);
        AdLaunchHelper.launchActivityWithTemplate(this.context, this.adModel.getLaunchData(), params, launchParams.toString(), actionCallback, createDelegateCallback(tag), this.adModel);
    }

    /**
     * On failure the render error code and message go into the status-6 event; both paths clear
     * TTDelegateActivity's render listener after reporting.
     */
    private TemplateRenderListener createDelegateCallback(final String tag) {
        return new TemplateRenderListener() {
            @Override
            public void onRenderFail(int code, String message) {
                InteractionReporter interactionReporter = InteractionReporter.this;
                interactionReporter.reportStatus(interactionReporter.adModel, tag, 6, code, message);
                TTDelegateActivity.setRenderListener((TemplateRenderListener) null);
            }

            @Override
            public void onRenderSuccess(BaseComponent<View> baseComponent) {
                InteractionReporter interactionReporter = InteractionReporter.this;
                interactionReporter.reportStatus(interactionReporter.adModel, tag, 5, 0, decrypt_string.decrypt(new int[]{37424}));
                TTDelegateActivity.setRenderListener((TemplateRenderListener) null);
            }
        };
    }

    /**
     * Builds a new object on each call, so events never share a payload; the only field is the
     * checker status, 0 when no checker is bound.
     */
    private JSONObject buildBaseParams() {
        int status;
        JSONObject params = new JSONObject();
        try {
            PlayTipChecker playTipChecker = this.handler;
            if (playTipChecker == null) {
                status = 0;
            } else {
                status = playTipChecker.getStatus();
            }
            params.put(decrypt_string.decrypt(new int[]{30056, 12, 7, 31, 6, 4, 7, 9, 12, 55, 28, 17, 24, 13}), status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
