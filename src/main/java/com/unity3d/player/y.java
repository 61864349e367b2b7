package com.unity3d.player;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Text field of the soft input dialog: Back while the keyboard is up ends the input as
 * canceled.
 */
class y extends EditText {
    private final B dialog;

    y(B dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.onBackPressed();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
