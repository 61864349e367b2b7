/*
 * Shows a modal wait dialog as a DialogFragment. Its message text and outside-touch behaviour are
 * set by chainable setters before it is shown. showAllowingStateLoss sets two private
 * DialogFragment fields through reflection, then adds the fragment with commitAllowingStateLoss so
 * it can appear after the host's state is saved. onCreateView makes the window transparent and
 * untitled, inflates a layout found by name, writes hintMsg into its text view and registers the
 * dialog as key listener so the back key is swallowed.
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

/**
 * 仿IOS加载等待dialog
 */

public class IOSLoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    private boolean onTouchOutside = false;
    /**
     * Default hint text, replaced only when setHintMsg gets a non-empty string.
     */
    private String hintMsg = decrypt_string.decrypt(new int[]{57169 ,111666 ,100473 ,101873 ,86060});

    /**
     * onCreateView reads this flag once, so it must be set before the view is created; returns
     * this for chaining.
     */
    public IOSLoadingDialog setOnTouchOutside(boolean onTouchOutside) {
        this.onTouchOutside = onTouchOutside;
        return this;
    }

    public IOSLoadingDialog setHintMsg(String msg) {
        // An empty string keeps the current text; a null msg throws NullPointerException here.
        if (!msg.isEmpty()) {
            this.hintMsg = msg;
        }
        return this;
    }

    // Sets DialogFragment's private state fields via reflection, then commits allowing state loss
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        String firstFieldName = decrypt_string.decrypt(new int[]{29190 ,107 ,66 ,111 ,117 ,107 ,111 ,117 ,117 ,99 ,98});
        try {
            // getDeclaredField looks only at DialogFragment itself; if the name is missing or
            // access fails, the stack trace is printed and showing still goes ahead.
            Field field = DialogFragment.class.getDeclaredField(firstFieldName);
            field.setAccessible(true);
            field.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        String secondFieldName = decrypt_string.decrypt(new int[]{21466 ,183 ,137 ,178 ,181 ,173 ,180 ,152 ,163 ,151 ,191});
        try {
            Field field = DialogFragment.class.getDeclaredField(secondFieldName);
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Adding the fragment directly instead of calling show() lets commitAllowingStateLoss
        // replace a plain commit, which throws IllegalStateException after onSaveInstanceState.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A transparent background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestWindowFeature has to run before the dialog's content is set, which is why it
        // happens here ahead of returning the view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(onTouchOutside);
        // The layout and the text view id are both resolved by name at run time through
        // ResourceHelper, using the SDK singleton's context.
        View rootView = inflater.inflate(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{33223 ,174 ,168 ,180 ,152 ,163 ,174 ,166 ,171 ,168 ,160 ,152 ,171 ,168 ,166 ,163 ,174 ,169 ,160}), decrypt_string.decrypt(new int[]{49055 ,243 ,254 ,230 ,240 ,234 ,235})), container);
        TextView hintTv = rootView.findViewById(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{15168 ,52 ,54 ,31 ,41 ,47 ,51 ,31 ,44 ,47 ,33 ,36 ,41 ,46 ,39 ,31 ,36 ,41 ,33 ,44 ,47 ,39 ,31 ,40 ,41 ,46 ,52}), decrypt_string.decrypt(new int[]{62151 ,174 ,163})));
        hintTv.setText(hintMsg);
        dialog.setOnKeyListener(this);
        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it cannot dismiss the dialog; every other key
        // returns false and keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

}
