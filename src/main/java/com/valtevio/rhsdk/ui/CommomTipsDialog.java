/*
 * Shows a tip dialog whose text, button labels, confirm-button color and cancel behavior are
 * stored by chained setters and applied once, in initView, during onCreate. The content and an
 * optional OnCloseListener come in through the constructors. Setter calls made after onCreate has
 * run store the value but do not change what is on screen. Button taps reach the listener with a
 * confirm flag. show opens the dialog only over an Activity that is not finishing, and dismiss
 * clears the shared YDUtils.isShowing flag.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDUtils;

public class CommomTipsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private String content;
    private String title;
    private String positiveName;
    private String negativeName;

    /**
     * When true, initView turns off both back-key cancel and outside-touch cancel, so the dialog
     * closes only through its cancel button or an explicit dismiss.
     */
    private boolean isForce;
    /**
     * Handed to Color.parseColor in initView, so it must use a format that method accepts, such as
     * "#FF0000"; a string it cannot parse makes it throw there.
     */
    private String colorCode;

    private TextView contentTxt;
    private TextView titleTxt;
    private TextView confirmTxt;
    private TextView cancelTxt;
    /**
     * Optional and set only by the four-argument constructor; every tap checks it for null before
     * calling it.
     */
    private OnCloseListener listener;
    private View lineView;
    private View lineView1;
    private View lineView2;
    private LinearLayout mBtnLayout;


    /**
     * confirm is true for the confirm button and false for the cancel button. The dialog dismisses
     * itself only after the cancel call.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }


    public CommomTipsDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommomTipsDialog(Context context, int theme, String content) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
    }

    public CommomTipsDialog(Context context, int theme, String content, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected CommomTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }


    /**
     * Each setter only stores its value and returns this for chaining. The value reaches the views
     * when initView runs inside onCreate.
     */
    public CommomTipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    public CommomTipsDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }


    public CommomTipsDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }


    public CommomTipsDialog isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    /**
     * @param colorCode 确定按钮文字颜色
     */
    public CommomTipsDialog setPositiveBtColor(String colorCode) {
        this.colorCode = colorCode;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is looked up by name at runtime through ResourceHelper from two decrypted
        // strings, rather than taken from a generated resource constant.
        setContentView(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{8871, 195, 206, 198, 203, 200, 192, 248, 196, 200, 202, 202, 200, 202}), decrypt_string.decrypt(new int[]{7566, 226, 239, 247, 225, 251, 250})));
        // initView must run after setContentView, because each findViewById in it searches the
        // layout installed just above.
        initView();
    }

    private void initView() {
        contentTxt = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{43736, 187, 183, 182, 172, 189, 182, 172}), decrypt_string.decrypt(new int[]{39118, 167, 170})));
        titleTxt = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{46547, 167, 186, 167, 191, 182}), decrypt_string.decrypt(new int[]{39118, 167, 170})));
        confirmTxt = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{23187, 240, 252, 253, 245, 250, 225, 254}), decrypt_string.decrypt(new int[]{39118, 167, 170})));
        confirmTxt.setOnClickListener(this);
        lineView = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{479, 187, 182, 190, 179, 176, 184, 128, 169, 182, 186, 168, 128, 182, 187}), decrypt_string.decrypt(new int[]{39118, 167, 170})));
        lineView1 = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{5693, 81, 84, 83, 88, 12}), decrypt_string.decrypt(new int[]{39118, 167, 170})));
        lineView2 = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{55467, 199, 194, 197, 206, 153}), decrypt_string.decrypt(new int[]{39118, 167, 170})));
        cancelTxt = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{38047, 252, 254, 241, 252, 250, 243}), decrypt_string.decrypt(new int[]{39118, 167, 170})));
        mBtnLayout = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{15128, 122, 108, 71, 113, 124}), decrypt_string.decrypt(new int[]{39118, 167, 170})));
        cancelTxt.setOnClickListener(this);
        contentTxt.setText(content);
        // ScrollingMovementMethod lets long content scroll inside the TextView instead of being
        // cut off at its height.
        contentTxt.setMovementMethod(new ScrollingMovementMethod());
        // An empty or null label keeps whatever text the layout gives the button.
        if (!TextUtils.isEmpty(positiveName)) {
            confirmTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        } else {
            // With no negative label, the cancel button and the divider next to it are hidden. The
            // confirm button gets another background resource, which is resolved through the SDK
            // context instead of mContext.
            lineView.setVisibility(View.GONE);
            cancelTxt.setVisibility(View.GONE);
            confirmTxt.setBackgroundResource(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{25379, 65, 68, 124, 71, 74, 66, 79, 76, 68, 124, 79, 70, 69, 87, 124, 81, 74, 68, 75, 87, 124, 84, 75, 74, 87, 70}), decrypt_string.decrypt(new int[]{63064, 60, 42, 57, 47, 57, 58, 52, 61})));
        }
        // When both labels are empty, the whole button row is hidden and the two other dividers
        // swap visibility. This runs after the block above, so the hiding done there still holds.
        if (TextUtils.isEmpty(positiveName) && TextUtils.isEmpty(negativeName)) {
            mBtnLayout.setVisibility(View.GONE);
            lineView1.setVisibility(View.VISIBLE);
            lineView2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        if (!TextUtils.isEmpty(colorCode)) {
            confirmTxt.setTextColor(Color.parseColor(colorCode));
        }
        // isForce only tightens cancel behavior; false leaves the Dialog defaults untouched.
        if (isForce) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved again on each tap and compared with the tapped view's id. A view has
        // one id, so at most one of the two branches runs.
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{51079, 228, 230, 233, 228, 226, 235}), decrypt_string.decrypt(new int[]{39971, 74, 71}))) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            // The listener is called first, then dismiss, which also resets YDUtils.isShowing.
            this.dismiss();
        }
        // Confirm only reports true and does not dismiss, so closing the dialog after a confirm is
        // left to the listener.
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{36122, 121, 117, 116, 124, 115, 104, 119}), decrypt_string.decrypt(new int[]{39971, 74, 71}))) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Back-key and outside-touch cancels also reach this point, because Dialog.cancel calls
        // dismiss, so the flag is cleared on every close path.
        YDUtils.isShowing = false;
    }

    @Override
    public void show() {
        // If mContext is not an Activity, or the Activity is finishing, show returns without
        // opening a window.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing())
        super.show();
    }
}
