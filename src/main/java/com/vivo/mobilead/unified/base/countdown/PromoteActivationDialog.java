/*
 * Wraps a platform Dialog that shows a message about an activation action, with two buttons side
 * by side. The constructor builds everything: DialogContentView supplies the message and buttons,
 * and the window gets a 328dp width and wrap-content height. Each button is wired to dismiss the
 * dialog together with either reporting or starting activation. showDialog and dismissDialog check
 * the dialog and context and go through ActivityValidator. Both button actions use the same
 * AdItem, promoteFlag and tag captured at construction.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.ActivityValidator;
import com.vivo.mobilead.util.AdDataPreparer;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ShowCallback;

/**
 * Promotion Activation Dialog
 */
public class PromoteActivationDialog {

    private Context context;
    private String sourceTag;
    private Dialog dialog;
    private PromoteActivationDialog.DialogContentView contentView;
    private boolean promoteFlag;
    private AdItem adData;

    /**
     * tag is kept as sourceTag for starting activation, while actionName only goes into the
     * message text.
     */
    public PromoteActivationDialog(Context context, String actionName, String tag, AdItem adItem, boolean promoteFlag) {
        this.context = context;
        this.sourceTag = tag;
        this.promoteFlag = promoteFlag;
        this.adData = adItem;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new DialogContentView(context, actionName);
        dialog.setContentView(contentView);
        // Window attributes are applied after setContentView and only when the window and its
        // attributes exist. Touches outside do not close the dialog, so it ends through a button
        // or dismissDialog.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(AdDataPreparer.createWindowBackground(context));
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = DensityUtils.dip2px(context, 328);
                window.setAttributes(lp);
            }
        }
        dialog.setCanceledOnTouchOutside(false);
        // confirmView, the left button, reports the promote activation with the value 2 and then
        // dismisses, without starting activation.
        contentView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtil.reportPromoteActivation(adData, promoteFlag, 2);
                dismissDialog();
            }
        });
        // cancelView, the right button, dismisses first and then calls AppUtils.startActivation
        // with the tag, the item and the flag.
        contentView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                AppUtils.startActivation(sourceTag, adData, promoteFlag);
            }
        });
    }

    /**
     * Dismisses only when the context passes ActivityValidator.isValid; otherwise the call does
     * nothing.
     */
    public void dismissDialog() {
        if (dialog != null && ActivityValidator.isValid(context)) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        // Skips when the dialog is already showing, so repeated calls do not show it twice.
        // ActivityValidator.post decides whether show() runs.
        if (dialog != null && !dialog.isShowing() && context != null) {
            ActivityValidator.post(new ShowCallback() {
                @Override
                public void show() {
                    dialog.show();
                }
            }, context);
        }
    }

    /**
     * Only the two-argument constructor fills this view. It sets message before calling initViews,
     * which reads message into titleView.
     */
    private static class DialogContentView extends LinearLayout {

        private TextView titleView;
        private LinearLayout buttonRow;
        private TextView confirmView;
        private TextView cancelView;

        private String message;

        /**
         * An empty or null actionName selects a fixed message; otherwise actionName is inserted
         * into a template with String.format.
         */
        public DialogContentView(Context context, String actionName) {
            this(context);
            if (TextUtils.isEmpty(actionName)) {
                message = decrypt_string.decrypt(new int[]{19934, 77174, 69676, 71255, 115995, 212, 81518, 72438, 115807, 77709, 70366, 72137});
            } else {
                message = String.format(decrypt_string.decrypt(new int[]{50856, 108032, 105306, 105761, 85613, 138, 141, 219, 138, 111896, 102784, 85801, 107771, 104872, 103103, 151}), actionName);
            }
            initViews(context);
        }

        public DialogContentView(Context context) {
            this(context, null, 0);
        }

        /**
         * Creates an empty layout with no children. The listener setters then do nothing, because
         * of their null checks.
         */
        public DialogContentView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        private void initViews(Context context) {
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundColor(Color.WHITE);
            titleView = new TextView(context);
            buttonRow = new LinearLayout(context);
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            confirmView = new TextView(context);
            cancelView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{40264, 107, 121, 127, 121, 126, 121, 126})));
            titleView.setIncludeFontPadding(false);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            int titleHPadding = DensityUtils.dip2px(context, 26.67F);
            titleView.setPadding(titleHPadding,
                    DensityUtils.dip2px(context, 32),
                    titleHPadding,
                    DensityUtils.dip2px(context, 20));
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(message);
            // Long messages are cut to two lines and end in an ellipsis.
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            addView(titleView);
            addView(buttonRow);
            // One LayoutParams object with weight 1 is shared by both buttons, so they split the
            // row width equally around the 1dp divider. Changing it changes both buttons.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            int vPadding = DensityUtils.dip2px(context, 17.3F);
            confirmView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            confirmView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{13026, 193, 212, 212, 212, 212, 212, 212})));
            confirmView.setIncludeFontPadding(false);
            confirmView.setText(decrypt_string.decrypt(new int[]{39489, 117143, 128969}));
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setPadding(0, vPadding, 0, vPadding);
            buttonRow.addView(confirmView, lp);
            View verticalSplit = new View(context);
            verticalSplit.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{7421, 222, 184, 196, 184, 188,
                    187, 204})));
            LinearLayout.LayoutParams vLp = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(context, 1),
                    DensityUtils.dip2px(context, 20));
            // The divider is 20dp tall and sits 16dp above the bottom of the row rather than
            // spanning its full height.
            vLp.gravity = Gravity.BOTTOM;
            vLp.bottomMargin = DensityUtils.dip2px(context, 16);
            buttonRow.addView(verticalSplit, vLp);
            cancelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            cancelView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{61586, 177, 166, 167, 164, 212, 212, 212})));
            cancelView.setIncludeFontPadding(false);
            cancelView.setText(decrypt_string.decrypt(new int[]{50565, 108502, 105093}));
            cancelView.setGravity(Gravity.CENTER);
            cancelView.setPadding(0, vPadding, 0, vPadding);
            buttonRow.addView(cancelView, lp);
        }

        /**
         * Replaces any earlier listener on the left button; the null check covers a view built
         * without initViews.
         */
        public void setConfirmListener(View.OnClickListener listener) {
            if (confirmView != null) {
                confirmView.setOnClickListener(listener);
            }
        }

        public void setCancelListener(View.OnClickListener listener) {
            if (cancelView != null) {
                cancelView.setOnClickListener(listener);
            }
        }
    }
}
