package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valtevio.rhsdk.R;

/**
 * Asks again for agreement when the player went on without ticking the protocol box: agreeing
 * tells the listener, cancelling leaves the game waiting.
 */
public class YDProtocolDialog {

    public static void showDialog(Activity activity, String protocolUrl, final IProtocolListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.yd_policy_content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAgreed();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
