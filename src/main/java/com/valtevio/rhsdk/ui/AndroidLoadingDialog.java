/*
 * Shows a loading dialog fragment with a hint text, using a layout and view id that ResourceHelper
 * looks up by name. The back key cannot close this dialog. Callers chain setOnTouchOutside and
 * setHintMsg before showing it, because onCreateView reads both fields when it builds the view.
 * showAllowingStateLoss adds the fragment with a transaction that may commit after the host state
 * has been saved.
 */
package com.valtevio.rhsdk.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;

import java.lang.reflect.Field;

public class AndroidLoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    private boolean onTouchOutside = false;
    /**
     * This default hint is shown unless setHintMsg is given a non-empty string.
     */
    private String hintMsg = decrypt_string.decrypt(new int[]{2332,90751,89652,89020,99937,128528,99051,94993,89362,50,50,50});

    public AndroidLoadingDialog setOnTouchOutside(boolean onTouchOutside){
        this.onTouchOutside = onTouchOutside;
        return this;
    }

    public AndroidLoadingDialog setHintMsg(String msg){
        // An empty string keeps the current hint, and a null msg throws NullPointerException here.
        if(!msg.isEmpty()){
            this.hintMsg = msg;
        }
        return this;
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // 通过反射修改 DialogFragment 的内部状态字段
        String firstFieldName = decrypt_string.decrypt(new int[]{23812,105,64,109,119,105,109,119,119,97,96});
        try {
            Field firstField = DialogFragment.class.getDeclaredField(firstFieldName);
            firstField.setAccessible(true);
            firstField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        String secondFieldName = decrypt_string.decrypt(new int[]{7047,234,212,239,232,240,233,197,254,202,226});
        try {
            Field secondField = DialogFragment.class.getDeclaredField(secondFieldName);
            secondField.setAccessible(true);
            secondField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Commits even if the host state was already saved, where a plain commit would throw
        // IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        //设置透明背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Applies the value from setOnTouchOutside, which is false by default, so outside touches
        // are ignored unless the caller enables them.
        dialog.setCanceledOnTouchOutside(onTouchOutside);
        View view = inflater.inflate(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{58142,127,112,122,108,113,119,122,65,122,119,127,114,113,121,65,114,113,127,122,119,112,121}), decrypt_string.decrypt(new int[]{18331,247,250,226,244,238,239})), container);
        TextView tvHint = view.findViewById(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{54071,67,65,104,91,88,86,83,94,89,80,104,83,94,86,91,88,80,104,95,94,89,67}), decrypt_string.decrypt(new int[]{20710,143,130})));
        tvHint.setText(hintMsg);
        //监听返回事件
        dialog.setOnKeyListener(this);
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //禁止返回事件
        return keyCode == KeyEvent.KEYCODE_BACK;
    }


}
