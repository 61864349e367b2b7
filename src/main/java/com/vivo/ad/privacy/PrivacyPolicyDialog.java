package com.vivo.ad.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.Permission;
import com.vivo.ad.permission.PermissionView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The promoted app's compliance pages, opened from the privacy, permission and function links of
 * the info bars and detail views: tab 0 privacy, 1 permissions, 2 function (the app's
 * description), each under the app's name, from the ad's app info: the privacy policy page at its
 * address, one PermissionView row a permission, the description. sourceTag (where it was opened)
 * has no reader here.
 */
public class PrivacyPolicyDialog extends Dialog {

    /** Told when the dialog shows and when it goes, so a playing ad can pause and resume. */
    public interface DialogCallback {
        void onShow();

        void dismiss();
    }

    private final AdItem adItem;
    private final TextView titleView;
    private final LinearLayout bodyView;
    private DialogCallback listener;

    public PrivacyPolicyDialog(Context context, AdItem adItem, String sourceTag) {
        super(context);
        this.adItem = adItem;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DensityUtils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dip2px(context, 12));
        root.setBackground(background);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(Color.BLACK);
        root.addView(titleView);
        ScrollView scrollView = new ScrollView(context);
        bodyView = new LinearLayout(context);
        bodyView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(bodyView);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyParams.topMargin = padding / 2;
        root.addView(scrollView, bodyParams);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtils.dip2px(context, 328);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releasePages();
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    private void releasePages() {
        for (int i = bodyView.getChildCount() - 1; i >= 0; i--) {
            View child = bodyView.getChildAt(i);
            bodyView.removeViewAt(i);
            if (child instanceof WebView) {
                ((WebView) child).destroy();
            }
        }
    }

    /** Shows the page of the tab (0 privacy, 1 permissions, 2 function). */
    public void showAtTab(int tab) {
        DownloadInfo appInfo = adItem != null ? adItem.getAppInfo() : null;
        titleView.setText(appInfo != null ? appInfo.getAppName() : null);
        releasePages();
        if (appInfo != null) {
            Context context = getContext();
            if (tab == 0 && appInfo.getPrivacyPolicyUrl() != null) {
                WebView page = new WebView(context);
                page.loadUrl(appInfo.getPrivacyPolicyUrl());
                bodyView.addView(page, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 400)));
            } else if (tab == 1) {
                for (Permission permission : appInfo.getPermissions()) {
                    PermissionView row = new PermissionView(context);
                    row.setData(permission);
                    bodyView.addView(row.getView());
                }
            } else if (tab == 2) {
                TextView desc = new TextView(context);
                desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                desc.setTextColor(0x99000000);
                desc.setText(appInfo.getAppDesc());
                bodyView.addView(desc);
            }
        }
        show();
    }
}
