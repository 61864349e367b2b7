/*
 * Shows a non-cancelable dialog that collects a person's name and an ID card number and checks
 * both inputs. Both constructors look up a dialog theme by name through ResourceHelper. onCreate
 * inflates the layout, binds the views and routes the close, switch and confirm buttons to
 * onClick. Close dismisses the dialog. Switch dismisses it and hands off to YDSDK.onSwitchAccount.
 * Confirm validates the trimmed inputs in a fixed order and shows a tip at the first one that
 * fails. isLegalName and isIdCardNum are static regex checks that can also be called without a
 * dialog.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;

public class CustomRealNameDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;
    private ImageButton mCloseIB;
    private TextView mContextTV;
    private EditText mUserNameET;
    private EditText mCardIdET;
    private ImageView mGiftIV;
    private TextView mSwitchTV;
    private TextView mConfirmTV;

    /**
     * Only the value 2 has an effect: onCreate then hides the close button, which leaves switch as
     * the only button here that dismisses. The one-argument constructor leaves it at 0.
     */
    private int mOpenRealNameAuth;

    public CustomRealNameDialog(Activity context) {
        // The theme id is resolved by name through ResourceHelper before it is passed to the
        // Dialog constructor.
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{37887, 155, 150, 158, 147, 144, 152, 160, 136, 150, 139, 151, 160, 158, 147, 143, 151, 158}), decrypt_string.decrypt(new int[]{37245, 14, 9, 4, 17, 24})));
        mContext = context;
    }

    public CustomRealNameDialog(Activity context, int openRealNameAuth) {
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{35261, 217, 212, 220, 209, 210, 218, 226, 202, 212, 201, 213, 226, 220, 209, 205, 213, 220}), decrypt_string.decrypt(new int[]{333, 62, 57, 52, 33, 40})));
        mContext = context;
        mOpenRealNameAuth = openRealNameAuth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id below are looked up by decrypted name at runtime rather
        // than through generated resource constants.
        setContentView(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{51365, 220, 193, 250, 215, 192, 196, 201, 203, 196, 200, 192, 250, 201, 196, 220, 202, 208, 209, 250, 199}), decrypt_string.decrypt(new int[]{31998, 146, 159, 135, 145, 139, 138})));
        mCloseIB = (ImageButton) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{2144, 3, 12, 15, 19, 5}), decrypt_string.decrypt(new int[]{36844, 133, 136})));
        mContextTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{11514, 142, 130, 142, 185, 149, 148, 142, 159, 148, 142}), decrypt_string.decrypt(new int[]{36844, 133, 136})));
        mUserNameET = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{41285, 32, 33, 44, 49, 16, 54, 32, 55, 11, 36, 40, 32}), decrypt_string.decrypt(new int[]{36844, 133, 136})));
        mCardIdET = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{8794, 63, 62, 51, 46, 19, 30}), decrypt_string.decrypt(new int[]{36844, 133, 136})));
        mGiftIV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{16475, 60, 50, 61, 47}), decrypt_string.decrypt(new int[]{36844, 133, 136})));
        mSwitchTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{12817, 101, 105, 101, 66, 102, 120, 101, 114, 121}), decrypt_string.decrypt(new int[]{36844, 133, 136})));
        mConfirmTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{39946, 126, 114, 126, 73, 101, 100, 108, 99, 120, 103}), decrypt_string.decrypt(new int[]{36844, 133, 136})));
        mCloseIB.setOnClickListener(this);
        mSwitchTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);
        // Both cancel routes are disabled whatever mOpenRealNameAuth holds, so the dialog closes
        // only through its buttons or an explicit dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (mOpenRealNameAuth == 2) {
            mCloseIB.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved again on each tap. The three checks are separate ifs, but a view has
        // one id, so at most one branch runs.
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{1880, 59, 52, 55, 43, 61}), decrypt_string.decrypt(new int[]{58198, 63, 50}))) {
            this.dismiss();
        }
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{23678, 10, 6, 10, 45, 9, 23, 10, 29, 22}), decrypt_string.decrypt(new int[]{58198, 63, 50}))) {
            // This dialog is dismissed before onSwitchAccount is called, so it is already closing
            // when the SDK starts the switch.
            this.dismiss();
            YDSDK.getInstance().onSwitchAccount();
        }
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{34403, 23, 27, 23, 32, 12, 13, 5, 10, 17, 14}), decrypt_string.decrypt(new int[]{58198, 63, 50}))) {
            // Both fields are trimmed first, so input made only of spaces counts as empty.
            String userName = mUserNameET.getText().toString().trim();
            String cardId = mCardIdET.getText().toString().trim();
            // The order is name empty, name format, ID empty, ID format. Each failure shows its
            // own tip, and the earlier ones return, so only one message appears per tap.
            if (TextUtils.isEmpty(userName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{32769, 128798, 121759, 121298, 119820, 118284, 65788, 118331, 129659}));
                return;
            }
            if (!isLegalName(userName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{59758, 91901, 112651, 106474, 110781, 114019, 98642, 112225, 101991, 90753}));
                return;
            }
            if (TextUtils.isEmpty(cardId)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{14764, 112391, 96081, 111213, 92763, 96161, 112977, 96150, 82902}));
                return;
            }
            if (!isIdCardNum(cardId)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{837, 101590, 86560, 95681, 101870, 85432, 100484, 86194, 97092, 93049, 89162, 91212, 100522}));
            }
        }
    }

    /**
     * Picks one of two decrypted regular expressions. If the name contains neither of two
     * decrypted substrings, it must match the first pattern; if it contains either one, it must
     * match the longer second pattern. String.matches needs the whole name to match, and a null
     * name throws at contains.
     */
    public static boolean isLegalName(String name) {
        if (!name.contains(decrypt_string.decrypt(new int[]{1451, 28})) && !name.contains(decrypt_string.decrypt(new int[]{4804, 78566}))) {
            if (name.matches(decrypt_string.decrypt(new int[]{20759, 73, 76, 75, 98, 35, 114, 39, 39, 58, 75, 98, 46, 113, 118, 34, 74, 60, 51}))) {
                return true;
            }
            return false;
        }
        if (name.matches(decrypt_string.decrypt(new int[]{24417, 63, 58, 61, 20, 85, 4, 81, 81, 76, 61, 20, 88, 7, 0, 84, 60, 74, 58, 214, 98115, 60, 58, 61, 20, 85, 4, 81, 81, 76, 61, 20, 88, 7, 0, 84, 60, 74, 69}))) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether the whole cardId matches one decrypted regular expression, since
     * String.matches tests the entire string rather than a substring. A null cardId throws.
     */
    public static boolean isIdCardNum(String cardId) {
        if (!cardId.matches(decrypt_string.decrypt(new int[]{17416, 86, 84, 108, 115, 57, 61, 117, 44, 116, 86, 84, 108, 115, 57, 63, 117, 83, 56, 37, 49, 80, 112, 85, 44}))) {
            return false;
        }
        return true;
    }

}
