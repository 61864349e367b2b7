/*
 * Confirmation dialog for an app download action. It picks a button mode from the ad's download
 * state and config, records that mode in per-package stats and builds its content view to match.
 * The constructor fixes mode and orientation, setupContent builds and styles the view, onStart
 * sizes and places the window, and show throttles display. Taps on the close view or the confirm
 * button go to the ConfirmListener, and the dismiss listener passes the cancelled flag on. A
 * static timestamp shared by all instances blocks a second show within one second until a
 * dismissal clears it.
 */
package com.qq.e.comm.plugin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.apkmanager.ApkManager;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ResourceHelper2;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.apkmanager.helper.ApkConfig;
import com.qq.e.comm.plugin.apkmanager.helper.PackageStats;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusUtil;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.e.comm.plugin.intent.confirm.ConfirmListener;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.report.ApkReporterBase;

/**
 * A bottom sheet in portrait, or a right-side panel in landscape. buttonMode 1 shows
 * LandingPageView; other modes show AppDetailsView.
 */
public class ActionDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "c";
    /**
     * Shared by every ActionDialog, not per instance; 0 means no show has happened since the last
     * dismissal, so the next show passes at once.
     */
    private static volatile long lastShowTime;
    private final AdRecord adData;
    private final int buttonMode;
    /**
     * Set true by cancel, by the close view when a listener exists, and by the confirm button
     * before onConfirm's result is checked; passed to onDismissed.
     */
    private boolean cancelled;
    private DialogContentView contentView;
    private final Context context;
    private final boolean isMode3;
    private final ConfirmListener listener;
    private final int orientation;
    /**
     * Taken from ApkConfig.getRetryLimit and passed to AppDetailsView as its style argument; it
     * has no other use here.
     */
    private final int style;
    /**
     * Download state code tested with ApkStatusUtil; it drives both the button mode and the button
     * text.
     */
    private final int type;

    public ActionDialog(Context context, AdRecord adData, ConfirmListener callback, int type) {
        super(context, ResourceHelper2.getResourceId(context, decrypt_string.decrypt(new int[]{823, 115, 94, 86, 91, 88, 80, 113, 66, 91, 91, 100, 84, 69, 82, 82, 89})));
        this.cancelled = false;
        this.context = context;
        this.adData = adData;
        this.listener = callback;
        this.type = type;
        // Read only once, so a later rotation does not change the layout chosen here or in
        // onStart.
        int currentOrientation = context.getResources().getConfiguration().orientation;
        this.orientation = currentOrientation;
        // Type two always gives mode 2. Otherwise the level is used, except that level 3 drops to
        // 2 for type one or off wifi. Level 3 with neither condition stays 3.
        if (ApkStatusUtil.isDownloading(type)) {
            this.buttonMode = 2;
        } else {
            int level = ApkConfig.getLevel(adData);
            this.buttonMode = (level == 3 && (ApkStatusUtil.isDownloaded(type) || PluginManager.getInstance().getNetworkHelper().getAdDescriptor() != AdDescriptor.WIFI)) ? 2 : level;
        }
        this.style = ApkConfig.getRetryLimit(adData);
        boolean mode3 = true;
        if (this.buttonMode != 3) {
            mode3 = false;
        }
        this.isMode3 = mode3;
        // The stats object is looked up by package name, and its state is set to 6, 7 or 8 for
        // modes 1 to 3; any other mode leaves it unchanged.
        PackageStats stats = ApkReporterBase.getStats(adData.getCacheInfo().getPackageName());
        int mode = this.buttonMode;
        if (mode == 1) {
            stats.state = 6;
        } else if (mode == 2) {
            stats.state = 7;
        } else if (mode == 3) {
            stats.state = 8;
        }
        // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setupContent sets
        // the content view.
        requestWindowFeature(1);
        // In landscape on API levels above 19, 4100 combines fullscreen (4) and immersive sticky
        // (4096), so the status bar stays hidden while the side panel shows.
        if (currentOrientation == 2 && Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(4100);
            }
        }
        // A tap outside cancels the dialog, which goes through the cancel override below.
        setCanceledOnTouchOutside(true);
        setupContent();
        OnDismissListener dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Logger2.logMessage(ActionDialog.TAG, decrypt_string.decrypt(new int[]{42330, 30, 51, 59, 54, 53, 61, 122, 53, 52, 30, 51, 41, 55, 51, 41, 41}));
                // setupContent in the constructor always assigns contentView, so it is non-null
                // here.
                ActionDialog.this.contentView.onDismissed();
                if (callback != null) {
                    callback.onDismissed(ActionDialog.this.cancelled);
                }
                // Clearing the shared timestamp lets the next dialog show without waiting out the
                // one-second window.
                ActionDialog.lastShowTime = 0;
            }
        };
        setOnDismissListener(dismissListener);
    }

    private void setupContent() {
        // Mode 1 shows the landing page for the ad's template id; every other mode shows the app
        // details view with the mode-3 flag, style and type.
        this.contentView = this.buttonMode == 1 ? new LandingPageView(this.context, this, this.adData.getTemplateId()) : new AppDetailsView(this.context, this, this.adData, this.isMode3, this.style, this.type);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(0, 0);
        float radius = DensityUtil2.dpToPx(this.context, 12);
        // GradientDrawable takes x,y radius pairs for top-left, top-right, bottom-right and
        // bottom-left; all zeros give square corners for any orientation other than 1 (portrait)
        // or 2 (landscape).
        float[] radii = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        int orientation = this.orientation;
        // Round the edge that faces the screen content
        if (orientation == 1) {
            // Portrait sheet at the bottom: only the two top corners are rounded, 12dp each.
            radii = new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f};
        } else if (orientation == 2) {
            // Landscape panel on the right: top-left and bottom-left are rounded, so the left edge
            // is curved.
            radii = new float[]{radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius};
        }
        gradientDrawable.setCornerRadii(radii);
        // -1 is 0xFFFFFFFF, opaque white.
        gradientDrawable.setColor(-1);
        this.contentView.setBackgroundDrawable(gradientDrawable);
        DialogContentView content = this.contentView;
        // The label depends on download state, checked in this order: downloaded, then downloading
        // with the ApkManager status formatted into the label, otherwise a default label.
        if (ApkStatusUtil.isDownloaded(this.type)) {
            content.setButtonText(decrypt_string.decrypt(new int[]{4487, 93004, 82676, 84494, 104770}));
        } else if (ApkStatusUtil.isDownloading(this.type)) {
            int status = ApkManager.getInstance().getStatus(this.adData.getCacheInfo().getPackageName());
            content.setButtonText(String.format(decrypt_string.decrypt(new int[]{64577, 111178, 95036, 111212, 105, 100, 37, 100, 100, 104}), new Object[]{Integer.valueOf(status)}));
        } else {
            content.setButtonText(decrypt_string.decrypt(new int[]{5422, 94181, 83549, 88869, 105043}));
        }
        this.contentView.setOnClickListeners(this);
        // -1 is MATCH_PARENT for both width and height.
        setContentView(this.contentView, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Dismisses only when no Activity can be found from the context or that Activity is still
     * alive; any Throwable is logged and does not leave the click handler.
     */
    private void dismissSafely() {
        try {
            Activity activity = ActivityUtil.getActivity(this.context);
            if (activity == null || ActivityUtil.isActivityAlive(activity)) {
                dismiss();
            }
        } catch (Throwable th) {
            Logger2.logError(TAG, decrypt_string.decrypt(new int[]{1427, 231, 225, 234, 215, 250, 224, 254, 250, 224, 224, 179, 214, 235, 240, 246, 227, 231, 250, 252, 253}), th);
        }
    }

    @Override
    public void cancel() {
        // Also reached by the back key and by outside taps; after the base class handles the
        // cancel, the dialog is marked cancelled and onCancel is called.
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{821, 113, 92, 84, 89, 90, 82, 21, 86, 84, 91, 86, 80, 89}));
        super.cancel();
        this.cancelled = true;
        ConfirmListener callback = this.listener;
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onClick(View view) {
        boolean confirmed;
        DialogContentView content = this.contentView;
        // Close view: with no listener the tap is ignored and the dialog stays open; otherwise
        // onCancel runs and the dialog is dismissed.
        if (view == content.getCloseView()) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{1836, 84408, 102061, 96780, 88085, 97723, 12, 111, 64, 67, 95, 73}));
            ConfirmListener callback = this.listener;
            if (callback == null) {
                return;
            }
            callback.onCancel();
            this.cancelled = true;
        } else if (view != content.getConfirmButton()) {
            this.contentView.onViewClicked(view);
            return;
        } else {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{33707, 118079, 68138, 130699, 122002, 129340, 139, 232, 196, 197, 205, 194, 217, 198}));
            ConfirmListener callback = this.listener;
            if (callback == null) {
                return;
            }
            // The dialog closes only when onConfirm returns true; a false result leaves it open,
            // with cancelled already set.
            confirmed = callback.onConfirm();
            this.cancelled = true;
            if (!confirmed) {
                return;
            }
        }
        dismissSafely();
    }

    @Override
    protected void onStart() {
        // Screen width is read on every start, unlike orientation, which is fixed at construction.
        int screenWidth = DensityUtil2.getScreenWidth(this.context);
        Window window = getWindow();
        // Removes the decor view's default padding so the sheet or panel reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        int orientation = this.orientation;
        if (orientation == 1) {
            attributes.width = -1;
            // Mode 1 gets a fixed height of 0.6 times the screen width, so a 1080 px wide screen
            // gives 648 px; other modes wrap their content (-2). Gravity 80 is BOTTOM.
            attributes.height = this.buttonMode == 1 ? (int) (screenWidth * 0.6d) : -2;
            attributes.gravity = 80;
            attributes.windowAnimations = ResourceHelper2.getResourceId(this.context, decrypt_string.decrypt(new int[]{25024, 132, 169, 161, 172, 175, 167, 129, 174, 169, 173, 161, 180, 169, 175, 174, 149, 176}));
        } else if (orientation == 2) {
            // The landscape panel is 375dp wide and full height, with gravity 5 (RIGHT).
            attributes.width = DensityUtil2.dpToPx(this.context, 375);
            attributes.height = -1;
            attributes.gravity = 5;
            attributes.windowAnimations = ResourceHelper2.getResourceId(this.context, decrypt_string.decrypt(new int[]{42332, 24, 53, 61, 48, 51, 59, 29, 50, 53, 49, 61, 40, 53, 51, 50, 14, 53, 59, 52, 40}));
        }
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
        // Once the dialog has shown, its animation style is set to 0, so the slide resource is
        // used only for entry; any failure here is ignored.
        OnShowListener showListener = new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                try {
                    ActionDialog.this.getWindow().setWindowAnimations(0);
                } catch (Throwable ignored) {
                }
            }
        };
        setOnShowListener(showListener);
        // The content view is notified on every start, not only the first.
        this.contentView.onShown();
    }

    @Override
    public void show() {
        // Ignore repeated show requests within one second
        if (lastShowTime == 0 || System.currentTimeMillis() - lastShowTime >= 1000) {
            // Example: after a show at t=10000, a call at 10500 is dropped without telling the
            // listener, while a call at 11000 shows; a dismissal resets the time to 0, so the next
            // call passes.
            lastShowTime = System.currentTimeMillis();
            super.show();
            ConfirmListener callback = this.listener;
            if (callback != null) {
                callback.onShown(true);
            }
        }
    }
}
