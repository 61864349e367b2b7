/*
 * Listens to touches on a PageView's inner web view, passing each event to the view tracker's
 * reporter and then to the web view itself. A gesture that ends without moving beyond the touch
 * slop becomes a single click for the TouchListener. Movement is measured from the down position
 * in raw screen coordinates.
 */
package com.qq.e.comm.plugin.feed.card;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.config.ViewTracker;
import com.qq.e.comm.plugin.tracking.ViewEventReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache5.PageView;

public class TouchHandler implements View.OnTouchListener {
    private final AdRecord adItem;
    private final PageView webView;
    private boolean clicked;
    private float downX, downY;
    /**
     * Stays 0 when the web view is missing at construction, so in that case any movement counts as
     * a move.
     */
    private int touchSlop;
    private TouchListener listener;

    public TouchHandler(AdRecord adItem, PageView webView) {
        this.adItem = adItem;
        this.webView = webView;
        if(webView != null && webView.getWebView() != null) {
            // Registering here lets onTouch and handleTouchEnd look up this view's reporter and
            // click info later.
            ViewTracker.getInstance().register(webView.getWebView(), adItem);
            touchSlop = ViewConfiguration.get(webView.getWebView().getContext()).getScaledTouchSlop();
        }
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    private void handleTouchEnd(MotionEvent event) {
        if(listener != null) {
            listener.onTouchEnd();
        }
        float xDiff = Math.abs(event.getRawX() - downX);
        float yDiff = Math.abs(event.getRawY() - downY);
        // Example: with a slop of 24 px, down at (100, 200) and up at (110, 230), yDiff 30 exceeds
        // 24, so the gesture counts as moved and no click is sent.
        boolean moved = xDiff > touchSlop || yDiff > touchSlop;

        // Runs at the end of every gesture, whether it moved or not.
        webView.setUserTouched(true);
        ViewEventReporter reporter = ViewTracker.getInstance().getReporter(webView.getWebView());
        if(reporter != null) {
            reporter.setFrameCount(4);
        }

        // clicked is never reset, so only the first UP or CANCEL without movement becomes a click.
        // A cancelled gesture also counts.
        if(!clicked && !moved) {
            String TAG = decrypt_string.decrypt(new int[]{50218, 102, 75, 68, 78, 67, 68, 77, 122, 75, 77, 79, 126, 69, 95, 73, 66, 98, 75, 68, 78, 70, 79, 88});
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{5109, 185, 148, 155, 145, 156, 155, 146, 165, 148, 146, 144, 163, 156, 144, 130, 213, 128, 134, 144, 135, 213, 150, 153, 156, 150, 158}));
            // Set even when no listener is attached, so a click made before setListener is never
            // delivered.
            clicked = true;
            if(listener != null) {
                String clickInfo = ViewTracker.getInstance().getClickInfo(webView.getWebView());
                AdEventHub event1 = new AdEventHub(adItem);
                // The event carries type 4 and the tracker's click info for the web view.
                event1.eventType = 4;
                event1.clickInfo = clickInfo;
                listener.onClicked(event1);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Without a web view the event is not consumed.
        if(webView == null || webView.getWebView() == null) {
            return false;
        }

        ViewEventReporter reporter = ViewTracker.getInstance().getReporter(webView.getWebView());
        if(reporter != null) {
            reporter.onTouch(event, true);
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleTouchEnd(event);
                break;
        }

        // Returns the web view's own result, so the page still scrolls and handles taps normally.
        return webView.getWebView().onTouchEvent(event);
    }

    public interface TouchListener {
        void onClicked(AdEventHub event);
        void onTouchEnd();
    }
}
