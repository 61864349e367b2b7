package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/** A short tip over an ad's page; a new tip replaces the one shown. */
public class ToastTip {
    private final Context context;
    private Toast toast;

    public ToastTip(Context context) {
        this.context = context;
    }

    public void show(String text) {
        cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
