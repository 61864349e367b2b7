package com.qq.e.comm.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The plugin's broadcast receiver, registered once at SDK init on the app context: when the
 * device's configuration changes (rotation, screen size or density), the device info the ad
 * requests carry reads the screen again.
 */
public class ActionReceiver extends BroadcastReceiver {

    private static final AtomicBoolean registered = new AtomicBoolean(false);

    private ActionReceiver() {
    }

    public static void register() {
        Context context = PluginManager.getInstance().getAppContext();
        if (context == null || !registered.compareAndSet(false, true)) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
        // A system broadcast still reaches a receiver that other apps cannot call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new ActionReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new ActionReceiver(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            PluginManager.getInstance().getNetworkHelper().refresh();
        }
    }
}
