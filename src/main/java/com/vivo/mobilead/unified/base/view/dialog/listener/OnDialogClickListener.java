package com.vivo.mobilead.unified.base.view.dialog.listener;

import android.view.View;

import com.vivo.mobilead.model.constant.InteractionType;
import com.vivo.mobilead.unified.base.view.dialog.model.DialogClickInfo;

/**
 * A click in a retain dialog: action 501 close, 502 go on watching, 503 install, 504 close from
 * the dialog's ad, 505 download; clickInfo holds the touch point.
 */
public interface OnDialogClickListener {
    void onClick(View view, int action, DialogClickInfo clickInfo, InteractionType type);
}
