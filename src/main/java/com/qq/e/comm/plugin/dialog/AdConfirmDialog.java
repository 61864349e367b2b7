/*
 * Full-window confirmation dialog whose content is a dynamic layout that DynamicViewManager builds
 * for the ad, in variant 2 for landscape and variant 1 otherwise. The constructor builds the
 * layout and its report info, onCreate sets up the window and wires a DynamicActionHandler whose
 * finish and close actions call the ConfirmListener, and show throttles display. Shows, confirms
 * and cancels are reported against the ad's package name as 1100957, 1100958 and 1100959, only
 * when a listener exists. A configuration change while the dialog is attached counts as a cancel
 * and dismisses it.
 */
package com.qq.e.comm.plugin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.report.ApkReporterBase;
import com.qq.e.comm.plugin.download.DynamicActionHandler;
import com.qq.e.comm.plugin.download.DynamicLayoutController;
import com.qq.e.comm.plugin.download.DynamicViewManager;
import com.qq.e.comm.plugin.download.ResourceSets;
import com.qq.e.comm.plugin.intent.confirm.ConfirmListener;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.dl.gesture.ActionItem;

public class AdConfirmDialog extends Dialog implements ComponentCallbacks {
    private final AdRecord adData;
    private final DynamicLayoutController adController;
    private final Context context;
    private View contentView;
    /**
     * Set true by both the finish and the close action, then passed to onDismissed; a cancel
     * caused by a configuration change leaves it unchanged.
     */
    private boolean confirmed = false;
    private final boolean fullScreen;
    private final ConfirmListener listener;
    /**
     * Holds the package name from the ad's cache info, used as the key for stats and for every
     * report.
     */
    private final String placementId;
    /**
     * Built only together with a controller; show stops early without one, so the reports below
     * always see it set.
     */
    private ReportCallback reportInfo;

    private static final String TAG = "com.qq.e.comm.plugin.f0.b";
    /**
     * Separate from ActionDialog's timestamp, so the two dialog types throttle independently.
     */
    private volatile static long lastShowTime;

