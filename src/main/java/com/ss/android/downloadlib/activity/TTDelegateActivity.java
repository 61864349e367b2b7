/*
 * Runs download-related prompts and actions inside an invisible activity that code without an
 * activity of its own can start. Each static launcher builds an explicit intent to this activity
 * carrying an integer dispatch code plus extras, then starts it on the global context
 * (launchInstallFinishEvent uses a supplied one). onCreate and onNewIntent store the intent and
 * call handleIntent, which switches on the code to request permissions, open links, show dialogs
 * or forward download and install events, then clears the stored intent. Non-dialog branches
 * finish the activity themselves; after an ad or pause dialog, onStop finishes it once the tracked
 * download's bytes are complete.
 */
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.common.decrypt_string;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.model.DownloadDialogModel;
import com.ss.android.download.api.model.dialog.DownloadDialogBuilder;
import com.ss.android.download.api.model.dialog.DownloadDialogListener;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.addownload.compliance.AppInfoDialog;
import com.ss.android.downloadlib.addownload.interceptor.ProgressDialogHandler;
import com.ss.android.downloadlib.addownload.ProgressScaler;
import com.ss.android.downloadlib.addownload.PauseReserveHelper;
import com.ss.android.downloadlib.addownload.prompt.DialogHelper;
import com.ss.android.downloadlib.DownloadFacade;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.guide.install.InstallGuide;
import com.ss.android.downloadlib.handler.OpenHandler;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.util.AdJumpHelper;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.downloadlib.util.PermissionUtils;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives permission results, which it forwards to the download settings object that issued
 * the request.
 */
