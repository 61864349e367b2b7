package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.common.decrypt_string;
import com.vivo.unionsdk.cookie.WebPage;
import com.vivo.unionsdk.dynamic.client.hook.PluginActivity;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * Opens pages of the service app (or the game center) by their URL, with the caller's package
 * and extras. When nothing can show the URL, it is logged and nothing else happens.
 */
public class JumpUtils {
    private static final String TAG = "JumpUtils";
    public static final String EXTRA_PACKAGE = "packageName";

    private static Intent build(String url, String packageName, Map<String, String> extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(EXTRA_PACKAGE, packageName);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        return intent;
    }

    public static void jumpToClientActivity(Activity activity, String url, String packageName, Map<String, String> extras) {
        try {
            activity.startActivity(build(url, packageName, extras));
        } catch (ActivityNotFoundException e) {
            LOG.e(TAG, "no page for " + url);
        }
    }

    /** Opens the url in the SDK's own web page (WebPage in PluginActivity). */
    public static void jumpTo(Activity activity, String url, String packageName, Map<String, String> extras) {
        Intent intent = new Intent(activity, PluginActivity.class);
        intent.putExtra(PluginActivity.EXTRA_PAGE, WebPage.class.getName());
        intent.putExtra(decrypt_string.decrypt(new int[]{56976, 231, 245, 242, 197, 226, 252}), url);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        activity.startActivity(intent);
    }

    /** Opens page jumpType of the service app. */
    public static void jumpTo(Activity activity, int jumpType, String packageName, Map<String, String> extras) {
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, jumpType, extras));
    }

    public static void jumpToGameCenter(Activity activity, String url, String packageName, Map<String, String> extras) {
        jumpToClientActivity(activity, url, packageName, extras);
    }
}
