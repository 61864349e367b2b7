package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import org.json.JSONObject;

/**
 * The device facts sent with ad requests and used for layout: screen size and shape, a view's
 * place.
 */
public class ClientInfoUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Tablets and unfolded foldables: the smallest side is 600 dp or more.
     */
    public static boolean isLargeScreen(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * {x, y} of the view on the screen.
     */
    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    /**
     * {width, height} of the view in px.
     */
    public static int[] getViewSize(View view) {
        return view == null ? new int[2] : new int[]{view.getWidth(), view.getHeight()};
    }

    /**
     * The client's make, model and Android version as a JSON string.
     */
    public static String getClientInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