public class TTDelegateActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Intent currently being dispatched; handleIntent sets it back to null when done, so a later
     * call does nothing until onNewIntent supplies another.
     */
    protected Intent intent = null;
    /**
     * Set only after showAdDialog or showDownloadInfoDialog shows a dialog; onStop then finishes
     * the activity once the tracked download is complete.
     */
    private boolean shouldFinishOnStop;
    /**
     * Static because launchWithCallback runs before any instance exists and hands the callback
     * over here rather than through the intent; case 9 of handleIntent reads it.
     */
    private static InstallGuide installCallback;
    /**
     * Ad model of the last dialog that set shouldFinishOnStop; may be null, in which case onStop
     * does nothing.
     */
    private AdDownloadInfo downloadModel;

    /**
     * 权限请求
     */
    public static void launchPermissionRequest(String url, String[] permissions) {
        // Dispatch code 1 routes to requestPermissions, which finishes the activity at once if the
        // url is empty or the array is null or empty.
        Intent intent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        // NEW_TASK is required because the start comes from an application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{29974, 98, 111, 102, 115}),
                1);
        intent.putExtra(decrypt_string.decrypt(new int[]{18020, 20, 1, 22, 9, 13, 23,
                        23, 13, 11, 10, 59, 13, 0, 59, 15, 1,
                        29}),
                url);
        intent.putExtra(decrypt_string.decrypt(new int[]{26358, 134, 147, 132, 155, 159, 133,
                        133, 159, 153, 152, 169, 149, 153, 152, 130, 147,
                        152, 130, 169, 157, 147, 143}),
                permissions);
        // When the global context is null the intent is built but never started, so the request is
        // silently dropped.
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }


    /**
     * 外部跳转
     */
    public static void launchOpenUrl(String url, AdInfo adInfo) {
        // Code 2 routes to openDeepLink, which always finishes the activity after trying to start
        // the link.
        Intent intent = buildIntent(adInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{625, 5, 8, 1, 20}), 2);
        intent.putExtra(decrypt_string.decrypt(new int[]{43696, 223, 192, 213, 222, 239,
                197, 194, 220}), url);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }


    /**
     * Code 11 routes to openIntentUrl, which asks PackageUtils2 for a launch intent for the url
     * and finishes without starting anything when none is found.
     */
    public static void launchIntentUrl(String url, AdInfo adInfo) {
        Intent intent = buildIntent(adInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{55203, 215, 218, 211, 198}), 11);
        intent.putExtra(decrypt_string.decrypt(new int[]{50804, 4, 21, 23, 31, 21, 19,
                        17, 43, 26, 21, 25, 17}),
                url);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }


    /**
     * Code 4 routes to showDownloadDialog, which looks the ad id up in DownloadModelManager; an
     * unknown id produces a warning report and an immediate finish.
     */
    public static void launchDownloadById(AdInfo adInfo) {
        Intent intent = buildIntent(adInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{11346, 38, 43, 34, 55}), 4);
        // Only the ad id travels in the intent; the receiving side rebuilds everything else from
        // DownloadModelManager, so the model must already be cached there.
        long id = adInfo.getAdId();
        intent.putExtra(decrypt_string.decrypt(new int[]{28390, 139, 137, 130, 131, 138,
                        185, 143, 130}),
                id);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * The callback is stored before the activity starts so case 9 finds it set; a later call
     * before dispatch replaces it.
     */
    public static void launchWithCallback(AdInfo adInfo, InstallGuide installCallback) {
        Intent intent = buildIntent(adInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{17042, 230, 235, 226, 247}), 9);
        TTDelegateActivity.installCallback = installCallback;
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * 合规弹窗
     */
    public static void launchComplianceDialog(long id) {
        // Code 10 routes to showComplianceDialog, which opens an AppInfoDialog for the id and
        // leaves the activity open under it.
        Intent intent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{47011, 215, 218, 211, 198}), 10);
        intent.putExtra(decrypt_string.decrypt(new int[]{22097, 48, 33, 33, 14, 56, 63,
                        55, 62, 14, 56, 53}),
                id);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Code 12: type, id, name and the JSON (sent as its string form) are passed to
     * AdJumpHelper.handleWithJson, and the activity then finishes.
     */
    public static void launchDownloadEventWithJson(String type, long id,
                                                   String name, JSONObject json) {
        Intent intent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{20493, 121, 116, 125, 104}), 12);
        intent.putExtra(decrypt_string.decrypt(new int[]{20995, 115, 98, 96, 104, 98, 100,
                        102, 92, 109, 98, 110, 102}),
                type);
        intent.putExtra(decrypt_string.decrypt(new int[]{7130, 183, 181, 190, 191, 182,
                        133, 179, 190}),
                id);
        intent.putExtra(decrypt_string.decrypt(new int[]{55693, 253, 236, 255, 236, 224}),
                name);
        // Converted to a string because a JSONObject cannot be put into an intent directly; json
        // must be non-null or this line throws.
        String extraJson = json.toString();
        intent.putExtra(decrypt_string.decrypt(new int[]{57894, 67, 94, 82, 121, 76, 85,
                        73, 72}),
                extraJson);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Code 13: type, id and name go to AdJumpHelper.handleDownloadStart before the activity
     * finishes.
     */
    public static void launchDownloadStartEvent(String type, long id,
                                                String name) {
        Intent intent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{55443, 231, 234, 227, 246}), 13);
        intent.putExtra(decrypt_string.decrypt(new int[]{1440, 208, 193, 195, 203, 193,
                        199, 197, 255, 206, 193, 205, 197}),
                type);
        intent.putExtra(decrypt_string.decrypt(new int[]{39330, 207, 205, 198, 199, 206,
                        253, 203, 198}),
                id);
        intent.putExtra(decrypt_string.decrypt(new int[]{33429, 251, 240, 240, 241, 202,
                        246, 250, 248, 248, 240, 251, 225}),
                name);

        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Code 14: type, id and name go to AdJumpHelper.handleDownloadFinish before the activity
     * finishes.
     */
    public static void launchDownloadFinishEvent(String type, long id,
                                                 String name) {
        Intent intent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{43644, 8, 5, 12, 25}), 14);
        intent.putExtra(decrypt_string.decrypt(new int[]{45904, 32, 49, 51, 59, 49, 55,
                        53, 15, 62, 49, 61, 53}),
                type);
        intent.putExtra(decrypt_string.decrypt(new int[]{46644, 89, 91, 80, 81, 88, 107,
                        93, 80}),
                id);

        intent.putExtra(decrypt_string.decrypt(new int[]{57972, 25, 21, 6, 31, 17, 0,
                        43, 21, 4, 4, 43, 29, 16}),
                name);

        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Code 15: type and id go to AdJumpHelper.handleInstall before the activity finishes.
     */
    public static void launchInstallEvent(String type, long id) {
        Intent intent = new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(decrypt_string.decrypt(new int[]{19802, 46, 35, 42, 63}), 15);


        intent.putExtra(decrypt_string.decrypt(new int[]{54922, 250, 235, 233, 225, 235,
                        237, 239, 213, 228, 235, 231, 239}),
                type);
        intent.putExtra(decrypt_string.decrypt(new int[]{13601, 76, 78, 69, 68, 77,
                        126, 72, 69}),
                id);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    /**
     * Code 16, same as launchInstallEvent's shape but started on the caller's context; a null
     * context means nothing is started.
     */
    public static void launchInstallFinishEvent(Context context, String type, long id) {
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{34080, 84, 89, 80, 69}), 16);
        intent.putExtra(decrypt_string.decrypt(new int[]{58693, 53, 36, 38, 46, 36, 34,
                        32, 26, 43, 36, 40, 32}),
                type);
        intent.putExtra(decrypt_string.decrypt(new int[]{42021, 72, 74, 65, 64, 73, 122,
                        76, 65}),
                id);
        if (context != null) {
            context.startActivity(intent);
        }

    }

    /**
     * 生成Intent
     */
    private static Intent buildIntent(AdInfo adInfo) {
        // Builds the explicit intent to this activity on the global context that the ad-based
        // launchers share.
        return new Intent(DownloadGlobals.getContext(), TTDelegateActivity.class);
    }

    /**
     * Code 5, handled by showDownloadInfoDialog with a fixed extra text rather than anything
     * carried here.
     */
    public static void launchDefaultDialog(AdInfo adInfo) {
        launchDialog(adInfo, 5, decrypt_string.decrypt(new int[]{4499}),
                decrypt_string.decrypt(new int[]{26920}),
                decrypt_string.decrypt(new int[]{40544}),
                decrypt_string.decrypt(new int[]{11742}));
    }

    /**
     * Code 19: the title argument becomes the last launchDialog parameter, and case 19 reads a
     * string extra to use as the dialog's extra text.
     */
    public static void launchTitleDialog(AdInfo adInfo, String title) {
        launchDialog(adInfo, 19, decrypt_string.decrypt(new int[]{35392}),
                decrypt_string.decrypt(new int[]{1123}),
                decrypt_string.decrypt(new int[]{23661}), title);
    }

    /**
     * Code 8 routes to showAdDialog's install-dialog branch, which needs InstallDialogHandler's
     * callback to be set.
     */
    public static void launchConfirmDialog(AdInfo adInfo, String extra, String confirm,
                                           String cancel) {
        launchDialog(adInfo, 8, extra, confirm, cancel,
                decrypt_string.decrypt(new int[]{29247}));
    }

    /**
     * Code 21 routes to showAdDialog's size-limit branch, which needs both SizeLimitInterceptor
     * listeners.
     */
    public static void launchStyledDialog(AdInfo adInfo, String name, String pause,
                                          String resume, String retry) {
        launchDialog(adInfo, 21, name, pause, resume, retry);
    }


    /**
     * Code 7 routes to showAdDialog's progress-limit branch, which needs
     * ProgressLimitInterceptor's pending callback.
     */
    public static void launchAltDialog(AdInfo adInfo, String extra, String confirm,
                                       String cancel) {
        launchDialog(adInfo, 7, extra, confirm, cancel,
                decrypt_string.decrypt(new int[]{53891}));
    }


    /**
     * Code 20 routes to showAdDialog's progress-dialog branch, which needs both
     * ProgressDialogHandler handles.
     */
    public static void launchAltStyledDialog(AdInfo adInfo, String name, String pause,
                                             String resume, String retry) {
        launchDialog(adInfo, 20, name, pause, resume, retry);
    }

    /**
     * Shared builder for every dialog launcher: dialogType becomes the dispatch code, and each
     * text argument is stored under its own key.
     */
    private static void launchDialog(AdInfo adInfo, int dialogType,
                                     String bigger, String better,
                                     String faster, String stronger) {
        Intent intent = buildIntent(adInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{28737, 53, 56, 49, 36}), dialogType);
        // Empty or null texts are left out, so on the receiving side getStringExtra returns null
        // for them instead of an empty string.
        if (!TextUtils.isEmpty(better)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{65105, 33, 62, 34, 56, 37, 56,
                            39, 52, 14, 51, 36, 37, 37, 62, 63, 14,
                            37, 52, 41, 37}),
                    better);
        }
        if (!TextUtils.isEmpty(faster)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{19349, 251, 240, 242, 244, 225,
                            252, 227, 240, 202, 247, 224, 225, 225, 250,
                            251, 202, 225, 240, 237, 225}),
                    faster);
        }
        if (!TextUtils.isEmpty(stronger)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{2301, 153, 152, 145, 152, 137,
                            152, 162, 159, 136, 137, 137, 146, 147, 162,
                            137, 152, 133, 137}),
                    stronger);
        }
        if (!TextUtils.isEmpty(bigger)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{3657, 36, 44, 58, 58, 40, 46, 44,
                            22, 61, 44, 49, 61}),
                    bigger);
        }
        // adInfo must be non-null here; the id is the only link the activity has back to the
        // cached ad model.
        long id = adInfo.getAdId();
        intent.putExtra(decrypt_string.decrypt(new int[]{337, 60, 62, 53, 52,
                        61, 14, 56, 53}),
                id);
        if (DownloadGlobals.getContext() != null) {
            DownloadGlobals.getContext().startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is made transparent before any dialog appears so only the dialogs this
        // activity hosts are visible.
        super.onCreate(savedInstanceState);
        makeWindowTransparent();
        intent = getIntent();
        // Runs before handleIntent because the handlers read DownloadGlobals, which may not yet
        // have a context when this activity is the first thing started.
        DownloadGlobals.initIfEmpty(this);
        handleIntent();
    }

    /**
     * A window alpha of 0 makes the activity's own window fully transparent while dialogs shown on
     * top stay visible.
     */
    private void makeWindowTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 0;
        window.setAttributes(wl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent consistent, and the field update is needed because
        // handleIntent reads the field and cleared it after the previous dispatch.
        setIntent(intent);
        this.intent = intent;
        DownloadGlobals.initIfEmpty(this);
        handleIntent();
    }

    /**
     * Results for requests made through DownloadGlobals.getDownloadSettings().requestPermissions
     * are routed back to the same settings object, which resolves the pending PermissionCallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DownloadGlobals.getDownloadSettings().handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Finishes only after an ad or pause dialog set shouldFinishOnStop, and only when the tracked
     * download is done; a paused download keeps the activity alive for its dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (shouldFinishOnStop) {
            if (downloadModel != null) {
                DownloadInfo downloadInfo = null;
                // Looks the download up by task key when one exists and falls back to the download
                // url otherwise, as showAdDialog does.
                if (!TextUtils.isEmpty(downloadModel.getTaskKey())) {
                    downloadInfo = DownloadFacade.getInstance(DownloadGlobals.getContext()).getDownloadInfo(
                            downloadModel.getTaskKey(), null, true);
                } else {
                    downloadInfo = DownloadFacade.getInstance(DownloadGlobals.getContext())
                            .findDownloadInfo(downloadModel.getDownloadUrl());
                }
                // Completion test: 100 MB of 100 MB gives curBytes >= totalBytes and finishes; 40
                // MB of 100 MB does not. isFinishing avoids a second finish.
                if (downloadInfo != null && (downloadInfo.getCurBytes() >= downloadInfo.getTotalBytes())
                        && !isFinishing()) {
                    finish();
                }
            }
        }
    }

    protected void handleIntent() {
        if (intent == null) {
            return;
        }
        // The code defaults to 0, which matches no case and so finishes the activity through the
        // default branch.
        int flag = intent.getIntExtra(decrypt_string.decrypt(new int[]{48498, 6, 11, 2,
                23}), 0);
        // These two keys are shared by the event cases 11 to 16 and the id-based dialog cases.
        String stringKey = decrypt_string.decrypt(new int[]{11687, 215, 198, 196, 204, 198,
                192, 194, 248, 201, 198, 202, 194});
        String idKey = decrypt_string.decrypt(new int[]{14589, 144, 146, 153, 152, 145,
                162, 148, 153});
        // Cases 1, 2, 9, 11 to 16 and default finish the activity themselves; cases 4, 5, 7, 8,
        // 10, 19, 20 and 21 leave it open for a dialog.
        switch (flag) {
            case 1:
                requestPermissions(this.intent.getStringExtra(decrypt_string.decrypt(new int[]{12449,
                                209, 196, 211, 204, 200, 210, 210, 200, 206,
                                207, 254, 200, 197, 254, 202, 196, 216})),
                        this.intent.getStringArrayExtra(decrypt_string.decrypt(new int[]{64638,
                                14, 27, 12, 19, 23, 13, 13, 23, 17,
                                16, 33, 29, 17, 16, 10, 27, 16,
                                10, 33, 21, 27, 7})));
                break;
            case 2:
                openDeepLink(this.intent.getStringExtra(decrypt_string.decrypt(new int[]{40543,
                        48, 47, 58, 49, 0, 42, 45, 51})));
                break;
            case 4:
                showDownloadDialog(this.intent.getLongExtra(idKey, 0));
                break;
            case 5:
                // Code 5 always supplies a fixed extra text, while code 19 takes it from the
                // intent and may pass null.
                showDownloadInfoDialog(this.intent.getLongExtra(idKey, 0),
                        decrypt_string.decrypt(new int[]{37293}));
                break;
            case 19:
                showDownloadInfoDialog(this.intent.getLongExtra(idKey, 0),
                        this.intent.getStringExtra(decrypt_string.decrypt(new int[]{27674, 126,
                                127, 118, 127, 110, 127, 69, 120, 111,
                                110, 110, 117, 116, 69, 110, 127, 98, 110})));
                break;
            case 9:
                // The callback may never have been set; the activity finishes either way.
                if(installCallback != null){
                    installCallback.execute();
                }
                AppInstallHelper.finishActivitySafely(this);
                break;
            // All four dialog codes share one method, which tells them apart by re-reading an int
            // extra and comparing it with these same four values.
            case 7:
            case 20:
            case 8:
            case 21:
                showAdDialog();
                break;
            case 10:
                showComplianceDialog(this.intent.getLongExtra(decrypt_string.decrypt(new int[]{6009, 24, 9, 9, 38, 16, 23, 31,
                        22, 38, 16, 29,}), 0));
                break;
            case 11:
                openIntentUrl(this.intent.getStringExtra(stringKey));
                break;
            case 12:
                AdJumpHelper.handleWithJson(this, this.intent.getStringExtra(stringKey),
                        this.intent.getLongExtra(idKey, 0), this.intent.getStringExtra(
                                decrypt_string.decrypt(new int[]{61096, 216, 201, 218, 201, 197})),
                        this.intent.getStringExtra(decrypt_string.decrypt(new int[]{28605, 216, 197, 201, 226, 215,
                                206, 210, 211})));
                AppInstallHelper.finishActivitySafely(this);

                break;
            case 13:
                AdJumpHelper.handleDownloadStart(this, this.intent.getStringExtra(stringKey),
                        this.intent.getLongExtra(idKey, 0),
                        this.intent.getStringExtra(decrypt_string.decrypt(new int[]{20595, 29, 22,
                                22, 23, 44, 16, 28, 30, 30, 22, 29,
                                7})));
                AppInstallHelper.finishActivitySafely(this);
                break;
            case 14:
                AdJumpHelper.handleDownloadFinish(this, this.intent.getStringExtra(stringKey),
                        this.intent.getLongExtra(idKey, 0),
                        this.intent.getStringExtra(decrypt_string.decrypt(new int[]{22896, 29, 17,
                                2, 27, 21, 4, 47, 17, 0, 0, 47,
                                25, 20})));

                AppInstallHelper.finishActivitySafely(this);
                break;
            case 15:
                AdJumpHelper.handleInstall(this, this.intent.getStringExtra(stringKey),
                        this.intent.getLongExtra(idKey, 0));
                AppInstallHelper.finishActivitySafely(this);
                break;
            case 16:
                AdJumpHelper.handleInstallFinish(this, this.intent.getStringExtra(stringKey),
                        this.intent.getLongExtra(idKey, 0));
                AppInstallHelper.finishActivitySafely(this);
                break;
            default:
                AppInstallHelper.finishActivitySafely(this);
                break;

        }
        // Cleared so that a repeated call, or an onNewIntent without a usable intent, cannot
        // replay the same action.
        intent = null;
    }

    /**
     * Builds the non-cancelable dialog from the intent texts, attaches listeners held statically
     * by the interceptor or handler matching the code, and logs an event with download progress.
     */
    private void showAdDialog() {
        long id = intent.getLongExtra(decrypt_string.decrypt(new int[]{64543, 114, 112, 123, 122, 115, 64, 118, 123}),
                0);
        String titleText = intent.getStringExtra(decrypt_string.decrypt(new int[]{55661, 0, 8, 30, 30, 12, 10
                , 8, 50, 25, 8, 21, 25}));
        String positiveText = intent.getStringExtra(decrypt_string.decrypt(new int[]{36012, 220, 195, 223, 197, 216, 197,
                218, 201, 243, 206, 217, 216, 216, 195, 194, 243, 216, 201, 212, 216}));
        String negativeText = intent.getStringExtra(decrypt_string.decrypt(new int[]{17969, 95, 84, 86, 80, 69, 88,
                71, 84, 110, 83, 68, 69, 69, 94, 95,
                110, 69, 84, 73, 69}));
        String extraText = intent.getStringExtra(decrypt_string.decrypt(new int[]{64417, 197, 196, 205, 196, 213, 196, 254,
                195, 212, 213, 213, 206, 207, 254, 213, 196,
                217, 213}));
        // Compared below against 7, 8, 20 and 21, the same codes that route into this method.
        int strType = intent.getIntExtra(decrypt_string.decrypt(new int[]{8282, 46, 35, 42, 63}),
                0);
        AdDownloadInfo adDownloadInfo = DownloadModelManager.getInstance().getAdModel(id);
        long curBytes = 0;
        long totalBytes = 0;
        // Progress values stay at 0, 0 and -1 when the ad model or download info is missing or
        // either byte count is 0, and are still reported in the event.
        int mCurMB = 0;
        int mTotalMB = 0;
        int mProgress = -1;
        if (adDownloadInfo != null) {
            DownloadInfo downloadInfo = null;
            if (!TextUtils.isEmpty(adDownloadInfo.getTaskKey())) {
                downloadInfo = DownloadFacade.getInstance(DownloadGlobals.getContext()).getDownloadInfo(
                        adDownloadInfo.getTaskKey(), null, true);
            } else {
                downloadInfo = DownloadFacade.getInstance(DownloadGlobals.getContext())
                        .findDownloadInfo(adDownloadInfo.getDownloadUrl());
            }
            if (downloadInfo != null) {
                curBytes = downloadInfo.getCurBytes();
                totalBytes = downloadInfo.getTotalBytes();
                if (curBytes > 0 && totalBytes > 0) {
                    // Integer division truncates to whole megabytes: 52,428,800 bytes gives 50 and
                    // 1,000,000 bytes gives 0.
                    mCurMB = (int) (curBytes / 1024 / 1024);
                    mTotalMB = (int) (totalBytes / 1024 / 1024);
                    // The percentage is computed in long arithmetic before the int cast, e.g. 25
                    // MB of 100 MB gives 25, and is then passed with the download id to
                    // ProgressScaler.scaleProgress.
                    mProgress = ProgressScaler.scaleProgress(downloadInfo.getId(),
                            (int) (curBytes * 100 / totalBytes));
                }
            }
        }
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this)
                .setCancelable(false)
                .setTitle(titleText)
                .setPositiveText(positiveText)
                .setNegativeText(negativeText);
        String eventAction;
        String sizeLimitAction = decrypt_string.decrypt(new int[]{62208, 97, 112, 107, 95, 115, 105, 122,
                101, 95, 99, 97, 110, 99, 101, 108});
        String progressDialogAction = decrypt_string.decrypt(new int[]{36304, 180, 191, 167, 190, 188, 191, 177, 180,
                143, 160, 181, 162, 179, 181, 190, 164,
                143, 179, 177, 190, 179, 181, 188});
        String installDialogAction = decrypt_string.decrypt(new int[]{49734, 39, 54, 45, 25, 53, 47, 60,
                35});
        String progressLimitAction = decrypt_string.decrypt(new int[]{8867, 199, 204, 212, 205, 207,
                204, 194, 199, 252, 211, 198, 209, 192, 198, 205, 215});
        // Each branch returns before showing anything when its static listener is missing; no
        // event is sent, shouldFinishOnStop is not set, and the activity is not finished here.
        if (strType == 7) {
            if (com.ss.android.downloadlib.addownload.interceptor.ProgressLimitInterceptor.getPendingCallback() == null) return;
            builder.setListener(com.ss.android.downloadlib.addownload.interceptor.ProgressLimitInterceptor.getPendingCallback());
            builder.build().show();
            eventAction = progressLimitAction;
        } else if (strType == 8) {
            if (com.ss.android.downloadlib.addownload.interceptor.InstallDialogHandler.getCallback() == null) return;
            builder.setListener(com.ss.android.downloadlib.addownload.interceptor.InstallDialogHandler.getCallback());
            builder.build().show();
            eventAction = installDialogAction;
        } else if (strType == 20) {
            if (ProgressDialogHandler.getCallback() == null || ProgressDialogHandler.getCancelHandle() == null)
                return;
            // This branch and the size-limit branch also show the extra text with a second
            // listener; branches 7 and 8 use only the main listener.
            builder.setListener(ProgressDialogHandler.getCallback())
                    .setExtraText(extraText)
                    .setExtraListener(ProgressDialogHandler.getCancelHandle());
            builder.build().show();
            eventAction = progressDialogAction;
        } else if (strType == 21) {
            if (com.ss.android.downloadlib.addownload.interceptor.SizeLimitInterceptor.getPendingCallback() == null || com.ss.android.downloadlib.addownload.interceptor.SizeLimitInterceptor.getDeleteListener() == null)
                return;
            builder.setListener(com.ss.android.downloadlib.addownload.interceptor.SizeLimitInterceptor.getPendingCallback())
                    .setExtraText(extraText)
                    .setExtraListener(com.ss.android.downloadlib.addownload.interceptor.SizeLimitInterceptor.getDeleteListener());
            builder.build().show();
            eventAction = sizeLimitAction;
        } else {
            // Any other code lands here with a fallback action string; the isEmpty check below
            // decides whether an event is still sent.
            eventAction = decrypt_string.decrypt(new int[]{31951});
        }

        if (!TextUtils.isEmpty(eventAction)) {

            // Set even when the ad model is null, in which case onStop has nothing to check and
            // does not finish.
            shouldFinishOnStop = true;
            downloadModel = adDownloadInfo;
            JSONObject jsonObjectEvent = new JSONObject();
            String actionKey = decrypt_string.decrypt(new int[]{15044, 180, 165, 177, 183, 161, 155, 171, 180,
                    176, 173, 169, 173, 183, 161, 155, 176, 189,
                    180, 161});
            String extraKey = decrypt_string.decrypt(new int[]{52992, 112, 97, 117, 115, 101, 95, 111,
                    112, 116, 105, 109, 105, 115, 101, 95, 97,
                    99, 116, 105, 111, 110});
            String extraValue = decrypt_string.decrypt(new int[]{53370, 9, 18, 21, 13, 37, 30,
                    19, 27, 22, 21, 29});
            String curMbKey = decrypt_string.decrypt(new int[]{667, 255, 244, 236, 245, 247, 244, 250,
                    255, 196, 248, 238, 233, 233, 254, 245, 239,
                    196, 249, 226, 239, 254, 232});
            String totalMbKey = decrypt_string.decrypt(new int[]{24218, 254, 245, 237, 244, 246, 245, 251,
                    254, 197, 238, 245, 238, 251, 246, 197, 248,
                    227, 238, 255, 233});
            try {
                jsonObjectEvent.putOpt(actionKey, eventAction);
                jsonObjectEvent.putOpt(extraKey, extraValue);
                // progressLimitAction doubles as the JSON key for the scaled progress value.
                jsonObjectEvent.putOpt(progressLimitAction, mProgress);
                jsonObjectEvent.putOpt(curMbKey, mCurMB);
                jsonObjectEvent.putOpt(totalMbKey, mTotalMB);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Progress-limit and install actions are sent under one event label; progress-dialog
            // and size-limit actions under another; the fallback action matches neither and sends
            // nothing.
            if (TextUtils.equals(eventAction, progressLimitAction)
                    || TextUtils.equals(eventAction, installDialogAction)) {
                AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{21031, 87, 70, 82, 84, 66, 120, 72, 87,
                        83, 78, 74, 78, 84, 66}), jsonObjectEvent, adDownloadInfo);
            } else if (TextUtils.equals(eventAction, progressDialogAction)
                    || TextUtils.equals(eventAction, sizeLimitAction)) {
                AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{40162, 146, 131, 151, 145, 135, 189, 129, 131, 140, 129, 135, 142,
                        189, 141, 146, 150, 139, 143, 139, 145, 135}), jsonObjectEvent, adDownloadInfo);
            }
        }
    }

    /**
     * Builds and sends a progress event for the ad model when it exists, then shows a
     * non-cancelable dialog wired to PauseReserveHelper's listeners.
     */
    private void showDownloadInfoDialog(long id, String extraText) {
        // Without a pause listener the method returns before logging or showing anything, leaving
        // the activity open.
        if (PauseReserveHelper.getPauseListener() == null) return;
        AdDownloadInfo adDownloadInfo = DownloadModelManager.getInstance().getAdModel(id);
        if (adDownloadInfo != null) {
            // Looks the download up by the model's sub-version through Downloader directly, unlike
            // showAdDialog, which goes through DownloadFacade.
            DownloadInfo downloadInfo = Downloader.getInstance(
                    DownloadGlobals.getContext()).getDownloadInfo(adDownloadInfo.getSubVersion());
            JSONObject jsonObjectEvent = new JSONObject();
            String elapsedKey = decrypt_string.decrypt(new int[]{44701, 233, 244, 240, 248, 194, 252, 251,
                    233, 248, 239, 194, 254, 241, 244, 254,
                    246});
            String pauseTimeKey = decrypt_string.decrypt(new int[]{11485, 190, 177, 180, 190, 182, 130, 185,
                    178, 170, 179, 177, 178, 188, 185, 130, 174,
                    180, 167, 184});
            String curBytesKey = decrypt_string.decrypt(new int[]{63310, 42, 33, 57, 32, 34, 33, 47,
                    42, 17, 34, 43, 32, 41, 58, 38});
            String ratioKey = decrypt_string.decrypt(new int[]{20277, 81, 90, 66, 91, 89, 90, 84,
                    81, 106, 69, 80, 71, 86, 80, 91, 65});
            String totalBytesKey = decrypt_string.decrypt(new int[]{63269, 65, 74, 82, 75, 73, 74, 68,
                    65, 122, 68, 85, 78, 122, 86, 76, 95,
                    64});
            String curMbKey = decrypt_string.decrypt(new int[]{31262, 122, 113, 105, 112, 114, 113, 127,
                    122, 65, 125, 107, 108, 108, 123, 112, 106,
                    65, 124, 103, 106, 123, 109});
            String totalMbKey = decrypt_string.decrypt(new int[]{51424, 132, 143, 151, 142, 140, 143, 129,
                    132, 191, 148, 143, 148, 129, 140, 191, 130,
                    153, 148, 133, 147});
            try {
                // Elapsed time is now minus the model's retry time in milliseconds, e.g. a retry
                // time 5,000 ms ago gives 5000.
                jsonObjectEvent.putOpt(elapsedKey,
                        System.currentTimeMillis() - adDownloadInfo.getRetryTime());
                jsonObjectEvent.putOpt(pauseTimeKey, adDownloadInfo.getPauseTime());
                if (downloadInfo != null) {
                    jsonObjectEvent.putOpt(curBytesKey, downloadInfo.getCurBytes());
                    // Ratio is a fraction, not a percent: 30 MB of 120 MB gives 0.25; with a total
                    // of 0 the value is null and putOpt leaves the key out.
                    jsonObjectEvent.putOpt(ratioKey, downloadInfo.getTotalBytes() > 0
                            ? Double.valueOf((double) downloadInfo.getCurBytes() / downloadInfo.getTotalBytes()) : null);
                    jsonObjectEvent.putOpt(totalBytesKey, downloadInfo.getTotalBytes());
                    jsonObjectEvent.putOpt(curMbKey,
                            (int) (downloadInfo.getCurBytes() / 1024 / 1024));
                    jsonObjectEvent.putOpt(totalMbKey,
                            (int) (downloadInfo.getTotalBytes() / 1024 / 1024));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The event label depends only on whether an extra text was supplied, which separates
            // code 5 and a non-empty code 19 from an empty code 19.
            if (!TextUtils.isEmpty(extraText)) {
                AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{54410, 233, 235, 228, 233, 239, 230, 213,
                        250, 235, 255, 249, 239, 213, 248, 239, 249,
                        239, 248, 252, 239, 213, 253, 227, 236, 227,
                        213, 238, 227, 235, 230, 229, 237, 213, 249, 226, 229, 253}), jsonObjectEvent, adDownloadInfo);
            } else {
                AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{48339, 163, 178, 166, 160, 182, 140, 161, 182, 160, 182,
                        161, 165, 182, 140, 164, 186, 181, 186, 140, 183, 186,
                        178, 191, 188, 180, 140, 160, 187, 188, 164}), jsonObjectEvent, adDownloadInfo);
            }
        }
        // Shown even when no ad model was found; downloadModel is then null, so onStop will not
        // finish the activity.
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this)
                .setCancelable(false)
                .setListener(PauseReserveHelper.getPauseListener());
        // The second button and the delete listener appear only when there is an extra text.
        if (!TextUtils.isEmpty(extraText)) {
            builder.setExtraText(extraText);
            builder.setExtraListener(PauseReserveHelper.getDeleteListener());
        }
        builder.build().show();
        shouldFinishOnStop = true;
        downloadModel = adDownloadInfo;
    }

    /**
     * Asks for runtime permissions for an app url and reports the outcome through PermissionUtils;
     * either outcome finishes the activity.
     */
    private void requestPermissions(final String strAppUrl, String[] permissionArray) {
        // With nothing to request, the activity finishes at once and PermissionUtils is never told
        // anything.
        if (TextUtils.isEmpty(strAppUrl) || permissionArray == null || permissionArray.length <= 0) {
            AppInstallHelper.finishActivitySafely(this);
            return;
        }
        PermissionCallback permissionResultCallback = new PermissionCallback() {
            // A weak reference so a callback held by the settings object does not keep the
            // activity reachable; finishActivitySafely receives null if it has been collected.
            WeakReference<Activity> activityRef = new WeakReference<>(TTDelegateActivity.this);

            @Override
            public void onGranted() {
                PermissionUtils.onGranted(strAppUrl);
                AppInstallHelper.finishActivitySafely(activityRef.get());
            }

            @Override
            public void onDenied(String permission) {
                PermissionUtils.onDenied(strAppUrl, permission);
                AppInstallHelper.finishActivitySafely(activityRef.get());
            }
        };
        // Runtime permissions only exist from API 23 (M); older versions are treated as already
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                DownloadGlobals.getDownloadSettings().requestPermissions(this, permissionArray,
                        permissionResultCallback);
            } catch (Exception e) {
                DownloadGlobals.getExceptionCallback().onException(e,
                        decrypt_string.decrypt(new int[]{46128, 66, 85, 65, 69, 85, 67, 68, 96, 85, 66,
                                93, 89, 67, 67, 89, 95, 94}));
                // A failed request is reported to the exception callback and then treated as
                // granted, so the caller is not left waiting.
                permissionResultCallback.onGranted();
            }
        } else {
            permissionResultCallback.onGranted();
        }
    }

    /**
     * Starts an activity for the link with the link as data and as an extra, and always finishes
     * this activity afterwards.
     */
    private void openDeepLink(String strAppLink) {
        if (TextUtils.isEmpty(strAppLink)) {
            AppInstallHelper.finishActivitySafely(this);
            return;
        }
        try {
            Uri uri = Uri.parse(strAppLink);
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{44952, 249, 246, 252, 234, 247, 241, 252, 182, 241, 246, 236, 253,
                    246, 236, 182, 249, 251, 236, 241, 247, 246, 182,
                    206, 209, 221, 207}));
            intent.setData(uri);
            intent.putExtra(decrypt_string.decrypt(new int[]{2174, 17, 14, 27, 16, 33, 11, 12, 18}),
                    strAppLink);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DownloadSettings downloadSettings = DownloadSettings.getDefault();
            String settingKey = decrypt_string.decrypt(new int[]{50356, 210, 221, 204, 235, 213, 196, 196, 235, 216, 221,
                    218, 223, 235, 210, 216, 213, 211});
            // CLEAR_TOP is added only when the named setting is enabled in the default
            // DownloadSettings.
            if (downloadSettings.isEnabled(settingKey)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            String extraKey = decrypt_string.decrypt(new int[]{16778, 249, 254, 235, 248, 254, 213, 229, 228,
                    230, 243, 213, 236, 229, 248, 213, 235,
                    228, 238, 248, 229, 227, 238});
            intent.putExtra(extraKey, true);
            // A failure to start, such as no matching activity, is caught and printed; the finally
            // block still finishes this activity.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppInstallHelper.finishActivitySafely(this);
        }
    }

    /**
     * Starts the launch intent that PackageUtils2 resolves for the url with a boolean marker
     * extra, and finishes whether or not the start succeeds.
     */
    private void openIntentUrl(String url) {
        Intent intent = PackageUtils2.getLaunchIntent(this, url);
        if (intent == null) {
            AppInstallHelper.finishActivitySafely(this);
            return;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String extraKey = decrypt_string.decrypt(new int[]{4496, 227, 228, 241, 226, 228,
                    207, 255, 254, 252, 233, 207, 246, 255, 226,
                    207, 241, 254, 244, 226, 255, 249, 244});
            intent.putExtra(extraKey, true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppInstallHelper.finishActivitySafely(this);
        }
    }

    /**
     * Shows a confirmation dialog for a cached ad model through the app's DialogFactory; each of
     * its buttons or a cancel finishes the activity.
     */
    private void showDownloadDialog(long id) {
        AdDownloadInfo adDownloadInfo = DownloadModelManager.getInstance().getAdModel(id);
        if (adDownloadInfo == null) {
            ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{11354, 41, 50, 53, 45, 21, 42,
                    63, 52, 27, 42, 42, 30, 51, 59, 54, 53,
                    61, 19, 52, 52, 63, 40, 122, 52, 59, 46,
                    51, 44, 63, 23, 53, 62, 63, 54, 122, 52, 47, 54, 54}));
            AppInstallHelper.finishActivitySafely(this);
            return;
        }
        DialogFactory appConfig = DownloadGlobals.getAppConfig();
        // The message is formatted with the app name, or a fixed fallback when the name is empty;
        // the icon comes from the model's package name.
        DownloadDialogModel dialogModel = new DownloadDialogBuilder(this)
                .setTitle(decrypt_string.decrypt(new int[]{26482, 80512, 81147,
                        126903, 81150, 66914}))
                .setMessage(String.format(decrypt_string.decrypt(new int[]{13888, 101, 113, 100, 51, 93106, 93641, 114309, 93644,
                                87120, 117068, 86127, 90726, 85131, 91443, 87059, 92480, 117087}),
                        TextUtils.isEmpty(adDownloadInfo.getAppName()) ? decrypt_string.decrypt(new int[]{49938, 102664,
                                102664, 101657, 85103, 112022, 105862, 112186}) : adDownloadInfo.getAppName()))
                .setPositiveText(decrypt_string.decrypt(new int[]{51888, 108771, 103856}))
                .setNegativeText(decrypt_string.decrypt(new int[]{52856, 105902, 107504}))
                .setCancelable(false)
                .setIcon(PackageUtils2.getAppIcon(this, adDownloadInfo.getPackageName()))
                .setListener(new DownloadDialogListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        // The ad click is handled before the dialog is dismissed and the activity
                        // finished.
                        OpenHandler.handleAdClick(adDownloadInfo);
                        if (TTDelegateActivity.this != null && !TTDelegateActivity.this.isFinishing()) {
                            dialog.dismiss();
                        }
                        AppInstallHelper.finishActivitySafely(TTDelegateActivity.this);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        // Declining logs an event for the model and then dismisses and finishes,
                        // like the positive path but without handling the click.
                        AdEventSender.getInstance().sendEventLabel(decrypt_string.decrypt(new int[]{57442, 15, 3, 16, 9, 7,
                                        22, 61, 13, 18, 7, 12, 3, 18, 18, 61,
                                        1, 3, 12, 1, 7, 14}),
                                adDownloadInfo);
                        if (TTDelegateActivity.this != null && !TTDelegateActivity.this.isFinishing()) {
                            dialog.dismiss();
                        }
                        AppInstallHelper.finishActivitySafely(TTDelegateActivity.this);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        AppInstallHelper.finishActivitySafely(TTDelegateActivity.this);
                    }
                })
                .setDialogType(2)
                .build();
        // Showing is delegated to the DialogFactory from DownloadGlobals.getAppConfig, and a show
        // event is logged right after the request.
        appConfig.showDialog(dialogModel);
        AdEventSender.getInstance().sendEventLabel(decrypt_string.decrypt(new int[]{21818, 87, 91, 72, 81, 95, 78, 101, 85,
                74, 95, 84, 91, 74, 74, 101, 77,
                83, 84, 94, 85, 77, 101, 73,
                82, 85, 77}), adDownloadInfo);
    }


    /**
     * The activity is not finished here, so it stays open behind the compliance dialog.
     */
    private void showComplianceDialog(long id) {
        AppInfoDialog appInfoDialog = new AppInfoDialog(this, id);
        appInfoDialog.show();
    }

}
