/*
 * Models one touch target of a lock screen, built from an XML element and then driven by touch
 * input. parseUntilEnd reads the bounds expressions and sound attributes, then hands each known
 * child tag to a handler in tagHandlers that builds the press, release and hover panels, the
 * gesture track, the click action or the intent. At run time the caller feeds touch positions
 * through updatePosition and switches state with setState, which swaps panels and plays sounds.
 * startFling animates the item back through FlingAnimator, which calls onUpdate and onFinish, and
 * launchIntent fires the intent and click action.
 */
package com.zk.adengine.lk_unlock;

import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.zk.adengine.lk_command.ActionTrigger;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.FlingAnimator;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.ParserCallback;

import java.net.URISyntaxException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class UnlockNode implements Expression.ExpressionListener, FlingAnimator.Listener {
    private Expression widthExpr;
    /**
     * Starts at -1, a value no setState case uses for entry, so the first setState call is never
     * skipped by the equality check; 0 runs enterIdle, 1 enterRelease, 2 enterHover and any other
     * value finishAnims.
     */
    private int state;
    private String hoverSound;
    private UnlockItem callback;
    public Intent intent;
    private LockScreenEngine engine;
    private String idleSound;
    private HashMap<String, ParserCallback<XmlPullParser, Void>> tagHandlers;
    private RectF bounds;
    public ActionTrigger clickAction;
    private UnlockPanel hoverAnim;
    private UnlockPanel pressAnim;
    public UnlockTrack gestureTrack;
    /**
     * Length of the drag vector captured when a fling starts; onUpdate divides by it, so a fling
     * is only started when it is non-zero.
     */
    private float dragDistance;
    private Expression xExpr;
    /**
     * startX and startY hold the drag delta at fling start, scaled by the fling fraction in
     * onUpdate.
     */
    private float startY;
    private float startX;
    private String releaseSound;
    private Expression yExpr;
    /**
     * Origin subtracted from raw touch positions in updatePosition and added back when the fling
     * places the item.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Last delta relative to the offset, used by getDeltaX and getDeltaY only when no gesture
     * track was parsed.
     */
    private float lastDeltaX;
    private float lastDeltaY;
    private Expression heightExpr;
    private UnlockPanel releaseAnim;
    public UnlockNode(LockScreenEngine screenEngine) {
        this.engine = screenEngine;
        this.bounds = new RectF();
        this.state = -1;
        // The handlers must exist before parseUntilEnd reads child tags, so the map is filled here
        // rather than lazily.
        this.initTagHandlers();
    }

    /**
     * Reads a single intent URI from the first attribute; if that is absent, a second attribute
     * holds two URIs split at the last occurrence of a separator string, the first ending one
     * character before it and the second starting at it. A URISyntaxException is only printed,
     * leaving intent as it was before the call.
     */
    private void parseIntent(XmlPullParser xmlPullParser) {
        int separatorIndex;
        String attributeValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{48588, 162, 173, 161, 169}));
        try {
            if (attributeValue == null) {
                attributeValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{19030, 37, 51, 58, 51, 53, 34, 31, 56, 34, 51, 56, 34}));
                if (attributeValue == null) {
                    // With neither attribute, the empty Intent made in parseIntentNode is kept.
                    return;
                }
                String str = decrypt_string.decrypt(new int[]{55288, 219, 177, 150, 140, 157, 150, 140});
                separatorIndex = attributeValue.lastIndexOf(str);
                Intent parseUri = Intent.parseUri(attributeValue.substring(0, separatorIndex - 1), 0);
                // Falls back to the second URI when nothing resolves the first one
                if (engine.context.getPackageManager().queryIntentActivities(parseUri, 0).isEmpty()) {
                    parseUri = Intent.parseUri(attributeValue.substring(separatorIndex), 0);
                }
                // The resolved Intent is cloned, so the stored field is its own copy.
                intent = (Intent) parseUri.clone();
            } else {
                intent = (Intent) Intent.parseUri(attributeValue, 0).clone();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh Intent is created first so parseIntent can either replace it or leave it empty; the
     * attribute pass runs afterwards so explicit action, data, type, category and component values
     * are applied on top of anything parsed from the URI.
     */
    private void parseIntentNode(XmlPullParser xmlPullParser) {
        this.intent = new Intent();
        this.parseIntent(xmlPullParser);
        this.parseIntentAttributes(xmlPullParser);
    }

    private void parseIntentAttributes(XmlPullParser xmlPullParser) {
        String intentData;
        String intentType;
        String intentCategory;
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        this.intent.addFlags(270532608);
        // Each attribute is optional; a missing one leaves that part of the intent unchanged.
        String attributeValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{17281, 224, 226, 245, 232, 238, 239}));
        if (attributeValue != null) {
            this.intent.setAction(attributeValue);
        }
        if ((intentData = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{16537, 236, 235, 240}))) != null) {
            this.intent.setData(Uri.parse(intentData));
        }
        // Intent.setType clears any data set just before it, so a node giving both ends up with
        // only the type.
        if ((intentType = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{40074, 254, 243, 250, 239}))) != null) {
            this.intent.setType(intentType);
        }
        if ((intentCategory = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{44456, 203, 201, 220, 205, 207, 199, 218, 209}))) != null) {
            this.intent.addCategory(intentCategory);
        }

        String packagePointer = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{22150, 246, 231, 229, 237, 231, 225, 227}));
        String curClassName = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{15151, 76, 67, 78, 92, 92}));
        // The explicit component is set only when both package and class are given; one without
        // the other is ignored.
        if (packagePointer != null && curClassName != null) {
            this.intent.setClassName(packagePointer, curClassName);
        }
    }

    /**
     * Like the other child parsers, builds the object, lets it read up to its own end tag, and
     * drops it to null on failure so every later use is skipped by a null check.
     */
    private void parsePressAnim(XmlPullParser xmlPullParser) {
        this.pressAnim = new UnlockPanel(this.engine);
        if (!this.pressAnim.parseChildren(xmlPullParser, decrypt_string.decrypt(new int[]{55982, 224, 193, 220, 195, 207, 194, 253, 218, 207, 218, 203}))) {
            this.pressAnim = null;
        }
    }

    private void parseGesture(XmlPullParser xmlPullParser) {
        this.gestureTrack = new UnlockTrack(this.engine);
        String str = decrypt_string.decrypt(new int[]{20648,248,201,220,192});
        if (!this.gestureTrack.parse(xmlPullParser, str)) {
            this.gestureTrack = null;
        }
    }

    private void parseReleaseAnim(XmlPullParser xmlPullParser) {
        this.releaseAnim = new UnlockPanel(engine);
        if (!this.releaseAnim.parseChildren(xmlPullParser, decrypt_string.decrypt(new int[]{15748, 212, 246, 225, 247, 247, 225, 224, 215, 240, 229, 240, 225}))) {
            this.releaseAnim = null;
        }
    }

    /**
     * Keys are child tag names looked up with parser.getName() in parseUntilEnd; tags not in the
     * map are skipped, and a repeated tag replaces the object built for the earlier one.
     */
    private void initTagHandlers() {
        this.tagHandlers = new HashMap();
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{53394, 220, 253, 224, 255, 243, 254, 193, 230, 243, 230, 247}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parsePressAnim(xmlPullParser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{50094,254,220,203,221,221,203,202,253,218,207,218,203}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseReleaseAnim(xmlPullParser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{52479, 173, 154, 158, 156, 151, 154, 155, 172, 139, 158, 139, 154}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseHoverAnim(xmlPullParser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{1669, 213, 228, 241, 237}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseGesture(xmlPullParser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{9435, 143, 169, 178, 188, 188, 190, 169}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseClickAction(xmlPullParser);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{23687,206,233,243,226,233,243}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser xmlPullParser) {
                parseIntentNode(xmlPullParser);
                return null;
            }
        });
    }

    private void parseHoverAnim(XmlPullParser xmlPullParser) {
        this.hoverAnim = new UnlockPanel(this.engine);
        if (!this.hoverAnim.parseChildren(xmlPullParser, decrypt_string.decrypt(new int[]{22056, 122, 77, 73, 75, 64, 77, 76, 123, 92, 73, 92, 77}))) {
            this.hoverAnim = null;
        }
    }

    private void parseClickAction(XmlPullParser xmlPullParser) {
        this.clickAction = new ActionTrigger(this.engine);
        String str = decrypt_string.decrypt(new int[]{52106,222,248,227,237,237,239,248});
        if (!this.clickAction.parse(xmlPullParser, str)) {
            this.clickAction = null;
        }
    }

    /**
     * Used for states outside 0 to 2: calls setAllActive(true) on each configured panel and shows
     * none of them.
     */
    private void finishAnims() {
        if (this.pressAnim != null) {
            this.pressAnim.setAllActive(true);
        }
        if (this.releaseAnim != null) {
            this.releaseAnim.setAllActive(true);
        }
        if (this.hoverAnim != null) {
            this.hoverAnim.setAllActive(true);
        }
    }

    /**
     * The press panel is shown only if it is not already active; the idle sound plays on every
     * entry to state 0, even when no panel changed.
     */
    private void enterIdle() {
        if (this.pressAnim != null && !this.pressAnim.isActive()) {
            this.pressAnim.show();
        }
        if (this.releaseAnim != null) {
            this.releaseAnim.setAllActive(true);
        }
        if (this.hoverAnim != null) {
            this.hoverAnim.setAllActive(true);
        }
        if (this.idleSound != null) {
            this.engine.host.playSound(this.idleSound, 1.0f, false, false);
        }
    }

    /**
     * The press and hover panels are switched only when the release panel was actually shown here;
     * the release sound plays either way.
     */
    private void enterRelease() {
        if (this.releaseAnim != null && !this.releaseAnim.isActive()) {
            this.releaseAnim.show();
            if (this.pressAnim != null) {
                this.pressAnim.setAllActive(true);
            }
            if (this.hoverAnim != null) {
                this.hoverAnim.setAllActive(true);
            }
        }
        if (this.releaseSound != null) {
            this.engine.host.playSound(this.releaseSound, 1.0f, false, false);
        }
    }

    private void enterHover() {
        if (this.hoverAnim != null && !this.hoverAnim.isActive()) {
            this.hoverAnim.show();
            if (this.pressAnim != null) {
                this.pressAnim.setAllActive(true);
            }
            if (this.releaseAnim != null) {
                // state still holds the previous value here because setState assigns it after this
                // call, so the release panel gets false only when moving straight from state 1 to
                // hover.
                this.releaseAnim.setAllActive(this.state != 1);
            }
        }
        if (this.hoverSound != null) {
            this.engine.host.playSound(this.hoverSound, 1.0f, false, false);
        }
    }

    /**
     * Called by FlingAnimator at the end of the fling; callback was set in startFling, so this
     * must not run before a fling has started.
     */
    @Override
    public void onFinish() {
        this.callback.reset();
    }

    @Override
    public void onUpdate(float distance) {
        // Scales the starting delta by distance over dragDistance. Example: start delta (30, 40)
        // gives dragDistance 50; a distance of 25 gives fraction 0.5 and places the item at offset
        // plus (15, 20).
        float fraction = distance / this.dragDistance;
        float startX = (this.startX * fraction) + this.offsetX;
        float startY = (fraction * this.startY) + this.offsetY;
        this.callback.updateTouch(startX, startY, true);
    }

    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * Sets engine.ready first, then either snaps back at once or animates; velocity -1 means no
     * animation, so the item is put at the offset and reset immediately.
     */
    public void startFling(float velocity, float timeout, UnlockItem unlockItem, float[] interpolationCurves) {
        this.engine.ready = true;
        if (velocity == -1.0f) {
            unlockItem.updateTouch(this.offsetX, this.offsetY, true);
            unlockItem.reset();
            return;
        }
        // Velocity is raised to at least 100 and timeout to at least 10 before use.
        if (velocity < 100.0f) {
            velocity = 100.0f;
        }
        if (timeout < 10.0f) {
            timeout = 10.0f;
        }
        this.callback = unlockItem;
        // Example: a delta of (-6, 8) gives sqrt(36 + 64) = 10.
        this.dragDistance = (float) Math.sqrt(getDeltaX() * getDeltaX() + getDeltaY() * getDeltaY());
        // A zero-length drag has nothing to animate, so the item is reset directly and onUpdate
        // never divides by zero.
        if (this.dragDistance == 0.0f) {
            this.callback.reset();
        } else {
            this.startX = getDeltaX();
            this.startY = getDeltaY();
            new FlingAnimator().start(velocity, timeout, this.dragDistance, this, interpolationCurves);
        }
    }

    /**
     * Stores the touch as a delta from the offset and passes it to the gesture track, whose own
     * position then decides getDeltaX and getDeltaY.
     */
    public void updatePosition(float x, float y, boolean updateAnimation) {
        this.lastDeltaX = x - this.offsetX;
        this.lastDeltaY = y - this.offsetY;
        if (this.gestureTrack != null) {
            this.gestureTrack.moveTo(this.lastDeltaX, this.lastDeltaY, updateAnimation);
        }
    }

    /**
     * A repeated state returns early, so entry panels and sounds do not replay while the state is
     * unchanged.
     */
    public void setState(int s) {
        if (this.state == s) {
            return;
        }
        switch (s) {
            case 0:
                this.enterIdle();
                break;
            case 1:
                this.enterRelease();
                break;
            case 2:
                this.enterHover();
                break;
            default:
                finishAnims();
                break;
        }
        this.state = s;
    }

    @Override
    public void onValueChanged(String name, float value) {
        // Keeps bounds in step with the expressions, but only once all four exist; changes
        // arriving earlier are ignored.
        if (this.xExpr != null && this.yExpr != null && this.widthExpr != null && this.heightExpr != null) {
            this.bounds.set(this.xExpr.getValue(), this.yExpr.getValue(), this.xExpr.getValue() + this.widthExpr.getValue(), this.yExpr.getValue() + this.heightExpr.getValue());
        }
    }

    /**
     * Returns true only after reaching the end tag named name; end of document or any Throwable
     * during parsing returns false, with the Throwable printed.
     */
    public boolean parseUntilEnd(XmlPullParser parser, String name) {
        try {
            this.xExpr = new Expression(this.engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{52862,6})), 0.0f, this, true);
            this.yExpr = new Expression(this.engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{35912,49})), 0.0f, this, true);
            this.widthExpr = new Expression(this.engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{8665,174})), 0.0f, this, true);
            this.heightExpr = new Expression(this.engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{29240,80})), 0.0f, this, true);
            // Bounds are set once here from the initial values; onValueChanged keeps them current
            // afterwards.
            this.bounds.set(this.xExpr.getValue(), this.yExpr.getValue(), this.xExpr.getValue() + this.widthExpr.getValue(), this.yExpr.getValue() + this.heightExpr.getValue());
            this.idleSound = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{8630,216,217,196,219,215,218,229,217,195,216,210}));
            if (this.idleSound != null) {
                // Each sound path is prefixed with engine.basePath and preloaded, so the enter
                // methods play it under the same full path.
                this.idleSound = this.engine.basePath + this.idleSound;
                this.engine.host.loadSound(this.idleSound);
            }
            this.releaseSound = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{50170,138,136,159,137,137,159,158,169,149,143,148,158}));
            if (this.releaseSound != null) {
                this.releaseSound = this.engine.basePath + this.releaseSound;
                this.engine.host.loadSound(this.releaseSound);
            }
            this.hoverSound = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{64189,207,216,220,222,213,216,217,238,210,200,211,217}));
            if (this.hoverSound != null) {
                this.hoverSound = this.engine.basePath + this.hoverSound;
                this.engine.host.loadSound(this.hoverSound);
            }
            while (true) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (eventType == XmlPullParser.START_TAG) {
                    // Only start tags found in tagHandlers are handled; every other start tag is
                    // passed over and scanning continues.
                    ParserCallback<XmlPullParser, Void> callback = this.tagHandlers.get(parser.getName());
                    if (callback == null) {
                        continue;
                    }
                    callback.handle(parser);
                } else if (eventType == XmlPullParser.END_TAG && parser.getName().equals(name)) break;
            }
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    public float getCurrentX() {
        // Base x from the expression plus the current drag delta, for example 100 + 25 = 125.
        return this.xExpr.getValue() + getDeltaX();
    }

    /**
     * Rounds the point and each edge by adding 0.5 and truncating, then tests with inclusive
     * edges. Example: left 10.4 becomes 10 and x 9.6 becomes 10, so the point counts as inside.
     */
    public boolean containsPoint(float x, float y) {
        int fX = (int) (x + 0.5f);
        int fY = (int) (y + 0.5f);
        if (fX < (int) (this.bounds.left + 0.5f) || fX > (int) (this.bounds.right + 0.5f) || fY < (int) (this.bounds.top + 0.5f) || fY > (int) (this.bounds.bottom + 0.5f)) {
            return false;
        }
        return true;
    }

    public float getCurrentY() {
        return this.yExpr.getValue() + getDeltaY();
    }

    public float getDeltaX() {
        // With a gesture track the delta is the track position minus the base x; without one it is
        // the last raw delta from updatePosition.
        return this.gestureTrack != null ? this.gestureTrack.getX() - this.xExpr.getValue() : this.lastDeltaX;
    }

    public float getDeltaY() {
        return this.gestureTrack != null ? this.gestureTrack.getY() - this.yExpr.getValue() : this.lastDeltaY;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Gives all three panels the same current delta, so each can follow the drag whatever the
     * state.
     */
    public void updateAnimations() {
        if (this.pressAnim != null) {
            this.pressAnim.onTouchMove(getDeltaX(), getDeltaY());
        }
        if (this.releaseAnim != null) {
            this.releaseAnim.onTouchMove(getDeltaX(), getDeltaY());
        }
        if (this.hoverAnim != null) {
            this.hoverAnim.onTouchMove(getDeltaX(), getDeltaY());
        }
    }

    public void launchIntent() {
        if (this.intent != null) {
            // Starting the intent is posted to the main looper, so launchIntent can be called from
            // any thread; exceptions from startIntent are printed and dropped.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    try {
                        engine.host.startIntent(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The click action runs at once on the calling thread, so it may finish before the posted
        // intent is started; both run when both were parsed.
        if (this.clickAction != null) {
            this.clickAction.execute();
        }
    }
}
