package com.vivo.mobilead.unified.base.view.dialog;

import android.content.Context;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.vivo.mobilead.model.constant.InteractionType;
import com.vivo.mobilead.unified.base.view.dialog.listener.OnDialogClickListener;
import com.vivo.mobilead.unified.base.view.dialog.model.DialogClickInfo;

/**
 * The dialog a reward ad's page shows when the user leaves before the reward: its title, the ad
 * it is shown for, and its buttons, whose clicks (with the action code and touch point) go to the
 * click listener and close the dialog. scene: 1 a video, 2 a playable ad.
 */
public abstract class BaseRetainDialog<T> extends Dialog {
    protected T adItem;
    protected int scene;
    private OnDialogClickListener clickListener;
    private int touchX;
    private int touchY;

    protected BaseRetainDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setAdItem(T adItem) {
        this.adItem = adItem;
        onAdItem(adItem);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.clickListener = listener;
    }

    public abstract void setTitle(String title);

    /** Stops the dialog's own timer (a timed dialog); nothing for the others. */
    public void stopCountdown() {
    }

    /** Shows the ad in the dialog. */
    protected abstract void onAdItem(T adItem);

    /** A button of the dialog was clicked (before the listener hears it). */
    protected void onAction(int action) {
    }

    /** Makes the view a button of the dialog for the action code. */
    protected void bindAction(View view, final int action) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onAction(action);
                if (clickListener != null) {
                    clickListener.onClick(v, action, new DialogClickInfo(touchX, touchY), InteractionType.CLICK);
                }
            }
        });
    }
}
