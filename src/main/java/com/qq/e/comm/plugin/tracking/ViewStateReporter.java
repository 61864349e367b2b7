/*
 * Wraps a delegate ReportProvider and adds measurements of one weakly held view to the delegate's
 * AdInfo. These cover dp size, on-screen position, clipped visible size, alpha, visibility and an
 * optional visible ratio. reportTouch records down and up coordinates straight into the caller's
 * AdInfo. It keeps timing, pressure and size in a per-instance TouchInfo2 and publishes that
 * object in a static map keyed by view id. The next buildReport for that view id reads a completed
 * touch from the map and removes it, so each tap is reported once. Once the view has been
 * collected, both methods add nothing.
 */
package com.qq.e.comm.plugin.tracking;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.config.AdInfo;
import com.qq.e.comm.plugin.config.ViewTracker;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.ViewUtil;

import java.lang.ref.WeakReference;

public class ViewStateReporter implements ReportProvider {
    private final WeakReference<View> viewRef;
    private final AdRecord adItem;

    private final ReportProvider delegate;
    /**
     * The same object is reused and re-published, so the map entry always shows this reporter's
     * latest touch.
     */
    private final TouchInfo2 touchInfo = new TouchInfo2();
    /**
     * 1 records play time, 2 records a click time and the time since exposure; any other value
     * does neither.
     */
    private final int type;

    // Last touch per view id, consumed by the next report
    private static final SparseArray<TouchInfo2> touchStates = new SparseArray<TouchInfo2>();

    public ViewStateReporter(View view, AdRecord adItem, ReportProvider delegate, int adX) {
        this.viewRef = new WeakReference<>(view);
        this.adItem = adItem;
        this.delegate = delegate;
        this.type = adX;
    }

    /**
     * Lazily read once per process; visible-ratio checking is on when the setting equals 1, the
     * default.
     */
    private static Boolean visibleCheckEnabled;

    static class TouchInfo2 {
        public float pressure;
        public float size;
        public long downTime;
        public long upTime;
    }

    private void fillSize(AdInfo result) {
        View view = viewRef.get();
        // Leaves size fields unset when the view has been collected.
        if (result == null || view == null) {
            return;
        }

        result.dpWidth = String.valueOf(DensityUtil2.pxToDp(view.getContext(), view.getWidth()));
        result.dpHeight = String.valueOf(DensityUtil2.pxToDp(view.getContext(), view.getHeight()));
    }

    private void fillPosition(AdInfo result) {
        View view = viewRef.get();
        if (view == null) {
            return;
        }

        int[] location = new int[2];
        // Screen position comes from the unclipped location. Width and height come from the
        // clipped visible rect, so a 300 px view with 100 px off screen gives viewWidth from 200
        // px but dpWidth from 300 px.
        view.getLocationOnScreen(location);

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        int top = rect.top;
        int left = rect.left;
        int right = rect.right;
        int bottom = rect.bottom;

        result.screenX = String.valueOf(DensityUtil2.pxToDp(view.getContext(), location[0]));
        result.screenY = String.valueOf(DensityUtil2.pxToDp(view.getContext(), location[1]));

        result.viewWidth = String.valueOf(DensityUtil2.pxToDp(view.getContext(), right - left));
        result.viewHeight = String.valueOf(DensityUtil2.pxToDp(view.getContext(), bottom - top));
    }

    private void fillVisibility(AdInfo result) {
        View view = viewRef.get();
        if (view != null) {
            float alpha = ViewUtil.getViewAlpha(view);
            boolean visible = ViewUtil.isVisibleInWindow(view);
            result.alphaText = String.format(decrypt_string.decrypt(new int[]{10211, 198, 205, 209, 133}), alpha);
            result.visibleFlag = String.valueOf(visible ? 1 : 0);
        }
    }

