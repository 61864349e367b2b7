/*
 * Turns raw touch events into per-target callbacks for a lock-screen engine and hosts the engine's
 * element views. A down first passes through onInterceptTouchEvent, which hit-tests
 * engine.commandList, keeps the hit set in touchTargets with each target's down time, and reports
 * either onTouchDown or, for a quick repeat, onDoubleClick. dispatchTouchEvent then routes later
 * events to onTouchEvent. Its handlers publish scaled coordinates as engine variables, notify the
 * engine's TouchEventListener and forward moves. Releases and single clicks are finished on a
 * main-looper Handler, and a GestureDetector fed through the touch listener list reports flings
 * and long presses.
 */
package com.zk.adengine.lk_view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.common.decrypt_string;
import com.zk.adengine.lk_interfaces.TouchEventListener;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.Animatable;
import com.zk.adengine.lk_sdk.interfaces.TouchListener;
import com.zk.adengine.lk_unlock.UnlockItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TouchLayout extends ViewGroup {
    private Rect clipRect;
    /**
     * Listeners called by onTouchEvent with every event after the per-action handler runs; the
     * gesture detector is fed through this list.
     */
    private ArrayList<View.OnTouchListener> touchListeners;
    private ArrayList<View> childViews;
    /**
     * Targets hit by the latest down, kept between gestures so a repeat down can be spotted;
     * copy-on-write iteration walks a snapshot, so removals during the loops don't throw.
     */
    private List<TouchListener> touchTargets;
    /**
     * Uptime in ms of each target's latest down, used for the 300 ms double-click window and the
     * 100 ms click window.
     */
    private HashMap<TouchListener, Long> lastTouchTimes;
    /**
     * Targets that got a double click on the current down; while non-empty, moves are not
     * forwarded to touchTargets.
     */
    private List<TouchListener> pressedTargets;
    /**
     * Single-click candidates chosen on release; the delayed message 0 clicks whatever is still
     * here 300 ms later.
     */
    private List<TouchListener> hoverTargets;
    /**
     * Id of the pointer that began the gesture, checked in dispatchTouchEvent.
     */
    private int pointerId;
    private LockScreenEngine engine;
    private GestureDetector gestureDetector;
    private boolean flinged;
    private boolean longPressed;
    private Handler handler;
    private Scroller scroller;

    /**
     * Down point in pixels, compared with each move to decide whether the long-press message is
     * withdrawn.
     */
    private float downX;
    private float downY;

    public TouchLayout(LockScreenEngine lockScreenEngine) {
        super(lockScreenEngine.context);
        this.engine = lockScreenEngine;
        this.childViews = new ArrayList<View>();
        this.touchTargets = new CopyOnWriteArrayList<>();
        this.lastTouchTimes = new HashMap<>();
        this.pressedTargets = new CopyOnWriteArrayList<>();
        this.hoverTargets = new CopyOnWriteArrayList<>();
        this.touchListeners = new ArrayList();
        // 0: delayed single click, 1: long press, 2: touch up
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Emptying both sets means a later release is neither blocked by a double
                    // click nor turned into a click.
                    case 1:
                        if (TouchLayout.this.pressedTargets != null) {
                            TouchLayout.this.pressedTargets.clear();
                        }
                        if (TouchLayout.this.hoverTargets != null) {
                            TouchLayout.this.hoverTargets.clear();
                        }
                        if (TouchLayout.this.engine != null && TouchLayout.this.engine.touchEventListener != null) {
                            TouchLayout.this.engine.touchEventListener.onLongPress();
                        }
                        break;
                    case 2:
                        try {
                            // A release that follows a double click while a target still hovers is
                            // skipped; otherwise each touch target gets a final move and then an
                            // up at the release point.
                            if (!TouchLayout.this.pressedTargets.isEmpty()) {
                                if (!TouchLayout.this.hoverTargets.isEmpty()) {
                                    break;
                                }
                            }
                            Iterator<TouchListener> it2 = TouchLayout.this.touchTargets.iterator();
                            while (it2.hasNext()) {
                                TouchListener target = it2.next();
                                TouchPoint clickPoint = (TouchPoint) msg.obj;
                                target.onTouchMove(clickPoint.posX, clickPoint.posY);
                                target.onTouchUp(clickPoint.posX, clickPoint.posY);
                            }
                        } catch (Throwable th) {
                        }
                        break;
                    case 0:
                        try {
                            // Targets taken back out by a second down in onInterceptTouchEvent are
                            // gone from this set, so a double click suppresses their single click.
                            if (TouchLayout.this.hoverTargets.isEmpty()) {
                                break;
                            }
                            Iterator it = TouchLayout.this.hoverTargets.iterator();
                            while (it.hasNext()) {
                                ((TouchListener) it.next()).onClick();
                            }
                        } catch (Throwable th) {
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        BounceInterpolator bounceInterpolator = new BounceInterpolator();
        this.scroller = new Scroller(lockScreenEngine.context, bounceInterpolator);
        if (lockScreenEngine != null) {
            // A GestureDetector built with a Context needs a Looper thread for its internal
            // handler, so creation runs on the engine's main thread, posted there when the
            // constructor is called from elsewhere.
            if (Thread.currentThread() == lockScreenEngine.mainThread) {
                setupGestures();
            } else {
                lockScreenEngine.mainHandler.post(new Runnable() {
                    public void run() {
                        TouchLayout.this.setupGestures();
                    }
                });
            }
        }
    }

    private void setupGestures() {
        // The detector is fed only through the touch listener added below, which onTouchEvent
        // calls after handling each action, so when onFling fires for an up, handleUp has already
        // stored lastX/lastY.
        this.gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            public boolean onDown(MotionEvent e) {
                return false;
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    if (!(TouchLayout.this.engine == null || TouchLayout.this.engine.touchEventListener == null)) {
                        TouchLayout.this.engine.touchEventListener.onFling(e1, e2, velocityX, velocityY);
                        TouchLayout.this.flinged = true;
                    }
                    // Unlock items get a move and an up at the last release point, whether or not
                    // the engine listener exists.
                    for (TouchListener target : TouchLayout.this.touchTargets) {
                        if (target instanceof UnlockItem) {
                            target.onTouchMove(TouchLayout.this.lastX, TouchLayout.this.lastY);
                            target.onTouchUp(TouchLayout.this.lastX, TouchLayout.this.lastY);
                        }
                    }
                } catch (Throwable th) {
                }
                return true;
            }

            public void onLongPress(MotionEvent e) {
                if (!(TouchLayout.this.engine == null || TouchLayout.this.engine.touchEventListener == null)) {
                    TouchLayout.this.engine.touchEventListener.onLongPress();
                    TouchLayout.this.longPressed = true;
                }
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            public void onShowPress(MotionEvent e) {
            }

            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        addTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (TouchLayout.this.gestureDetector != null) {
                    TouchLayout.this.gestureDetector.onTouchEvent(event);
                }
                // Always consumes; onTouchEvent ignores listener results anyway.
                return true;
            }
        });
    }

    // Targets released within 100 ms of their touch down become single-click candidates
    private void selectHoverTargets(MotionEvent event) {
        // Example: a down at uptime 1000 and an up at 1080 give 80 ≤ 100, so the target hovers; an
        // up at 1150 gives 150 and it does not. Targets that just got a double click are excluded.
        try {
            this.hoverTargets.clear();
            float x = event.getX();
            float y = event.getY();
            long elapsedRealtime = SystemClock.uptimeMillis();
            for (TouchListener target : this.engine.commandList) {
                if (!target.isDisabled() && target.hitTest(x, y)) {
                    if (!(pressedTargets.contains(target)) && touchTargets.contains(target)) {
                        if (elapsedRealtime - lastTouchTimes.get(target) <= 100) {
                            this.hoverTargets.add(target);
                        }
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

    private void handleCancel(MotionEvent event, float x, float y) {
        // Coordinates are divided by engine.scale before being published as strings; a touch at x
        // = 540 with scale 1.5 yields a value ending in 360.0.
        this.engine.setVariable(decrypt_string.decrypt(new int[]{53534, 106, 113, 107, 125, 118, 65, 102}), decrypt_string.decrypt(new int[]{45767}) + (x / engine.scale));
        this.engine.setVariable(decrypt_string.decrypt(new int[]{13500, 200, 211, 201, 223, 212, 227, 197}), decrypt_string.decrypt(new int[]{45767}) + (y / engine.scale));
        // Pressure is published only while engine.videoMuted is set.
        if (engine.videoMuted) {
            this.engine.setVariable(decrypt_string.decrypt(new int[]{17076, 192, 219, 193, 215, 220, 235, 196, 198, 209, 199, 199, 193, 198, 209}), decrypt_string.decrypt(new int[]{45767}) + event.getPressure());
        }
        // Targets are cancelled unless the gesture both produced a double click and still has
        // hover candidates.
        if (this.pressedTargets.isEmpty() || this.hoverTargets.isEmpty()) {
            for (TouchListener target : this.touchTargets) {
                target.onTouchMove(x, y);
                target.onTouchCancel(x, y);
            }
        }
    }

    /**
     * Stores the down point for the long-press distance check in handleMove, then publishes it and
     * tells the engine listener; per-target onTouchDown was already sent by onInterceptTouchEvent.
     */
    private void handleDown(MotionEvent event, float x, float y) {
        this.downX = x;
        this.downY = y;
        this.engine.setVariable(decrypt_string.decrypt(new int[]{6212, 48, 43, 49, 39, 44, 27, 60}), decrypt_string.decrypt(new int[]{38346}) + (x / engine.scale));
        this.engine.setVariable(decrypt_string.decrypt(new int[]{57980, 8, 19, 9, 31, 20, 35, 5}), decrypt_string.decrypt(new int[]{38346}) + (y / engine.scale));
        TouchEventListener listener = this.engine.touchEventListener;
        if (listener != null) {
            listener.onTouchDown(event, (int) x, (int) y);
        }
        if (engine.videoMuted) {
            this.engine.setVariable(decrypt_string.decrypt(new int[]{33717, 193, 218, 192, 214, 221, 234, 197, 199, 208, 198, 198, 192, 199, 208}), decrypt_string.decrypt(new int[]{38346}) + event.getPressure());
        }
    }

    private void handleMove(MotionEvent event, float x, float y) {
        this.engine.setVariable(decrypt_string.decrypt(new int[]{17243, 47, 52, 46, 56, 51, 4, 35}), decrypt_string.decrypt(new int[]{32736}) + (x / engine.scale));
        this.engine.setVariable(decrypt_string.decrypt(new int[]{180, 192, 219, 193, 215, 220, 235, 205}), decrypt_string.decrypt(new int[]{32736}) + (y / engine.scale));
        TouchEventListener listener = this.engine.touchEventListener;
        if (listener != null) {
            listener.onTouchMove(event, (int) x, (int) y);
        }
        if (engine.videoMuted) {
            this.engine.setVariable(decrypt_string.decrypt(new int[]{29772, 56, 35, 57, 47, 36, 19, 60, 62, 41, 63, 63, 57, 62, 41}), decrypt_string.decrypt(new int[]{32736}) + event.getPressure());
        }
        // Moves reach targets only when this down was not a double click.
        if (this.pressedTargets.isEmpty()) {
            Iterator<TouchListener> it = this.touchTargets.iterator();
            while (it.hasNext()) {
                it.next().onTouchMove(x, y);
            }
        }
        try {
            // Moving farther than 10dp from the down point cancels the pending long press
            if (Math.sqrt((double) (((x - this.downX) * (x - this.downX)) + ((y - this.downY) * (y - this.downY)))) > 10.0f * engine.context.getResources().getDisplayMetrics().density) {
                this.handler.removeMessages(1);
            }
        } catch (Throwable th) {
        }
    }

    private void handleUp(MotionEvent event, float x, float y) {
        this.engine.setVariable(decrypt_string.decrypt(new int[]{1872, 36, 63, 37, 51, 56, 15, 40}), decrypt_string.decrypt(new int[]{8830}) + (x / engine.scale));
        this.engine.setVariable(decrypt_string.decrypt(new int[]{30087, 243, 232, 242, 228, 239, 216, 254}), decrypt_string.decrypt(new int[]{8830}) + (y / engine.scale));
        TouchEventListener listener = this.engine.touchEventListener;
        if (listener != null) {
            listener.onTouchUp(event, (int) x, (int) y);
        }
        if (engine.videoMuted) {
            this.engine.setVariable(decrypt_string.decrypt(new int[]{14606, 122, 97, 123, 109, 102, 81, 126, 124, 107, 125, 125, 123, 124, 107}), decrypt_string.decrypt(new int[]{8830}) + event.getPressure());
        }
        // Pending long-press and release messages are removed first so message 2 handles only this
        // release; the message is queued, not run inline.
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
            Message obtain = Message.obtain();
            obtain.what = 2;
            obtain.obj = new TouchPoint(x, y);
            this.handler.sendMessage(obtain);
        }
        // Kept for onFling, which runs after this handler within the same onTouchEvent call.
        this.lastX = x;
        this.lastY = y;
        // For an ACTION_UP, selectHoverTargets filled hoverTargets in dispatchTouchEvent before
        // this point; the 300 ms delay leaves room for a second down to turn the tap into a double
        // click.
        if (!this.hoverTargets.isEmpty() && this.handler != null) {
            this.handler.sendEmptyMessageDelayed(0, 300);
        }
    }

    /**
     * Uptime of the first down this layout handled; set only while still zero.
     */
    private long firstTouchTime = 0;

    /**
     * Records the view in childViews at once and attaches it on the main thread, posting when
     * called off it, so childViews can run ahead of the real children until the post runs.
     */
    public void addChildView(final View view) {
        this.childViews.add(view);
        if (Thread.currentThread() == engine.mainThread) {
            addView(view);
        } else {
            engine.mainHandler.post(new Runnable() {
                public void run() {
                    TouchLayout.this.addView(view);
                }
            });
        }
    }

    /**
     * Flattens nested ViewGroupElement trees so each ElementView or TextView leaf becomes a direct
     * child; other element kinds are not added.
     */
    public void addElement(Animatable element) {
        if ((element instanceof ElementView) || (element instanceof TextView)) {
            addChildView((View) element);
        } else if (element instanceof ViewGroupElement) {
            Iterator it = ((ViewGroupElement) element).getChildren().iterator();
            while (it.hasNext()) {
                addElement((Animatable) it.next());
            }
        }
    }

    public void addTouchListener(OnTouchListener onTouchListener) {
        this.touchListeners.add(onTouchListener);
    }

    /**
     * Copies the scroller's current position into the view's translation and requests another
     * frame until the scroller reports it has finished.
     */
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            setTranslationY((float) this.scroller.getCurrY());
            setTranslationX((float) this.scroller.getCurrX());
            postInvalidate();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // While engine.ready is true, nothing is dispatched and false is returned.
        if (engine.ready) {
            return false;
        }
        // Action 0 is ACTION_DOWN and 1 ACTION_UP; hover candidates are chosen here, before
        // handleUp in onTouchEvent reads them.
        if (motionEvent.getAction() == 0) {
            this.pointerId = motionEvent.getPointerId(0);
        } else if (motionEvent.getAction() == 1) {
            selectHoverTargets(motionEvent);
        }
        // Events where the tracked pointer isn't at index 0, including when it is absent, are
        // consumed without dispatch; action 6 (ACTION_POINTER_UP) is then rewritten as ACTION_UP
        // so it ends the gesture like a normal release.
        if (motionEvent.findPointerIndex(this.pointerId) != 0) {
            return true;
        }
        if (motionEvent.getAction() == 6) {
            motionEvent.setAction(1);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public void draw(Canvas canvas) {
        // Clipping before super.draw limits this view and all its children; a null rect draws
        // unclipped.
        if (this.clipRect != null) {
            canvas.clipRect(this.clipRect);
        }
        super.draw(canvas);
    }

    public Rect getClipRect() {
        return this.clipRect;
    }

    public List<TouchListener> getCurClickable() {
        return this.touchTargets;
    }

    public View getChildView(int index) {
        // Reads childViews first and falls back to the real child list for indexes past its end.
        if (this.childViews != null && index < this.childViews.size()) {
            return this.childViews.get(index);
        }
        return super.getChildAt(index);
    }

    public int getMyChildCount() {
        // Counts childViews, which may include views still waiting for their posted addView.
        if (this.childViews != null) {
            return this.childViews.size();
        }
        return super.getChildCount();
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            float x = ev.getX();
            float y = ev.getY();
            // All per-target down logic runs here on ACTION_DOWN; every path returns false, so
            // children are never cut off.
            if (ev.getAction() == 0) {
                this.engine.setVariable(decrypt_string.decrypt(new int[]{51143, 179, 168, 178, 164, 175, 152, 191}), decrypt_string.decrypt(new int[]{12562}) + (x / engine.scale));
                this.engine.setVariable(decrypt_string.decrypt(new int[]{22233, 173, 182, 172, 186, 177, 134, 160}), decrypt_string.decrypt(new int[]{12562}) + (y / engine.scale));
                this.engine.setVariable(decrypt_string.decrypt(new int[]{36473, 13, 22, 12, 26, 17, 38, 27, 28, 30, 16, 23, 38, 1}), decrypt_string.decrypt(new int[]{12562}) + (x / engine.scale));
                this.engine.setVariable(decrypt_string.decrypt(new int[]{27213, 57, 34, 56, 46, 37, 18, 47, 40, 42, 36, 35, 18, 52}), decrypt_string.decrypt(new int[]{12562}) + (y / engine.scale));
                this.pressedTargets.clear();
                long elapsedRealtime = SystemClock.uptimeMillis();
                if (this.firstTouchTime == 0) {
                    this.firstTouchTime = elapsedRealtime;
                }
                for (TouchListener target : this.engine.commandList) {
                    // Missed or disabled targets are forgotten, so a later hit on them starts
                    // fresh rather than counting as a double click.
                    if (target.isDisabled() || !target.hitTest(x, y)) {
                        this.touchTargets.remove(target);
                        this.lastTouchTimes.remove(target);
                    } else {
                        // A second touch down within 300 ms counts as a double click
                        if (this.touchTargets.contains(target)) {
                            // Example: downs at uptime 1000 and 1250 differ by 250 ≤ 300, a double
                            // click; a third at 1700 differs by 450 and is a fresh down.
                            if (elapsedRealtime - this.lastTouchTimes.get(target) <= 300) {
                                this.pressedTargets.add(target);
                                this.hoverTargets.remove(target);
                            }
                        }
                        // Refreshed on every hit, so each double-click window is measured from the
                        // previous down.
                        this.lastTouchTimes.put(target, elapsedRealtime);
                        if (!this.touchTargets.contains(target)) {
                            this.touchTargets.add(target);
                        }
                    }
                }
                // Either every touch target gets onTouchDown, or only the double-clicked targets
                // get onDoubleClick; one down never mixes the two.
                if (this.pressedTargets.isEmpty()) {
                    Iterator<TouchListener> it = this.touchTargets.iterator();
                    while (it.hasNext()) {
                        it.next().onTouchDown(x, y);
                    }
                } else {
                    for (TouchListener pressedTarget : this.pressedTargets) {
                        this.hoverTargets.remove(pressedTarget);
                        pressedTarget.onDoubleClick();
                    }
                }
                return false;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is pinned to the top-left corner at its measured size; the bounds passed in
        // are ignored.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.layout(0, 0, childAt.getMeasuredWidth(), childAt.getMeasuredHeight());
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets only this layout's own size; no child is measured in this method.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Last release point, written by handleUp and read by onFling.
     */
    private float lastX = 0;
    private float lastY = 0;

    public boolean onTouchEvent(MotionEvent ev) {
        try {
            float x = ev.getX();
            float y = ev.getY();
            // Action codes are MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel; other
            // actions reach only the listeners.
            switch (ev.getAction()) {
                case 0: {
                    handleDown(ev, x, y);
                    break;
                }
                case 1: {
                    handleUp(ev, x, y);
                    break;
                }
                case 2: {
                    handleMove(ev, x, y);
                    break;
                }
                case 3: {
                    handleCancel(ev, x, y);
                    break;
                }
            }
            // Listeners run after the handler for every action and receive a null view; errors
            // from either are swallowed and the event is always consumed.
            for (OnTouchListener onTouchListener : this.touchListeners) {
                onTouchListener.onTouch(null, ev);
            }
        } catch (Throwable th) {
        }
        return true;
    }

    /**
     * Mirrors addChildView: drops the view from childViews at once and detaches it on the main
     * thread.
     */
    public void removeChildView(final View view) {
        try {
            this.childViews.remove(view);
            if (Thread.currentThread() == engine.mainThread) {
                removeView(view);
            } else {
                engine.mainHandler.post(new Runnable() {
                    public void run() {
                        TouchLayout.this.removeView(view);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClipRect(Rect rect) {
        // Repaints so the new clip, or its removal with null, takes effect on the next draw.
        this.clipRect = rect;
        invalidate();
    }

    /**
     * Release point carried in message 2's obj, so the handler uses the coordinates of that up
     * event.
     */
    private class TouchPoint {
        private float posX;
        private float posY;

        public TouchPoint(float x, float y) {
            this.posX = x;
            this.posY = y;
        }
    }
}
