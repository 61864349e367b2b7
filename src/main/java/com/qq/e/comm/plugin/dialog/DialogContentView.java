/*
 * Base content view for ActionDialog that holds a close image and a confirm button. The dialog
 * sets itself as their click listener and compares against them to tell taps apart. onDismissed,
 * onViewClicked and onShown are empty hooks that the dialog calls at dismissal, for other taps and
 * on each start.
 */
package com.qq.e.comm.plugin.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

abstract class DialogContentView extends LinearLayout {
    private static final String TAG = "a";
    /**
     * Not assigned here: button and imageView must be set before setOnClickListeners or
     * setButtonText runs, or those calls throw NullPointerException.
     */
    protected Button button;
    /**
     * The owning dialog, used to forward a configuration change to its onClick as a close tap.
     */
    protected final ActionDialog clickListener;
    protected ImageView imageView;

    public DialogContentView(Context context, ActionDialog dialog) {
        super(context);
        this.clickListener = dialog;
    }

    void onDismissed() {
    }

    void onViewClicked(View view) {
    }

    void setOnClickListeners(OnClickListener onClickListener) {
        this.imageView.setOnClickListener(onClickListener);
        this.button.setOnClickListener(onClickListener);
    }

    View getConfirmButton() {
        return this.button;
    }

    void setButtonText(String text) {
        this.button.setText(text);
    }

    View getCloseView() {
        return this.imageView;
    }

    void onShown() {
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Through ActionDialog.onClick, the close tap calls the listener's onCancel and dismisses
        // the dialog, or does nothing when the dialog has no listener.
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{37312, 175, 174, 131, 175, 174, 166, 169, 167, 181, 178, 161, 180, 169, 175, 174, 131, 168, 161, 174, 167, 165, 164}));
        // A configuration change is handled like a tap on the close view
        this.clickListener.onClick(this.imageView);
    }
}
