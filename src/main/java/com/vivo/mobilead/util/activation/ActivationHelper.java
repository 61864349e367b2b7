package com.vivo.mobilead.util.activation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows an ad's app after a click: when the system tells that the app's package was added,
 * the ad's listeners hear it as installed (ActivationEvent 1); handle opens the installed app
 * (2); report tells the ad's activation when its page closes.
 */
public class ActivationHelper {
    /** The receivers of the ads (id/package) whose app's install is awaited. */
    private static final Map<String, BroadcastReceiver> WATCHED = new HashMap<>();

    private ActivationHelper() {
    }

    /** The listener hears the steps of the ad's app from now on (an app ad only). */
    public static void bind(final AdItem adItem, ActivationListener listener) {
        if (!AdCheck.isAppAd(adItem) || listener == null) {
            return;
        }
        ActivationManager.getInstance().register(adItem.getAdId(), listener);
        Context context = VivoAdHelper.from().getContext();
        if (context == null) {
            return;
        }
        final String packageName = adItem.getAppInfo().getPackageName();
        final String key = adItem.getAdId() + "/" + packageName;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                if (data != null && packageName.equals(data.getSchemeSpecificPart())) {
                    context.getApplicationContext().unregisterReceiver(this);
                    synchronized (WATCHED) {
                        WATCHED.remove(key);
                    }
                    ActivationManager.getInstance().dispatch(
                            new ActivationEvent(adItem.getAdId(), ActivationEvent.INSTALLED));
                }
            }
        };
        synchronized (WATCHED) {
            if (WATCHED.containsKey(key)) {
                return;
            }
            WATCHED.put(key, receiver);
        }
        // the system sends the package broadcasts
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    /** An installed app is opened (the page's activity stays below it) and heard as opened. */
    public static void handle(ActivationEvent event, AdItem adItem, Activity activity) {
        if (event == null || event.getType() != ActivationEvent.INSTALLED || !AdCheck.isAppAd(adItem)
                || activity == null) {
            return;
        }
        String packageName = adItem.getAppInfo().getPackageName();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
            ActivationManager.getInstance().dispatch(new ActivationEvent(adItem.getAdId(), ActivationEvent.OPENED));
        }
    }

    /** Reports whether the ad's app is installed now that the ad's page closes. */
    public static void report(AdItem adItem) {
        if (AdCheck.isAppAd(adItem)) {
            String key = adItem.getAdId() + "/" + adItem.getAppInfo().getPackageName();
            BroadcastReceiver receiver;
            synchronized (WATCHED) {
                receiver = WATCHED.remove(key);
            }
            Context context = VivoAdHelper.from().getContext();
            if (receiver != null && context != null) {
                context.getApplicationContext().unregisterReceiver(receiver);
            }
            ReportUtil.send("activation", adItem, "installed", AppUtils.isAppInstalled(
                    context, adItem.getAppInfo().getPackageName()) ? 1 : 0);
        }
    }
}
