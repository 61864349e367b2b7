/*
 * Shows a blocking notice: onCreate pulls one string from the params map and shows a NoticeAlert
 * with it, without keeping a reference. The alert ignores back presses and outside touches, and
 * the host consumes back presses too, so the only way out is the alert's right button, whose
 * handler calls Helpers.killCurrentProcess. An empty or absent message is replaced by built-in
 * HTML text.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.unionsdk.ui.BaseUiComponent;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class NoticeDialog extends BaseUiComponent {

    public NoticeDialog(Activity activity, Map<String, String> map) {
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
        LOG.d(decrypt_string.decrypt(new int[]{52062, 31, 48, 42, 55, 31, 58, 58, 55, 61, 42, 55, 49, 48, 31, 61, 42, 55, 40, 55, 42, 39}),
                decrypt_string.decrypt(new int[]{62744, 119, 118, 74, 125, 107, 108, 121, 106, 108}));
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(decrypt_string.decrypt(new int[]{12382, 31, 48, 42, 55, 31, 58, 58, 55, 61, 42, 55, 49, 48, 31, 61, 42, 55, 40, 55, 42, 39}),
                decrypt_string.decrypt(new int[]{10886, 233, 232, 196, 231, 229, 237, 214, 244, 227, 245, 245, 227, 226}));
        // Returns true without calling super, unlike PayDialog.onBackPressed, which leaves back
        // handling to the base class.
        return true;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // A missing key yields null, which populateContent treats like an empty string and swaps
        // for the default text.
        String content = this.params.get(decrypt_string.decrypt(new int[]{19908, 180, 182, 171, 169, 180, 176}));
        new NoticeAlert(this.activity, content).show();
    }

    public static class NoticeAlert extends BaseDialog {
        /**
         * Assigned only after super() returns, so it is still null while setupContentView runs
         * inside the base constructor.
         */
        public String message;

        public NoticeAlert(Context activity, String str) {
            super(activity);
            this.message = str;
            populateContent();
        }

        public void populateContent() {
            setTitleHtml(decrypt_string.decrypt(new int[]{2489, 92777, 94339}));
            // TextUtils.isEmpty is true for both null and an empty string.
            if (TextUtils.isEmpty(this.message)) {
                this.message = decrypt_string.decrypt(new int[]{3412, 93692, 87081, 127573, 93692, 82846, 92337, 90988, 94043, 92322, 104491, 86182, 99050, 89956, 105220, 103881, 127576, 98959, 89137, 104, 50, 59, 58, 32, 116, 55, 59, 56, 59, 38, 105, 115, 119, 18, 102, 21, 16, 101, 17, 115, 106, 104, 39, 32, 38, 59, 58, 51, 106, 92798, 94020, 86816, 82926, 82569, 94192, 92021, 86619, 104, 123, 39, 32, 38, 59, 58, 51, 106, 104, 123, 50, 59, 58, 32, 106, 127576, 89787, 88700, 104, 50, 59, 58, 32, 116, 55, 59, 56, 59, 38, 105, 115, 119, 18, 102, 21, 16, 101, 17, 115, 106, 104, 39, 32, 38, 59, 58, 51, 106, 91803, 88380, 82880, 127576, 89145, 127576, 92337, 89758, 90497, 87758, 102358, 89363, 92337, 102, 100, 110, 100, 100, 121, 102, 101, 110, 100, 100, 92747, 104608, 104, 123, 39, 32, 38, 59, 58, 51, 106, 104, 123, 50, 59, 58, 32, 106, 105625, 92388, 102115, 86723, 90988, 94043, 92761, 90101, 81238});
            }
            setContentHtml(this.message);
            View contentView = getContentTextView();
            if (contentView instanceof TextView) {
                // Unit 1 is dip, so 16 dp becomes 32 px at density 2.0 or 48 px at density 3.0;
                // only the left edge gets padding.
                int padding = (int) TypedValue.applyDimension(1, 16.0f, this.context.getResources().getDisplayMetrics());
                contentView.setPadding(padding, 0, 0, 0);
            }
            setRightButtonText(decrypt_string.decrypt(new int[]{58707, 105789, 114377})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helpers.killCurrentProcess();
                }
            });
        }

        @Override
        public void onBackPressed() {
        }

        @Override
        public void setupContentView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Picks the DEFAULT view style explicitly, unlike the base version; layout params
            // still come from the view itself.
            ContentView lView = new ContentView(this.context, ContentView.ViewStyle.DEFAULT);
            setContentView(lView, lView.getDefaultLayoutParams());
            this.contentView = lView;
        }
    }

}