    /**
     * Posts through ThreadUtil a dismiss that runs only when no Activity is found or the Activity
     * is still alive; any Throwable is logged.
     */
    private void dismissIfActivityGone() {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = ActivityUtil.getActivity((Context) AdConfirmDialog.this.context);
                    if (activity == null || ActivityUtil.isActivityAlive(activity)) {
                        AdConfirmDialog.this.dismiss();
                    }
                } catch (Throwable th) {
                    Logger2.logError(AdConfirmDialog.TAG, decrypt_string.decrypt(new int[]{37074, 166, 160, 171, 150, 187, 161, 191, 187, 161, 161, 242, 151, 170, 177, 183, 162, 166, 187, 189, 188}), th);
                }
            }
        });
    }

    public AdConfirmDialog(Context context, AdRecord adData, ConfirmListener callback) {
        super(context);
        this.context = context;
        this.adData = adData;
        this.placementId = adData.getCacheInfo().getPackageName();
        this.listener = callback;
        // State 9 is written to the per-package stats as soon as the dialog is constructed,
        // whether or not it is shown later.
        ApkReporterBase.getStats(this.placementId).state = 9;
        this.fullScreen = PluginManager.getInstance().getNetworkHelper().isLandscape();
        // Landscape is shown full screen with layout variant 2, portrait with variant 1. A null
        // controller leaves contentView and reportInfo null.
        this.adController = DynamicViewManager.getInstance().createViewAt(context, adData, this.fullScreen ? 2 : 1);
        DynamicLayoutController controller = this.adController;
        if (controller != null) {
            this.contentView = controller.getRootView();
            this.reportInfo = ReportCallback.create(adData);
        }
        OnDismissListener dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onDismissed(AdConfirmDialog.this.confirmed);
                }
                // Clearing the timestamp lets the next show pass at once, and the controller is
                // destroyed because this dialog will not use it again.
                AdConfirmDialog.lastShowTime = 0;
                if (AdConfirmDialog.this.adController != null) {
                    AdConfirmDialog.this.adController.destroy();
                }
            }
        };
        setOnDismissListener(dismissListener);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Runs for any configuration change while registered, from onCreate until the window
        // detaches; the dialog is cancelled and not laid out again.
        ConfirmListener callback = this.listener;
        if (callback != null) {
            callback.onCancel();
            ApkReporter.reportWithPackage(this.placementId, 1100959, this.reportInfo);
        }
        dismissIfActivityGone();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, and gravity 17 is CENTER.
        requestWindowFeature(1);
        Window window = getWindow();
        window.getAttributes().width = -1;
        window.getAttributes().height = -1;
        window.getAttributes().gravity = 17;
        boolean z = true;
        // Full screen is kept when the window already has flag 1024 set or the screen is in
        // landscape.
        if ((window.getAttributes().flags & 1024) != 1024) {
            z = false;
        }
        if (z || this.fullScreen) {
            window.addFlags(1024);
        } else {
            window.clearFlags(1024);
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setPadding(0, 0, 0, 0);
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // Above API 19 the navigation bar is hidden (2) with immersive sticky (4096), and the
            // status bar is also hidden (4) in landscape.
            if (Build.VERSION.SDK_INT > 19) {
                if (this.fullScreen) {
                    systemUiVisibility |= 4;
                }
                systemUiVisibility |= 2;
                systemUiVisibility |= 4096;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
        // Outside touches do not cancel; the layout's actions, a configuration change or the back
        // key end the dialog.
        setCanceledOnTouchOutside(false);
        getContext().registerComponentCallbacks(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        // contentView is non-null here: show returns before super.show when it is null, and
        // onCreate runs only from a real show.
        setContentView(this.contentView, layoutParams);
        // Transparent background, so only the dynamic layout is drawn over the dim.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(-1, -1);
        DynamicLayoutController controller = this.adController;
        // controller is non-null whenever contentView is, since both come from createViewAt.
        DynamicActionHandler actionHandler = new DynamicActionHandler(controller, this.adData) {
            @Override
            public void initFilters() {
                this.filters.add(new UrlFilter(ResourceSets.getExtraSet(getAdData(null))));
            }

            @Override
            public void finishAction(ActionItem actionItem) {
                super.finishAction(actionItem);
                AdConfirmDialog.this.confirmed = true;
                if (AdConfirmDialog.this.listener != null) {
                    // The confirm is reported whatever onConfirm returns; the dialog is dismissed
                    // only on true.
                    boolean onConfirm = AdConfirmDialog.this.listener.onConfirm();
                    ApkReporter.reportWithPackage(AdConfirmDialog.this.placementId, 1100958, AdConfirmDialog.this.reportInfo);
                    if (onConfirm) {
                        AdConfirmDialog.this.dismissIfActivityGone();
                    }
                }
            }

            @Override
            public void onCloseAction(ActionItem actionItem) {
                super.onCloseAction(actionItem);
                AdConfirmDialog.this.confirmed = true;
                if (AdConfirmDialog.this.listener != null) {
                    AdConfirmDialog.this.listener.onCancel();
                    ApkReporter.reportWithPackage(AdConfirmDialog.this.placementId, 1100959, AdConfirmDialog.this.reportInfo);
                }
                // The close action always dismisses, with or without a listener.
                AdConfirmDialog.this.dismissIfActivityGone();
            }
        };
        controller.setCallback(actionHandler);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterComponentCallbacks(this);
    }

    /**
     * Required by ComponentCallbacks; nothing is done on low memory.
     */
    @Override
    public void onLowMemory() {
    }

    @Override
    public void show() {
        // Without a layout the dialog is never shown, and the listener learns this through
        // onShown(false).
        if (this.contentView == null) {
            ConfirmListener callback = this.listener;
            if (callback != null) {
                callback.onShown(false);
                return;
            }
            return;
        }
        // Ignore repeated show requests within one second
        if (lastShowTime == 0 || System.currentTimeMillis() - lastShowTime >= 1000) {
            // Uses the same one-second throttle as ActionDialog with its own timestamp; a dropped
            // call neither notifies the listener nor reports.
            lastShowTime = System.currentTimeMillis();
            super.show();
            ConfirmListener callback = this.listener;
            if (callback != null) {
                callback.onShown(true);
                ApkReporter.reportWithPackage(this.placementId, 1100957, this.reportInfo);
            }
        }
    }
}
