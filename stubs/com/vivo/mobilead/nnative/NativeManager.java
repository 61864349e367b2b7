// Stand-in for the vivo ad SDK's JNI bridge com.vivo.mobilead.nnative.NativeManager (its native library is not
// held by the project). The click area is read in Java from the view's nnative.viewcallback.S<n>View marker; the
// jump token and the request signing need the native library, so they report "not loaded".
package com.vivo.mobilead.nnative;

import android.content.Context;
import android.view.View;

import java.util.Map;

public final class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    private NativeManager() {
    }

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /** The click area of an ad view: n for a view that implements S<n>View, else 0. */
    public int getArea(View view) {
        for (Class<?> c = view == null ? null : view.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                String name = i.getSimpleName();
                if (name.matches("S\\d+View")) {
                    return Integer.parseInt(name.substring(1, name.length() - 4));
                }
            }
        }
        return 0;
    }

    /** The jump token of a click on the view: computed natively, so none here. */
    public String handlerJump(View view) {
        return "";
    }

    /** Signs the request parameters for the URL: needs the native library. */
    public Map<String, String> getParams(Context context, Map<String, String> params, String url) {
        throw new UnsatisfiedLinkError("NativeManager not loaded: getParams");
    }
}
