/*
 * Shows a cancellable dialog describing an app before it downloads, with its name, version,
 * developer and icon taken from a record looked up by appId in the constructor. onCreate dismisses
 * at once when no record exists. Otherwise it inflates the layout, binds the views and reports an
 * event. Every clickable view reports through ComplianceReporter against the download id copied
 * from the record. The detail and privacy links first hand the host activity to
 * DownloadComplianceManager and then start their own screens, while the download view asks the
 * manager to resume the download. dismiss also passes the host activity to
 * AppInstallHelper.finishActivitySafely, so closing the dialog reaches the screen that opened it.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.gromore.R;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.AdDownloadRecord;
import com.ss.android.downloadlib.guide.install.ClipImageView;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;

public class AppInfoDialog extends Dialog {
    /**
     * Read once in the constructor and null when the store has no record for appId; onCreate
     * checks this before touching any view.
     */
    private final AdDownloadRecord downloadInfo;
    private final long appId;
    /**
     * Copied from the record in onCreate. Every listener and the icon callback report against it,
     * so it must be set before bindViews runs.
     */
    private long downloadId;
    private TextView nameView;
    private TextView versionView;
    private TextView developerView;
    private TextView detailView;
    private TextView privacyView;
    private TextView giveUpView;
    private ClipImageView iconView;
    private LinearLayout downloadLayout;
    /**
     * Used to start the detail and privacy screens and handed to finishActivitySafely in dismiss.
     */
    private Activity activity;

    public AppInfoDialog(Activity activity, long appId) {
        super(activity);
        this.activity = activity;
        this.appId = appId;
        this.downloadInfo = AdRecordStore.getInstance().getRecord(appId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no record there is nothing to show. This dismiss still goes through the override
        // below, so the host activity is handled too.
        if (downloadInfo == null) {
            dismiss();
            return;
        }
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ttdownloader_dialog_appinfo);

        Window window = getWindow();
        if (window != null) {
            //背景透明
            window.setBackgroundDrawableResource(R.drawable.ttdownloader_bg_transparent);
        }

        // Back key and outside touches both cancel, which fires the cancel listener registered
        // below.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The order matters: the event on the next lines and the listeners set up in bindViews all
        // read downloadId.
        this.downloadId = downloadInfo.downloadId;
        bindViews();

        ComplianceReporter.reportEvent(decrypt_string.decrypt(new int[]{49908,152,132,171,149,132,132,171,144,157,149,152,155,147,171,135,156,155,131}), downloadId);

        // Only cancel paths reach this listener. The give-up and download buttons call dismiss
        // directly, which does not fire onCancel, so each path reports once.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ComplianceReporter.reportWithRefer(decrypt_string.decrypt(new int[]{52334,2,30,49,15,30,30,49,10,7,15,2,1,9,49,13,15,0,13,11,2}), downloadId);
            }
        });
    }

    private void bindViews() {
        nameView = findViewById(R.id.tv_app_name);
        versionView = findViewById(R.id.tv_app_version);
        developerView = findViewById(R.id.tv_app_developer);
        detailView = findViewById(R.id.tv_app_detail);
        privacyView = findViewById(R.id.tv_app_privacy);
        giveUpView = findViewById(R.id.tv_give_up);
        iconView = findViewById(R.id.iv_app_icon);
        downloadLayout = findViewById(R.id.ll_download);

        // The same fallback string goes to joinStrings with both the app name and the version.
        String placeholder = decrypt_string.decrypt(new int[]{38840,149,149});
        nameView.setText(PackageUtils2.joinStrings(new String[]{downloadInfo.appName, placeholder}));
        versionView.setText(decrypt_string.decrypt(new int[]{39566,125126,130466,117113,91540}) + PackageUtils2.joinStrings(new String[]{downloadInfo.versionName, placeholder}));
        developerView.setText(decrypt_string.decrypt(new int[]{12338,94002,91107,110647,118568}) + PackageUtils2.joinStrings(new String[]{downloadInfo.developerName, decrypt_string.decrypt(new int[]{43577,128173,122641,124376,117334,115034,130321,127413,131005,123924})}));

        // An 8 dp corner radius, converted to pixels with the application context's display
        // density.
        iconView.setRoundRadius(PackageUtils2.dp2px(DownloadGlobals.getContext(), 8));
        iconView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{27294,189,219,220,219,220,219,220})));

        // The icon arrives through a callback. If the bitmap is null, the view keeps the
        // background colour set above and status 8 is reported for downloadId.
        BitmapCache.getInstance().getBitmapAsync(appId, new BitmapCache.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    iconView.setImageBitmap(bitmap);
                } else {
                    ComplianceReporter.reportStatusById(8, downloadId);
                }
            }
        });
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager receives the host activity before the detail screen for appId
                // starts, and the click is reported afterwards.
                DownloadComplianceManager.getInstance().setActivity(activity);
                AppDetailInfoActivity.start(activity, appId);
                ComplianceReporter.reportWithRefer(decrypt_string.decrypt(new int[]{34856,68,88,119,73,88,88,119,76,65,73,68,71,79,119,75,68,65,75,67,119,76,77,92,73,65,68}), downloadId);
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadComplianceManager.getInstance().setActivity(activity);
                AppPrivacyPolicyActivity.start(activity, appId);
                ComplianceReporter.reportWithRefer(decrypt_string.decrypt(new int[]{30344,228,248,215,233,248,248,215,236,225,233,228,231,239,215,235,228,225,235,227,215,248,250,225,254,233,235,241}), downloadId);
            }
        });
        giveUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs first. The report after it still works because downloadId is a
                // field that outlives the dialog.
                dismiss();
                ComplianceReporter.reportWithRefer(decrypt_string.decrypt(new int[]{56221,241,237,194,252,237,237,194,249,244,252,241,242,250,194,254,241,244,254,246,194,250,244,235,248,232,237}), downloadId);
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is report, then resume, then dismiss, so both the event and the resume
                // happen before the host activity is handled.
                ComplianceReporter.reportWithRefer(decrypt_string.decrypt(new int[]{41693,177,173,130,188,173,173,130,185,180,188,177,178,186,130,190,177,180,190,182,130,185,178,170,179,177,178,188,185}), downloadId);
                DownloadComplianceManager.getInstance().resumeDownload(downloadId);
                dismiss();
            }
        });

    }

    /**
     * Every close path (a missing record, cancel, give up or download) ends here, because
     * Dialog.cancel also calls dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        AppInstallHelper.finishActivitySafely(activity);
    }
}
