/*
 * Shows a blocking transaction notice. onCreate builds a TransactionNoticeAlert from the base
 * component's caller value, which the alert uses as an alias to look up a BaseMessage in
 * MessageRegistry. When that message has a subtitle, the masked subtitle is formatted into one
 * string resource and a second resource is appended in colour; otherwise fixed HTML text is shown.
 * Both the host and the dialog swallow back presses, so the only exit is the right button, which
 * finishes the activity's affinity and then calls Helpers.killCurrentProcess.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.sdkplugin.R;
import com.vivo.sdkplugin.message.BaseMessage;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.TextMasker;
import com.vivo.unionsdk.ui.BaseUiComponent;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class TransactionNoticeDialog extends BaseUiComponent {
    public TransactionNoticeDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected int getOrientation() {
        return 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.d(decrypt_string.decrypt(new int[]{39063, 214, 244, 244, 248, 226, 249, 227, 209, 229, 242, 242, 237, 242, 214, 244, 227, 254, 225, 254, 227, 238}),
                decrypt_string.decrypt(new int[]{34469, 202, 203, 247, 192, 214, 209, 196, 215, 209}));
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(decrypt_string.decrypt(new int[]{21613, 44, 14, 14, 2, 24, 3, 25, 43, 31, 8, 8, 23, 8, 44, 14, 25, 4, 27, 4, 25, 20}),
                decrypt_string.decrypt(new int[]{41596, 19, 18, 62, 29, 31, 23, 44, 14, 25, 15, 15, 25, 24}));
        // Consumes back without calling super, the same as NoticeDialog.
        return true;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Builds the alert from the host activity and the caller package the base class keeps. No
        // reference is kept after show().
        new TransactionNoticeAlert(this.activity, this.caller).show();
    }


    public static class TransactionNoticeAlert extends BaseDialog {
        /**
         * Holds whatever string the constructor receives; onCreate passes the base component's
         * caller value.
         */
        private String orderId;

        public TransactionNoticeAlert(Context context, String orderId) {
            super(context);
            this.orderId = orderId;
            populateContent();
        }

        public void populateContent() {
            setTitleHtml(decrypt_string.decrypt(new int[]{56244, 86630, 88518, 103696, 114087, 100879, 107879, 112740, 84518}));
            BaseMessage msg = MessageRegistry.getInstance().findMessageByAlias(this.orderId);
            // A null message or an empty subtitle sends control to the fixed HTML text in the else
            // branch.
            if (msg != null && !TextUtils.isEmpty(msg.resolveSubtitle())) {
                // TextMasker.mask is applied before the subtitle is placed into the formatted
                // resource string.
                String platname = TextMasker.mask(msg.resolveSubtitle());
                SpannableStringBuilder subText = new SpannableStringBuilder(this.context.getResources().getString(R.string.account_transaction_content1, platname));
                String substr = this.context.getResources().getString(R.string.account_transaction_content2);
                subText.append(substr);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{61689, 218, 191, 191, 186, 191, 205, 205})));
                // The span runs from where substr begins to one char before the end, and flag 33
                // is SPAN_EXCLUSIVE_EXCLUSIVE. With a 20-char first part and a 10-char substr, the
                // length is 30, so chars 20 to 28 are coloured and the last is not. substr must be
                // non-empty, or the end falls before the start and setSpan throws.
                subText.setSpan(colorSpan, subText.length() - substr.length(), subText.length() - 1, 33);
                setContentText(subText);
            } else {
                setContentHtml(decrypt_string.decrypt(new int[]{13753, 92595, 86229, 82749, 82065, 87950, 117429, 87313, 93380, 67003, 89465, 88306, 92041, 87313, 82749, 112799, 91726, 93921, 90769, 109943, 107472, 117429, 97155, 97087, 87313, 82749, 112799, 87950, 93744, 91345, 117429, 92235, 92607, 87313, 82749, 112799, 91726, 91138, 84842, 117429, 112476, 86704, 81960, 106583, 114254, 112109, 84290, 93723, 86708, 67003}));
            }
            View child = getContentTextView();
            if (child instanceof TextView) {
                // Same left-only 16 dp padding as NoticeAlert, converted to pixels with the
                // current display density.
                int pd = (int) TypedValue.applyDimension(1, 16.0f, this.context.getResources().getDisplayMetrics());
                child.setPadding(pd, 0, 0, 0);
            }
            setRightButtonText(decrypt_string.decrypt(new int[]{50160, 87024, 102922, 110024, 107007})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finishAffinity needs an Activity; with any other Context type only the
                    // process kill below runs.
                    if (TransactionNoticeAlert.this.getAppContext() instanceof Activity) {
                        ((Activity) TransactionNoticeAlert.this.getAppContext()).finishAffinity();
                    }
                    Helpers.killCurrentProcess();
                }
            });
        }

        @Override
        public void setupContentView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ContentView lView = new ContentView(this.context, ContentView.ViewStyle.DEFAULT);
            // No layout params are passed, unlike NoticeAlert, so the view gets the window's
            // defaults instead of getDefaultLayoutParams.
            setContentView(lView);
            this.contentView = lView;
        }

        @Override
        public void onBackPressed() {
        }
    }


}