    @Override
    public AdInfo buildReport() {
        AdInfo result = delegate.buildReport();
        View view = viewRef.get();
        if (view == null) {
            return result;
        }

        int id = ViewTracker.getViewId(view);
        TouchInfo2 touchPeek = touchStates.get(id);
        // A touch is used only after an up event, since a down resets upTime to 0. For example,
        // down at 1000 ms, up at 1120 ms and a build at 1500 ms give showDuration 380 and
        // lastDuration 500.
        if (touchPeek != null && touchPeek.upTime != 0) {
            result.showDuration = String.valueOf((System.currentTimeMillis() - touchPeek.upTime));
            result.lastDuration = String.valueOf((System.currentTimeMillis() - touchPeek.downTime));
            result.pressure = String.valueOf(touchPeek.pressure);
            result.touchSize = String.valueOf(touchPeek.size);

            // Removed so that a later build without a new tap omits these fields.
            touchStates.remove(id);
        }

        fillSize(result);
        fillPosition(result);
        fillVisibility(result);

        String reportMark = decrypt_string.decrypt(new int[]{45756, 140});
        result.touchFlag = reportMark;

        if (type == 1) {
            adItem.setPlayTime(System.currentTimeMillis());
            result.pressType = reportMark;
        } else if (type == 2) {
            adItem.addClickTime(System.currentTimeMillis());
            // Milliseconds from the ad's expose time to this build.
            result.pressType = String.valueOf((System.currentTimeMillis() - adItem.getExposeTime()));
        }

        result.releaseType = reportMark;

        if (visibleCheckEnabled == null) {
            visibleCheckEnabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{1832, 75, 94, 65, 75}), 1) == 1;
        }

        if (visibleCheckEnabled) {
            // Only the second element of the checkVisible pair is reported.
            result.visibleRatio = String.valueOf(ViewUtil.checkVisible(view, 100, type).second);
        }

        return result;
    }

    public void reportTouch(MotionEvent event, boolean excludeParent, AdInfo report, int viewX, int viewY) {
        final View view = viewRef.get();

        if (event == null || report == null || view == null) {
            return;
        }

        final int action = event.getAction();

        // Only down and up update fields. Other actions still reach the put below and re-publish
        // the unchanged state.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int newX, newY;
                if (excludeParent) {
                    newX = (int) event.getRawX();
                    newY = (int) event.getRawY();
                } else {
                    // The float sum is truncated after adding the offset: getX 50.7 plus viewX 200
                    // gives 250 px before dp conversion.
                    newX = (int) (event.getX() + viewX);
                    newY = (int) (event.getY() + viewY);
                }

                report.startX = String.valueOf(DensityUtil2.pxToDp(view.getContext(), newX));
                report.startY = String.valueOf(DensityUtil2.pxToDp(view.getContext(), newY));

                touchInfo.downTime = System.currentTimeMillis();
                // Clearing upTime keeps buildReport from consuming this touch until the matching
                // up arrives.
                touchInfo.upTime = 0;

                break;

            case MotionEvent.ACTION_UP:

                if (excludeParent) {
                    newX = (int) (event.getRawX());
                    newY = (int) (event.getRawY());
                } else {
                    newX = (int) (event.getX() + viewX);
                    newY = (int) (event.getY() + viewY);
                }

                report.endX = String.valueOf(DensityUtil2.pxToDp(view.getContext(), newX));
                report.endY = String.valueOf(DensityUtil2.pxToDp(view.getContext(), newY));

                touchInfo.upTime = System.currentTimeMillis();
                // Measured from this instance's last down; pressure and size come from the up
                // event.
                report.touchDuration = String.valueOf(touchInfo.upTime - touchInfo.downTime);
                touchInfo.pressure = event.getPressure();
                touchInfo.size = event.getSize();
                break;
        }

        // Keyed by view id, so another reporter on a view with the same id replaces this entry.
        touchStates.put(ViewTracker.getViewId(view), touchInfo);
    }
}
