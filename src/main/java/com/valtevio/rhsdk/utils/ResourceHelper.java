package com.valtevio.rhsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.valtevio.rhsdk.YDSDK;

/**
 * Looks resources up by name (the SDK's resources are merged into the game's package) and shows
 * short tips. A name that is not found gives 0 / null.
 */
public class ResourceHelper {

    public static int getIdentifier(Context context, String name, String type) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** name is a full resource name, "type/entry" or "package:type/entry". */
    public static int getIdentifier(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, null, context.getPackageName());
    }

    public static View getView(Activity activity, String idName) {
        return activity.findViewById(getIdentifier(activity, idName, "id"));
    }

    public static View getViewByWindow(Window window, String idName) {
        return window.findViewById(getIdentifier(window.getContext(), idName, "id"));
    }

    /** Shows the string resource of this name. */
    public static void showTip(Context context, String stringName) {
        int id = getIdentifier(context, stringName, "string");
        if (id != 0) {
            showTipStr(context, context.getString(id));
        }
    }

    /** Shows msg as a short toast, on the main thread. */
    public static void showTipStr(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
