/*
 * Collects a real name and an identity card number in a non-cancelable dialog and checks them when
 * the confirm view is clicked. Both constructors apply a style looked up by name through
 * ResourceHelper. onCreate sets the layout and finds each view the same way, and onClick compares
 * the clicked id with ids resolved again by name. Confirm runs four checks in order (empty name,
 * isLegalName, empty number, isIdCardNum) and stops at the first failure with a tip from
 * ResourceHelper.showTipStr. The two static validators work without a dialog instance.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.ResourceHelper;

public class RealNameDialog extends Dialog implements View.OnClickListener{

    /**
     * Kept as the Activity so resource lookups and tips run against it.
     */
    private Activity mContext;
    private TextView mContextTV;//标题描述
    private EditText mUserNameET;//姓名输入框
    private EditText mCardIdET;//证件号输入框
    private TextView mCancleTV;//取消按钮
    private TextView mConfirmTV;//确认按钮
    /**
     * Set only by the two-argument constructor; the value 2 hides the cancel view, while the
     * one-argument constructor leaves it 0 so cancel stays visible.
     */
    private int mOpenRealNameAuth;

    public RealNameDialog(Activity context) {
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{16334 ,170 ,167 ,175 ,162 ,161 ,169 ,145 ,185 ,167 ,186 ,166 ,145 ,175 ,162 ,190 ,166 ,175}), decrypt_string.decrypt(new int[]{14390 ,69 ,66 ,79 ,90 ,83})));
        this.mContext = context;
    }

    public RealNameDialog(Activity context, int openRealNameAuth) {
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{65058 ,70 ,75 ,67 ,78 ,77 ,69 ,125 ,85 ,75 ,86 ,74 ,125 ,67 ,78 ,82 ,74 ,67}), decrypt_string.decrypt(new int[]{24959 ,12 ,11 ,6 ,19 ,26})));
        this.mContext = context;
        this.mOpenRealNameAuth = openRealNameAuth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they would find no
        // views.
        setContentView(ResourceHelper.getIdentifier(mContext,  decrypt_string.decrypt(new int[]{30613 ,236 ,241 ,202 ,231 ,240 ,244 ,249 ,251 ,244 ,248 ,240 ,202 ,249 ,244 ,236 ,250 ,224 ,225 ,202 ,244}), decrypt_string.decrypt(new int[]{44770 ,142 ,131 ,155 ,141 ,151 ,150})));
        mContextTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{39215 ,91 ,87 ,91 ,108 ,64 ,65 ,91 ,74 ,65 ,91}), decrypt_string.decrypt(new int[]{64202 ,163 ,174})));
        mUserNameET = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{25254 ,195 ,194 ,207 ,210 ,243 ,213 ,195 ,212 ,232 ,199 ,203 ,195}), decrypt_string.decrypt(new int[]{64202 ,163 ,174})));
        mCardIdET = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{64143 ,234 ,235 ,230 ,251 ,198 ,203}), decrypt_string.decrypt(new int[]{64202 ,163 ,174})));
        mCancleTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{62494 ,106 ,102 ,106 ,93 ,127 ,112 ,125 ,114 ,123}), decrypt_string.decrypt(new int[]{64202 ,163 ,174})));
        mConfirmTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{17831 ,211 ,223 ,211 ,228 ,200 ,201 ,193 ,206 ,213 ,202}), decrypt_string.decrypt(new int[]{64202 ,163 ,174})));
        mCancleTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);
        //设置点击屏幕空白处不消失
        setCancelable(false);
        // setCancelable(false) above also keeps the back key from closing the dialog.
        setCanceledOnTouchOutside(false);

        if(mOpenRealNameAuth == 2){
            mCancleTV.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on every click; the two checks are separate ifs, so a view
        // matching neither does nothing.
        if (view.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{46272 ,180 ,184 ,180 ,131 ,161 ,174 ,163 ,172 ,165}), decrypt_string.decrypt(new int[]{19453 ,148 ,153}))) {
            dismiss();
        }
        if(view.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{31371 ,255 ,243 ,255 ,200 ,228 ,229 ,237 ,226 ,249 ,230}), decrypt_string.decrypt(new int[]{19453 ,148 ,153}))){
            // Both inputs are trimmed, so text made only of spaces counts as empty in the checks
            // below.
            String realName = mUserNameET.getText().toString().trim();
            String certiNum = mCardIdET.getText().toString().trim();
            // Each failed check shows one tip and returns, so only the first problem is reported;
            // for example, an empty name together with a bad number shows only the empty-name tip.
            if(TextUtils.isEmpty(realName)){
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{14423 ,85832 ,91081 ,90500 ,93274 ,95834 ,112810 ,95853 ,82477}));
                return;
            }
            if(!isLegalName(realName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{12132 ,106743 ,97793 ,88544 ,95927 ,97129 ,83800 ,94315 ,84077 ,107659}));
                return;
            }
            if(TextUtils.isEmpty(certiNum)){
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{51025 ,84474 ,100780 ,85136 ,103590 ,100700 ,83884 ,100715 ,113963}));
                return;
            }
            if(!isIdCardNum(certiNum)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{58948 ,92631 ,112417 ,102592 ,92399 ,108729 ,93573 ,112051 ,106053 ,102008 ,112971 ,98637 ,93611}));
                return;
            }

        }
    }

    //校验名字
    public static boolean isLegalName(String name){
        // Picks one of two patterns depending on whether the name contains either of two marker
        // strings; String.matches requires the whole name to fit the chosen pattern.
        if((!name.contains(decrypt_string.decrypt(new int[]{52586 ,221}))) && (!name.contains(decrypt_string.decrypt(new int[]{35353 ,109115})))){
            if(name.matches(decrypt_string.decrypt(new int[]{33547 ,85 ,80 ,87 ,126 ,63 ,110 ,59 ,59 ,38 ,87 ,126 ,50 ,109 ,106 ,62 ,86 ,32 ,47})))
                return true;
        }
        else{
            if(name.matches(decrypt_string.decrypt(new int[]{55533 ,179 ,182 ,177 ,152 ,217 ,136 ,221 ,221 ,192 ,177 ,152 ,212 ,139 ,140 ,216 ,176 ,198 ,182 ,90 ,129231 ,176 ,182 ,177 ,152 ,217 ,136 ,221 ,221 ,192 ,177 ,152 ,212 ,139 ,140 ,216 ,176 ,198 ,201})))
                return true;
        }
        // Reached when the chosen pattern does not match the name.
        return false;
    }

    //校验身份证
    public static boolean isIdCardNum(String idCard){
        // String.matches anchors the pattern at both ends, so any extra characters before or after
        // a valid number make the check fail.
        if(! idCard.matches(decrypt_string.decrypt(new int[]{44830 ,64 ,66 ,122 ,101 ,47 ,43 ,99 ,58 ,98 ,64 ,66 ,122 ,101 ,47 ,41 ,99 ,69 ,46 ,51 ,39 ,70 ,102 ,67 ,58}))){
            return false;
        }
        return true;
    }
}
