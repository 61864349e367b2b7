/*
 * Shows a trail of sprite particles that follows a drag across the root layer. The constructor
 * registers a DragListener on the root layer. parseAttributes then builds the size, count and gate
 * expressions, requests the sprite and, when the gate is 1, reads hit rectangles from child
 * markup. A drag past 40 px first attaches this view to the root layer; later moves spawn
 * particles at the finger, and when the gate is 1 only inside a hit rectangle. An UpdateThread
 * advances the particles through ParticleAnimator every 50 ms and detaches the view once none
 * remain, with the items list's lock shared by the touch, drawing and update threads.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_interfaces.AdImage;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.TouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class TouchView extends View implements TouchListener, Expression.ExpressionListener {
    protected LockScreenEngine context;
    private AdImage sprite;
    private Expression widthExpr;
    private Expression heightExpr;
    private Expression countExpr;
    /**
     * Public so code outside this class can read them; inside this class they are only created.
     */
    public Expression sizeExpr;
    public Expression speedExpr;
    public Expression durationExpr;
    public Expression gateExpr;
    public int screenWidth;
    /**
     * Its synchronizedList wrapper locks on the list itself, so the synchronized (items) blocks
     * also exclude the list's own calls and make multi-step updates atomic.
     */
    private List<Particle> items;
    private ParticleAnimator spawner;
    private List<Rect> hitRects;
    /**
     * Read and written only inside synchronized (items); true while an UpdateThread is looping.
     */
    private boolean running = false;
    /**
     * True while DragListener has added this view to the root layer; the update thread clears it
     * when it removes the view.
     */
    private boolean dragging = false;
    /**
     * Set on ACTION_DOWN and never moved during the gesture, so once a move passes 40 px from here
     * every later move also counts.
     */
    private float startX;
    private float startY;

    public TouchView(LockScreenEngine context) {
        super(context.context);
        this.context = context;
        this.screenWidth = LockScreenEngine.screenWidth;
        init();
    }

    private void init() {
        this.items = Collections.synchronizedList(new ArrayList<Particle>());
        this.hitRects = new ArrayList<Rect>();
        this.spawner = new ParticleAnimator();

        // Listening on the root layer lets drags be seen before this view is attached;
        // DragListener adds it on demand.
        this.context.rootLayer.addTouchListener(new DragListener());
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Scans forward to the rects start tag or this element's end tag. When parseRects returns true
     * it has consumed the rects end tag, and this method returns without reading on to endTag.
     */
    private boolean parseChildren(XmlPullParser xpp, String endTag) {
        String rectsTag = decrypt_string.decrypt(new int[]{65313, 113, 64, 85, 73, 101, 64, 85, 64});

        try {
            while ((xpp.next()) != XmlPullParser.END_DOCUMENT) {
                int type = xpp.getEventType();
                if (type == XmlPullParser.START_TAG) {
                    if (xpp.getName().equals(rectsTag)) {
                        if (parseRects(xpp, rectsTag)) {
                            return true;
                        }
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    if (xpp.getName().equals(endTag)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Keeps only rect elements whose data splits into exactly four numbers (left, top, right,
     * bottom), each scaled by context.scale and truncated: 10, 20, 110, 70 with scale 1.5 gives
     * 15, 30, 165, 105. Other counts are skipped; an unparsable number ends the scan through the
     * catch, keeping the rectangles already read.
     */
    private boolean parseRects(XmlPullParser xpp, String endTag) {
        String rectTag = decrypt_string.decrypt(new int[]{50778, 8, 59, 52, 61, 63});
        String dataAttr = decrypt_string.decrypt(new int[]{30760, 90, 77, 75, 92});
        String splitter = decrypt_string.decrypt(new int[]{5552, 156});

        try {
            while ((xpp.next()) != XmlPullParser.END_DOCUMENT) {
                int type = xpp.getEventType();
                if (type == XmlPullParser.START_TAG) {
                    if (xpp.getName().equals(rectTag)) {
                        String rawData = xpp.getAttributeValue(null, dataAttr);
                        if (!TextUtils.isEmpty(rawData)) {
                            String[] parts = rawData.split(splitter);
                            if (parts.length == 4) {
                                Rect rect = new Rect();
                                rect.left = (int) (Float.parseFloat(parts[0]) * this.context.scale);
                                rect.top = (int) (Float.parseFloat(parts[1]) * this.context.scale);
                                rect.right = (int) (Float.parseFloat(parts[2]) * this.context.scale);
                                rect.bottom = (int) (Float.parseFloat(parts[3]) * this.context.scale);
                                this.hitRects.add(rect);
                            }
                        }
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    if (xpp.getName().equals(endTag)) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    /**
     * A new update thread starts only when none is running.
     * That thread stops itself once the list is empty again.
     */
    private void spawnAt(float x, float y) {
        synchronized (this.items) {
            // If addItems adds nothing, the thread still starts and then ends after its first tick
            // because the list is empty.
            addItems(x, y);
            if (!this.running) {
                this.running = true;
                new UpdateThread().start();
            }
        }
    }

    private void addItems(float x, float y) {
        synchronized (this.items) {
            // The count is evaluated and truncated on each pass; a count of 6 adds six particles,
            // and 0 or below adds none.
            for (int i = 0; i < (int) this.countExpr.getValue(); i++) {
                Particle item = new Particle();
                item.x = x;
                item.y = y;
                item.width = this.widthExpr.getValue();
                item.height = this.heightExpr.getValue();
                // The top-left corner sits at the touch point: at (200, 300) with a 60 x 60 size
                // the bounds are 200, 300, 260, 360.
                item.bounds = new Rect((int) x, (int) y, (int) (item.width + x), (int) (item.height + y));
                item.paint = this.spawner.createPaint();
                this.items.add(item);
            }
        }
    }

    /**
     * Edges are inclusive on all four sides; with no rectangles it returns false, so a gate of 1
     * without rect elements never spawns.
     */
    public boolean hitTest(float x, float y) {
        if (this.hitRects.size() > 0) {
            for (Rect f : this.hitRects) {
                if (x >= f.left && x <= f.right && y >= f.top && y <= f.bottom) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isDisabled() {
        // Input comes through the DragListener on the root layer, and the callbacks below do
        // nothing, so the root layer does not deliver touches here.
        return true;
    }

    @Override
    public void onTouchMove(float x, float y) {
    }

    @Override
    public void onTouchDown(float x, float y) {

    }

    public void onLongPress(float x, float y) {

    }

    @Override
    public void onTouchUp(float x, float y) {

    }

    public void onTouchCommit(float x, float y) {

    }

    @Override
    public void onTouchCancel(float x, float y) {

    }

    public void onDetach() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The next tick of the update thread then finds the list empty, stops and, if dragging is
        // set, removes the view.
        this.items.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Holding the list lock keeps the update thread from changing particles mid-loop; each
        // particle gets the whole sprite scaled into its bounds with its own paint, and nothing
        // draws until the sprite has a bitmap that is not recycled.
        synchronized (this.items) {
            Bitmap bitmap = this.sprite != null ? this.sprite.getBitmap() : null;
            if (bitmap != null && !bitmap.isRecycled()) {
                for (int i = 0; i < this.items.size(); i++) {
                    Particle item = this.items.get(i);
                    canvas.drawBitmap(bitmap, null, item.bounds, item.paint);
                }
            }
        }
    }

    /**
     * Nothing to do here: width, height and count are read again at each spawn.
     */
    @Override
    public void onValueChanged(String name, float value) {

    }

    public boolean parseAttributes(XmlPullParser pullParser, String endTagName) {
        String widthValue = pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{60183, 96}));
        String heightValue = pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{53319, 47}));
        String countValue = pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{37424, 83, 95, 69, 94, 68}));
        String sizeValue = pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{65284, 105, 107, 114, 97, 91, 118, 101, 96, 109, 113, 119}));
        String speedValue = pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{2408, 27, 24, 13, 13, 3, 55, 27, 13, 11}));
        String durationValue = pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{62856, 250, 237, 236, 253, 235, 237, 215, 251, 225, 242, 237}));
        String gateValue = pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{46617, 106, 124, 109, 70, 105, 120, 109, 113}));
        String imageValue = pullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{62419, 160, 161, 176}));
        String widthEx = decrypt_string.decrypt(new int[]{4038, 177});
        this.widthExpr = new Expression(this.context, widthEx, widthValue, 60.0f, this, true);

        String heightEx = decrypt_string.decrypt(new int[]{51097, 241});
        this.heightExpr = new Expression(this.context, heightEx, heightValue, 60.0f, this, true);

        String countEx = decrypt_string.decrypt(new int[]{11328, 35, 47, 53, 46, 52});
        this.countExpr = new Expression(this.context, countEx, countValue, 6.0f, this, false);

        String speedEx = decrypt_string.decrypt(new int[]{9381, 214, 213, 192, 192, 206, 250, 214, 192, 198});
        this.speedExpr = new Expression(this.context, speedEx, speedValue, 2.5f, this, true);

        String sizeEx = decrypt_string.decrypt(new int[]{13679, 2, 0, 25, 10, 48, 29, 14, 11, 6, 26, 28});
        this.sizeExpr = new Expression(this.context, sizeEx, sizeValue, 16.0f, this, true);

        String durationEx = decrypt_string.decrypt(new int[]{94, 44, 59, 58, 43, 61, 59, 1, 45, 55, 36, 59});
        this.durationExpr = new Expression(this.context, durationEx, durationValue, 3.0f, this, true);

        String gateEx = decrypt_string.decrypt(new int[]{2762, 185, 175, 190, 149, 186, 171, 190, 162});
        this.gateExpr = new Expression(this.context, gateEx, gateValue, 0.0f, this, false);

        if (!TextUtils.isEmpty(imageValue)) {
            String imgName = imageValue;
            // A leading '@' names a variable: "@name" is replaced by what context.variables
            // resolves for name.
            if (imageValue.charAt(0) == '@') {
                imgName = this.context.variables.resolveValue(imageValue.substring(1));
            }
            this.sprite = this.context.createTask(imgName, this, 3);
        }

        // The children are read only for a gate of exactly 1; otherwise this method leaves them
        // unread and still returns true.
        if (this.gateExpr.getValue() == 1.0f) {
            parseChildren(pullParser, endTagName);
        }

        return true;
    }

    private class UpdateThread extends Thread {
        @Override
        public void run() {
            super.run();
            boolean alive = true;
            // Each tick advances the particles under the list lock, then asks for a redraw with
            // postInvalidate, which works off the UI thread, and sleeps 50 ms, about 20 ticks a
            // second.
            while (alive) {
                synchronized (TouchView.this.items) {
                    TouchView.this.spawner.update(TouchView.this.items, TouchView.this);

                    // running goes false under the same lock that spawnAt checks, so a later spawn
                    // starts a fresh thread; resetting dragging after removal lets the next drag
                    // add the view again.
                    if (TouchView.this.items.size() == 0) {
                        TouchView.this.running = false;

                        if (TouchView.this.dragging) {
                            TouchView.this.context.rootLayer.removeChildView(TouchView.this);
                            TouchView.this.dragging = false;
                        }
                    }
                    alive = TouchView.this.running;
                }
                TouchView.this.postInvalidate();

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private class DragListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event returns true, so each gesture counts as consumed; events other than down
            // and move change nothing.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    TouchView.this.startX = event.getX();
                    TouchView.this.startY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x1 = event.getX();
                    float y1 = event.getY();
                    float dx = x1 - TouchView.this.startX;
                    float dy = y1 - TouchView.this.startY;
                    // Strictly more than 40 px on either axis: from (100, 100), a move to (130,
                    // 145) qualifies on y alone.
                    if (Math.abs(dx) > 40 || Math.abs(dy) > 40) {
                        // The first qualifying move only attaches the view, and only when no
                        // TouchView is already a child of the root layer; if one is found,
                        // dragging stays false and no move spawns anything.
                        if (!TouchView.this.dragging) {
                            int count = TouchView.this.context.rootLayer.getChildCount();
                            boolean found = false;
                            for (int i = 0; i < count; i++) {
                                View child = TouchView.this.context.rootLayer.getChildAt(i);
                                if (child instanceof TouchView) {
                                    found = true;
                                }
                            }
                            if (!found) {
                                TouchView.this.context.rootLayer.addChildView(TouchView.this);
                                TouchView.this.dragging = true;
                            }
                        } else {
                            // A null gate or a gate other than 1 spawns anywhere; a gate of 1
                            // spawns only inside a hit rectangle.
                            if (TouchView.this.gateExpr == null) {
                                TouchView.this.spawnAt(x1, y1);
                            } else if (TouchView.this.gateExpr.getValue() != 1.0f) {
                                TouchView.this.spawnAt(x1, y1);
                            } else if (TouchView.this.gateExpr.getValue() == 1.0f) {
                                if (TouchView.this.hitTest(x1, y1)) {
                                    TouchView.this.spawnAt(x1, y1);
                                }
                            }
                        }
                    }
                    break;

            }
            return true;
        }
    }

}
