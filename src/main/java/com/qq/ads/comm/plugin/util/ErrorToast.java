package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.widget.Toast;

import com.qq.e.comm.plugin.loader.PluginManager;

/**
 * Tells the user that an action could not be carried out: the message is shown as a short toast
 * on the main thread.
 */
public class ErrorToast {

    private ErrorToast() {
    }

    public static void show(final String message) {
        final Context context = PluginManager.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
