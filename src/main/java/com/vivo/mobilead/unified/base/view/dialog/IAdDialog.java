package com.vivo.mobilead.unified.base.view.dialog;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.dialog.listener.AdClickListener;

/** A dialog that shows an ad (T) with its scene, title and listeners. */
public interface IAdDialog<T> {
    void setScene(int scene);

    void setTitle(String title);

    void setDismissListener(DialogInterface.OnDismissListener listener);

    void setShowListener(DialogInterface.OnShowListener listener);

    void setClickListener(AdClickListener listener);

    void bindAd(T ad);

    /** Replaces the description with the dialog's own (after bindAd). */
    void refreshDesc();
}
