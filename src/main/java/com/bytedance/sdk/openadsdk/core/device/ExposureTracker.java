package com.bytedance.sdk.openadsdk.core.device;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bytedance.sdk.openadsdk.core.view.ExposureCallback;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Which ad view groups have been on screen: a group counts as exposed once it is shown with some
 * of it visible. A check runs at once when the group is exposed already, else on its next draw.
 */
public final class ExposureTracker {
    private static final Map<ViewGroup, Boolean> EXPOSED = Collections.synchronizedMap(new WeakHashMap<ViewGroup, Boolean>());

    private ExposureTracker() {
    }

    /** Whether the group has been seen on screen. */
    public static boolean isExposed(ViewGroup group) {
        return group != null && Boolean.TRUE.equals(EXPOSED.get(group));
    }

    /**
     * Checks the group now when it is exposed (or on screen now); else waits for its next draw,
     * checks it then and tells the callback.
     */
    public static void checkExposure(final WeakReference<ViewGroup> ref, final ExposureCallback callback) {
        final ViewGroup group = ref == null ? null : ref.get();
        if (group == null || callback == null) {
            return;
        }
        if (isExposed(group) || markIfVisible(group)) {
            callback.onChecked();
            return;
        }
        group.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewGroup current = ref.get();
                if (current != null) {
                    current.getViewTreeObserver().removeOnPreDrawListener(this);
                    markIfVisible(current);
                }
                callback.onChecked();
                return true;
            }
        });
    }

    private static boolean markIfVisible(ViewGroup group) {
        if (group.isShown() && group.getGlobalVisibleRect(new Rect())) {
            EXPOSED.put(group, Boolean.TRUE);
            return true;
        }
        return false;
    }
}
