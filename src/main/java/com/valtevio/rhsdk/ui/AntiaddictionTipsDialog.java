/*
 * Displays a modal dialog with a caller-given title, a message and two buttons, and reports which
 * button was pressed to the listener. The theme, layout and view ids are all resolved by name
 * through ResourceHelper against the activity. Back presses and outside touches cannot close it.
 * Only the buttons dismiss it, and each one dismisses the dialog before calling the listener.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.ResourceHelper;

public class AntiaddictionTipsDialog extends Dialog implements View.OnClickListener {

    public onAntiaddictionTipsDialogListener listener;
    private Activity mContext;
    private TextView txtCancle;
    private TextView txtConfirm;
    private TextView mTextTitleTV;
    private TextView mTextContentTV;
    private String mTextContent;
    private String mTextTitle;

    public AntiaddictionTipsDialog(Activity context, String titile, String content,
                                   onAntiaddictionTipsDialogListener listener) {
        // The theme resource id is resolved by name before the dialog is built, so it must exist
        // in the host app's resources.
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{50816,228,233,225,236,239,231,223,247,233,244,232,223,225,236,240,232,225}), decrypt_string.decrypt(new int[]{38644,135,128,141,152,145})));

        this.mContext = context;
        this.mTextContent = content;
        this.mTextTitle = titile;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{15233,248,229,222,224,239,245,232,224,229,229,232,226,245,232,238,239,222,245,232,241,242}), decrypt_string.decrypt(new int[]{59300,200,197,221,203,209,208})));
        mTextTitleTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{41980,136,132,136,168,149,136,144,153}), decrypt_string.decrypt(new int[]{55611,82,95})));
        mTextContentTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{3785,189,177,189,138,166,167,189,172,167,189}), decrypt_string.decrypt(new int[]{55611,82,95})));
        txtCancle =  findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{14225,229,233,229,210,240,255,242,253,244}), decrypt_string.decrypt(new int[]{55611,82,95})));
        txtConfirm = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{45283,151,155,151,160,140,141,133,138,145,142}), decrypt_string.decrypt(new int[]{55611,82,95})));
        txtCancle.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);
        // The title must be non-null, because it is compared below and a null title throws
        // NullPointerException there.
        mTextTitleTV.setText(mTextTitle);
        mTextContentTV.setText(mTextContent);
        // When the title matches this fixed text, ignoring case, the cancel button is hidden and
        // the confirm button gets its own label, which leaves a single-button dialog.
        if (mTextTitle.equalsIgnoreCase(decrypt_string.decrypt(new int[]{48676,76605,79307,122356,116510}))) {
            txtCancle.setVisibility(View.GONE);
            txtConfirm.setText(decrypt_string.decrypt(new int[]{9080,94403,96486,96117}));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View v) {
        // The ids are resolved again by name on every click and compared with the clicked view,
        // and a view that matches neither does nothing.
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{33809,101,105,101,82,112,127,114,125,116}), decrypt_string.decrypt(new int[]{37830,175,162}))) {
            dismiss();
            // listener must be non-null by the time either button is pressed.
            listener.cancel();
        } else if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{5438,74,70,74,125,81,80,88,87,76,83}), decrypt_string.decrypt(new int[]{37830,175,162}))) {
            dismiss();
            listener.confirm();
        }
    }

    /**
     * Callback for the two buttons, and each method runs after the dialog has already been
     * dismissed.
     */
    public interface onAntiaddictionTipsDialogListener {
        void confirm();
        void cancel();
    }
}
