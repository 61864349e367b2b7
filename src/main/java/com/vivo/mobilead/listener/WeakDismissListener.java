/*
 * Wraps a dialog dismiss listener in a weak reference and forwards each dismiss to it while it is
 * still reachable.
 */
package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

import java.lang.ref.WeakReference;

/**
 * @description: dialog dismiss弱引用
 */
public class WeakDismissListener<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {

    /**
     * Because this reference is weak, the wrapped listener can be collected even while the dialog
     * still holds the wrapper, and later dismisses are then dropped.
     */
    protected WeakReference<T> listenerRef;

    public WeakDismissListener(T listener) {
        this.listenerRef = new WeakReference(listener);
    }

    public void onDismiss(DialogInterface dialog) {
        try {
            DialogInterface.OnDismissListener listener = this.listenerRef.get();
            if(listener != null) {
                listener.onDismiss(dialog);
            }
        } catch (Throwable throwable) {
            // Anything the listener throws is logged with its message and is not passed on to the
            // dialog.
            String msg = decrypt_string.decrypt(new int[]{21717, 186, 187, 145, 188, 166, 184, 188, 166, 166, 245, 176, 167, 167, 186, 167, 239})+throwable.getMessage();
            VADLog.e(decrypt_string.decrypt(new int[]{46653, 106, 88, 92, 86, 114, 83, 121, 84, 78, 80, 84, 78, 78, 113, 84, 78, 73, 88, 83, 88, 79}), msg);
        }

    }
}
