package com.vivo.ad.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo2;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The promoted app's compliance pages, opened from the privacy, permission and function links of
 * the info bars and detail views: tab 0 privacy, 1 permissions, 2 function (the app's
 * description). The ad item carries the app's name and description but no privacy text or
 * permission list, so tabs 0 and 1 show the app's name alone. sourceTag (where it was opened) has
 * no reader here.
 */
public class PrivacyPolicyDialog extends Dialog {

    /** Told when the dialog shows and when it goes, so a playing ad can pause and resume. */
    public interface DialogCallback {
        void onShow();

        void dismiss();
    }

    private final AdItem adItem;
    private final TextView titleView;
    private final TextView bodyView;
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
        bodyView = new TextView(context);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        bodyView.setTextColor(0x99000000);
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
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    /** Shows the page of the tab (0 privacy, 1 permissions, 2 function). */
    public void showAtTab(int tab) {
        AdAppInfo2 appInfo = adItem != null ? adItem.getAppInfo() : null;
        titleView.setText(appInfo != null ? appInfo.getAppName() : null);
        bodyView.setText(tab == 2 && appInfo != null ? appInfo.getAppDesc() : null);
        show();
    }
}
