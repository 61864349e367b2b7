package com.unity3d.player;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor action of the soft input dialog: Done ends the input like the button.
 */
class z implements TextView.OnEditorActionListener {
    private final B dialog;

    z(B dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dialog.onClick(view);
            return true;
        }
        return false;
    }
}
