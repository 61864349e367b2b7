/*
 * Base for template-driven Android components. String attributes from a JSON map are resolved
 * against per-item data and stored in fields by setAttribute, then pushed onto a view that the
 * subclass's createView supplies. The expected order is setAttributes, then applyAttributes (which
 * also feeds the parent container's layout attributes and sets layout params), then bind, which
 * applies background, padding, visibility, transforms and listeners. Event attributes become
 * TreeNode entries in actionMap keyed by an integer type, and clicks, touches, timers and attach
 * callbacks hand those nodes to the RequestHandler given to setEventDispatcher. Through
 * ViewCallback the component gets attach, detach, measure, layout, draw and size hooks and
 * forwards them to animations, the AnimatorBuilder and an optional LifecycleListener.
 */
package com.bytedance.adsdk.ugeno.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.ImageLoader;
import com.bytedance.adsdk.ugeno.ImageLoaderFactory;
import com.bytedance.adsdk.ugeno.ViewCallback;
import com.bytedance.adsdk.ugeno.animation.AnimatorBuilder;
import com.bytedance.adsdk.ugeno.animation.AnimatorConfig;
import com.bytedance.adsdk.ugeno.animation.AnimatorConfigParser;
import com.bytedance.adsdk.ugeno.animation.RippleView;
import com.bytedance.adsdk.ugeno.event.TouchEventHandler;
import com.bytedance.adsdk.ugeno.event.touch.TouchBinding;
import com.bytedance.adsdk.ugeno.expression.ExpressionResolver;
import com.bytedance.adsdk.ugeno.item.AnimationManager;
import com.bytedance.adsdk.ugeno.item.AnimationInfo;
import com.bytedance.adsdk.ugeno.item.ClickListener;
import com.bytedance.adsdk.ugeno.item.DataTemplate;
import com.bytedance.adsdk.ugeno.item.EventType;
import com.bytedance.adsdk.ugeno.item.ComponentClickListener;
import com.bytedance.adsdk.ugeno.item.LifecycleListener;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.TemplateInfo;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.it.fetch.RequestDispatcher;
import com.bytedance.adsdk.ugeno.item.listener.ClickHandler;
import com.bytedance.adsdk.ugeno.item.listener.DelayedAction;
import com.bytedance.adsdk.ugeno.item.listener.GestureHandler;
import com.bytedance.adsdk.ugeno.item.listener.IntervalTrigger;
import com.bytedance.adsdk.ugeno.item.listener.TimerFactory;
import com.bytedance.adsdk.ugeno.util.Dimens;
import com.bytedance.adsdk.ugeno.util.JsonUtils;
import com.bytedance.adsdk.ugeno.util.NumberParser;
import com.bytedance.adsdk.ugeno.util.ResourceIds;
import com.bytedance.adsdk.ugeno.util.ValueParser;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic over the concrete view type that createView returns. The instance is installed as the
 * view's OnTouchListener in bind, and it is passed as both listener and callback whenever an
 * action node is handed to the RequestHandler.
 */
public abstract class BaseComponent<T extends View> implements View.OnTouchListener, RequestHandler.Listener,
    RequestHandler.Callback, ViewCallback {

    /**
     * Raw attribute map whose string values may hold expressions. applyAttributes iterates it, and
     * while it is null applyAttributes only records the item data and applies nothing.
     */
    protected JSONObject attributes;
    /**
     * Parent container. applyAttributes asks it for layout attributes, and findAncestor climbs
     * through it; null marks a component with no parent.
     */
    protected ViewContainer<ViewGroup> container;
    /**
     * Maps an integer action type to the TreeNode built from that event's JSON. registerAction and
     * putAction fill it, and a second registration of the same type replaces the first node.
     */
    protected Map<Integer, TreeNode> actionMap;
    protected Context context;
    /**
     * Created once by createView inside the constructor. Most methods here dereference it without
     * a null check, so a subclass must return a real view before bind or applyBackground runs.
     */
    protected T view;
    /**
     * Sizes use the ViewGroup.LayoutParams sentinels: -2.0 is WRAP_CONTENT (the default) and -1.0
     * is MATCH_PARENT. Any other value is a pixel size that getWidth and getHeight truncate to
     * int.
     */
    protected float widthValue = -2.0F;
    protected float heightValue = -2.0F;
    protected int backgroundColor;
    protected String backgroundUrl;
    /**
     * Read only while useGradient is true. The background-colour keys (index 9 or 50) set it when
     * the value carries the gradient prefix, and a plain colour clears useGradient without
     * clearing this field.
     */
    protected ValueParser.GradientInfo gradientColors;

    protected boolean useGradient;
    /**
     * Fallback radius for each corner whose matching *Set flag is still false when
     * applyCornerRadii builds the radii array.
     */
    protected float defaultCornerRadius;
    protected float topLeftRadius;
    protected boolean topLeftSet;
    protected float topRightRadius;
    protected boolean topRightSet;
    protected float bottomLeftRadius;
    protected boolean bottomLeftSet;
    protected float bottomRightRadius;
    protected boolean bottomRightSet;
    /**
     * The stroke colour and width are applied together on every solid or gradient background, and
     * the width is truncated to int at that point.
     */
    protected int strokeColor;
    protected float strokeWidth;
    protected float borderWidth;
    protected boolean borderSet;
    protected float paddingLeft;
    protected boolean paddingLeftSet;
    protected float paddingRight;
    protected boolean paddingRightSet;
    protected float paddingTop;
    protected boolean paddingTopSet;
    protected float paddingBottom;
    protected boolean paddingBottomSet;
    /**
     * Padding used for each side whose own padding key was never applied; see applyPadding.
     */
    protected float defaultPadding;
    /**
     * Width-to-height ratio used by onMeasure. Zero, the default, or any negative value disables
     * aspect sizing.
     */
    protected float aspectRatio;
    protected float minHeight;
    protected ImageView.ScaleType scaleType;
    protected boolean scaleTypeSet;
    /**
     * Becomes true only when a positive blur radius is parsed. It also switches local resource
     * decoding from RGB_565 to ARGB_4444.
     */
    protected boolean blurEnabled;
    protected float blurRadius;
    protected float marginRight;
    protected boolean rightSet;
    protected float marginBottom;
    protected boolean bottomSet;
    protected float elevation;
    protected boolean elevationSet;
    protected String typeName;
    protected String tag;
    protected ViewGroup.LayoutParams layoutParams;

    /**
     * View visibility constant: 0 is View.VISIBLE, 4 INVISIBLE, 8 GONE. bind pushes it onto the
     * view.
     */
    protected int visibility = 0;
    protected DataTemplate.Node linkInfo;
    protected RequestHandler eventDispatcher;
    protected ComponentClickListener clickListener;
    protected ViewContainer<ViewGroup> parentContainer;
    protected TemplateInfo dataSource;

    /**
     * Set only through setEnabled and read by isEnabled. This is separate from enabledFlag, which
     * the attribute at index 62 controls and isAllowed reports.
     */
    protected boolean enabled;
    protected boolean enabledFlag = true;
    protected ClickListener touchListener;
    /**
     * Optional LifecycleListener that receives the ViewCallback hooks forwarded by this component.
     */
    private LifecycleListener callback;
    /**
     * Created from the attribute at index 10. bind resets it, and onTouch consults it last, after
     * the shake and gesture handlers.
     */
    private TouchEventHandler gestureDetector;
    @Deprecated
    private GestureHandler touchHandler;
    @Deprecated
    private ClickHandler clickHandler;
    @Deprecated
    private DelayedAction delayedAction;
    @Deprecated
    private IntervalTrigger intervalTrigger;
    @Deprecated
    private TimerFactory.Timer animator;
    /**
     * Set to true only when action types 4 and 1 both exist. Nothing here sets it back to false.
     */
    private boolean useTouchFeedback;
    /**
     * When true, action type 1 is not wired as a click listener; onTouch routes it through
     * ClickHandler instead. It must be set before bind to change which path is built.
     */
    private boolean useShakeHandler;
    private String styleKey;
    private AnimationInfo animationInfo;
    private String styleValue;
    /**
     * One-shot guards. The layout, first-attach, last-detach and measure callbacks are each
     * forwarded at most once per component, and only once a callback is present.
     */
    private boolean layoutFinished;
    private boolean firstAttachFlag;
    private boolean detachedFlag;
    private boolean measuredFlag;
    /**
     * One GradientDrawable shared by the solid and gradient paths, so shape, colours, radii and
     * stroke accumulate on the same instance across calls.
     */
    private GradientDrawable background;
    private AnimationManager drawer;
    /**
     * Built from the JSON value at index 47. bind calls build, onAttach starts it, onDetach
     * cancels it, and the draw and size hooks forward to it.
     */
    protected AnimatorBuilder extension;

    protected float translationDefault = 0.0F;
    protected float translationX = 0.0F;
    private boolean translationXSet;
    protected float translationY = 0.0F;
    private boolean translationYSet;

    protected float scaleDefault = 1.0F;
    protected float scaleX = 1.0F;
    private boolean scaleXSet;
    protected float scaleY = 1.0F;
    private boolean scaleYSet;

    protected float rotation = 0.0F;
    private boolean rotationSet;
    protected float rotationX = 0.0F;
    private boolean rotationXSet;
    protected float rotationY = 0.0F;
    private boolean rotationYSet;
    /**
     * Rotation from the attribute at index 56, which has no set flag. Any nonzero value is applied
     * after the plain rotation and overrides it, and getRotation returns this value.
     */
    protected float rotationDegrees = 0.0F;
    protected float alpha = 1.0F;
    private boolean alphaSet;
    /**
     * Defaults to true, which makes bind call setClipChildren(false) on the parent so transformed
     * content can draw outside the parent's bounds.
     */
    private boolean clipDisabled = true;
    /**
     * Read when a click happens, so changing it through setAttribute affects click listeners that
     * are already installed without another bind.
     */
    private boolean clickEnabled = true;
    private boolean overlayEnabled;
    private boolean aspectByWidth = false;
    private boolean aspectByHeight = false;
    /**
     * Interval passed to the timer built for action type 3. It defaults to 12 and is replaced when
     * that action's JSON supplies a parsable value.
     */
    private float progressSize = 12.0F;
    private Map<String, TouchBinding> styleMap;
    /**
     * JSON object parsed from the attribute at index 25. After all attributes are applied,
     * applyAttributes stores it into the item data under a fixed key.
     */
    private JSONObject extraJson;
    /**
     * Per-item data supplied to applyAttributes. Expressions in attributes and in some action JSON
     * are resolved against it.
     */
    protected JSONObject itemData;

    /**
     * createView is called from this constructor, so an override runs before the subclass's own
     * field initializers. It can rely only on the fields assigned before it here: context,
     * container, actionMap and background.
     */
    public BaseComponent(Context context, ViewContainer<ViewGroup> viewContainer) {
        this.context = context;
        this.container = viewContainer;
        this.actionMap = new HashMap<>();
        this.background = new GradientDrawable();
        this.view = createView();
        styleMap = new HashMap<>();
    }

    /**
     * Builds a component with no container; findAncestor stops at such a component.
     */
    public BaseComponent(Context context) {
        this(context, null);
    }

    public T getView() {
        return view;
    }

    /**
     * Stores the item data first, so getData returns it even when there are no attributes. Each
     * key's resolved value goes to both setAttribute and the parent's layout attributes, and
     * layout params are set once after the loop.
     */
    public void applyAttributes(JSONObject jsonObject) {
        this.itemData = jsonObject;
        if (attributes == null) {
            return;
        }
        Iterator<String> it = attributes.keys();
        ViewContainer.LayoutAttributes layoutAttributes = null;
        // instanceof is false for null, so a component without a container skips all
        // layout-attribute work and keeps its current layout params.
        if (container instanceof ViewContainer) {
            layoutAttributes = container.applyTransform();
        }
        while (it.hasNext()) {
            String next = it.next();
            // Each value is resolved against the item data before use, so the same attribute map
            // can produce different fields for different items.
            String resolve = ExpressionResolver.resolve(attributes.optString(next), jsonObject);
            setAttribute(next, resolve);
            // The same key and resolved value are offered to the parent's layout attributes, which
            // presumably pick out the layout-related keys themselves.
            if (layoutAttributes != null) {
                layoutAttributes.applyAttribute(context, next, resolve);
            }
        }
        if (layoutAttributes != null) {
            // Building params after the loop makes every layout key visible to a single
            // toLayoutParams call rather than one call per key.
            setLayoutParams(layoutAttributes.toLayoutParams());
        }
        // This merge runs after the loop because extraJson is only assigned when setAttribute
        // meets its key. If that value failed to parse, extraJson is null and nothing is merged.
        if (extraJson != null && itemData != null) {
            String key = decrypt_string.decrypt(new int[]{ 11602, 59, 99, 106, 60 });
            try {
                // JSONObject.put replaces any value already under this key in the item data.
                itemData.put(key, extraJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public JSONObject getData() {
        return itemData;
    }

    /**
     * The order matters: background, padding and visibility come first, then transforms, then
     * listeners and the action handlers built by applyListeners, which need eventDispatcher and
     * actionMap already filled.
     */
    public void bind() {
        applyBackground();
        applyPadding();
        view.setVisibility(visibility);
        applyTransform();
        applyListeners();
        // An existing gesture detector receives onDestroy, onShow and onHide in that order on
        // every bind.
        if (gestureDetector != null) {
            gestureDetector.onDestroy();
            gestureDetector.onShow();
            gestureDetector.onHide();
        }
        // Installing this class as the touch listener means a true return from onTouch consumes
        // the event before the view's own click handling runs.
        view.setOnTouchListener(this);
        updateContentDescription();
        // Clipping is applied to the parent only if the view is already attached to one when bind
        // runs; otherwise the parent's setting is left as it is.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.setClipChildren(!clipDisabled);
        }
        if (extension != null) {
            extension.build();
        }
    }

    /**
     * Each side falls back to defaultPadding. Values are truncated by the int cast, so a side of
     * 10.7 px becomes 10.
     */
    protected void applyPadding() {
        view.setPadding((int) (paddingLeftSet ? paddingLeft : defaultPadding),
                (int) (paddingTopSet ? paddingTop : defaultPadding),
                (int) (paddingRightSet ? paddingRight : defaultPadding),
                (int) (paddingBottomSet ? paddingBottom : defaultPadding));
    }

    /**
     * Only properties whose set flag is true are pushed, so the view keeps its own values for the
     * rest. rotationDegrees is applied last: rotation 30 with rotationDegrees 45 ends at 45.
     */
    private void applyTransform() {
        if (translationXSet) {
            view.setTranslationX(translationX);
        }
        if (translationYSet) {
            view.setTranslationY(translationY);
        }
        if (scaleXSet) {
            view.setScaleX(scaleX);
        }
        if (scaleYSet) {
            view.setScaleY(scaleY);
        }
        if (rotationSet) {
            view.setRotation(rotation);
        }
        if (rotationXSet) {
            view.setRotationX(rotationX);
        }
        if (rotationYSet) {
            view.setRotationY(rotationY);
        }
        if (alphaSet) {
            view.setAlpha(alpha);
        }
        if (rotationDegrees != 0) {
            view.setRotation(rotationDegrees);
        }
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    /**
     * Returns rotationDegrees, not the plain rotation field set by the attribute at index 18.
     */
    public float getRotation() {
        return rotationDegrees;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getDefaultCornerRadius() {
        return defaultCornerRadius;
    }

    /**
     * Wires the click path, creates the handlers for action types 4, 1 with shake, 3, 9 and 10,
     * and fires action 18 at once. The timer and triggers created here are started in onAttach or
     * here, depending on type.
     */
    @Deprecated
    private void applyListeners() {
        view.setVisibility(visibility);
        if (rotationDegrees != 0) {
            view.setRotation(rotationDegrees);
        }
        // A link node with an empty template name takes priority: clicks then go to the
        // ComponentClickListener, and action type 1 gets no click listener here.
        if (linkInfo != null && TextUtils.isEmpty(linkInfo.getTemplateName())) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null && clickEnabled) {
                        clickListener.onClick(BaseComponent.this);
                    }
                }
            });
        } else if (hasAction(1) && !useShakeHandler) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (eventDispatcher != null && clickEnabled) {
                        // The stored node for type 1 is passed with this component as both the
                        // RequestHandler listener and callback.
                        eventDispatcher.handle(actionMap.get(1),
                                BaseComponent.this,
                                BaseComponent.this
                        );
                    }
                }
            });
        }

        if (eventDispatcher != null) {
            // Type 4 alone makes a GestureHandler without a click node. When type 1 also exists,
            // its node is passed along and touch feedback is turned on.
            if (hasAction(4)) {
                if (hasAction(1)) {
                    useTouchFeedback = true;
                    touchHandler = new GestureHandler(context, actionMap.get(4),
                            actionMap.get(1), useTouchFeedback);
                } else {
                    touchHandler = new GestureHandler(context, actionMap.get(4), useTouchFeedback);
                }
            }
        }
        if (eventDispatcher != null) {
            if (hasAction(1) && useShakeHandler) {
                clickHandler = new ClickHandler(context, actionMap.get(1));
            }
        }
        // Runs on every bind, so rebinding fires action type 18 again.
        fireInitEvent();

        if (eventDispatcher != null && hasAction(3)) {
            // When the factory singleton provides no timer factory, action type 3 is silently not
            // scheduled.
            TimerFactory timerFactory = ImageLoaderFactory.getInstance().getTimerFactory();
            if (timerFactory != null) {
                animator = timerFactory.createTimer(context);
                animator.setIntervalMs(progressSize);
                animator.start();
                animator.setListener(new TimerFactory.TickListener() {
                    @Override
                    public void onTick(int i) {
                        // The timer stops on its first tick, so it fires at most once per bind. It
                        // dispatches only when the tick value is 1, the view is shown and a
                        // dispatcher still exists.
                        animator.stop();
                        if (!view.isShown()) {
                            return;
                        }
                        if (eventDispatcher == null) {
                            return;
                        }
                        if (i == 1) {
                            eventDispatcher.handle(actionMap.get(3), BaseComponent.this, BaseComponent.this);
                        }
                    }
                });
            }
        }
        if (eventDispatcher != null && hasAction(9)) {
            // Built here but started only in onAttach, which also checks that the action is still
            // registered.
            intervalTrigger = new IntervalTrigger(context, actionMap.get(9), this);
            intervalTrigger.setListener(eventDispatcher);
        }
        // Unlike the other handlers, this one is created whenever type 10 exists, and it gets
        // whatever dispatcher is current, possibly null. onAttach schedules it.
        if (hasAction(10)) {
            delayedAction = new DelayedAction(context, actionMap.get(10), this);
            delayedAction.setListener(eventDispatcher);
        }
    }

    /**
     * Dispatches action type 18 immediately. One field of its JSON is first resolved against the
     * item data and written back into the same JSON object.
     */
    private void fireInitEvent() {
        if (eventDispatcher == null) {
            return;
        }
        if (!hasAction(18)) {
            return;
        }
        TreeNode treeNode = actionMap.get(18);
        if (treeNode == null) {
            return;
        }
        JSONObject json = treeNode.getJson();
        if (json != null) {
            String key = decrypt_string.decrypt(new int[]{ 51236, 86, 75, 80, 69, 80, 65, 126 });
            String optString = json.optString(key);
            try {
                // The write-back replaces the expression in the stored node, so a later bind
                // resolves the already resolved text rather than the original expression.
                json.put(key, ExpressionResolver.resolve(optString, itemData));
            } catch (JSONException e) {
            }
        }
        eventDispatcher.handle(treeNode, this, this);
    }

    /**
     * Builds the accessibility description from tag, type name and a separator, then either a
     * marker plus one field of action type 1's JSON, or a different marker when type 1 is absent.
     */
    private void updateContentDescription() {
        StringBuilder sb = new StringBuilder();
        // StringBuilder appends the text "null" when tag or typeName is null, so unset names still
        // show up in the description.
        sb.append(tag).append(decrypt_string.decrypt(new int[]{ 26329, 227 }));
        sb.append(typeName).append(decrypt_string.decrypt(new int[]{ 26329, 227 }));
        if (hasAction(1)) {
            sb.append(decrypt_string.decrypt(new int[]{ 30072, 73 }));
            sb.append(decrypt_string.decrypt(new int[]{ 26329, 227 }));
            TreeNode treeNode = actionMap.get(1);
            if (treeNode != null && treeNode.getJson() != null) {
                sb.append(treeNode.getJson().optString(decrypt_string.decrypt(new int[]{ 31356, 8, 5, 12, 25 })));
            }
        } else {
            sb.append(decrypt_string.decrypt(new int[]{ 35322, 202 }));
        }
        view.setContentDescription(sb);
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.callback = lifecycleListener;
    }

    /**
     * The AnimationManager is rebuilt on each attach from the parsed animation info. The delayed
     * action and interval trigger start only if applyListeners created them and their action types
     * are still registered.
     */
    @Override
    public void onAttach() {
        if (animationInfo != null) {
            drawer = new AnimationManager(view, animationInfo);
            drawer.start();
        }
        if (extension != null) {
            extension.start();
        }
        if (callback != null) {
            callback.onAttach();
        }
        if (delayedAction != null && hasAction(10)) {
            delayedAction.schedule();
        }
        if (intervalTrigger != null && hasAction(9)) {
            intervalTrigger.start();
        }
    }

    /**
     * Cancels the animations and the AnimatorBuilder, then notifies the callback; the delayed
     * action and interval trigger are left as they are.
     */
    @Override
    public void onDetach() {
        if (drawer != null) {
            drawer.cancel();
        }
        if (extension != null) {
            extension.cancel();
        }
        if (callback != null) {
            callback.onDetach();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (callback != null) {
            callback.onVisibilityChanged(visible);
        }
    }

    public RequestHandler getEventDispatcher() {
        return eventDispatcher;
    }

    /**
     * Read in applyListeners and onTouch, so it must be set before bind to change whether action
     * type 1 becomes a click listener or a ClickHandler.
     */
    public void setShakeEnabled(boolean shakeEnabled) {
        useShakeHandler = shakeEnabled;
    }


    /**
     * Checks only for the key. A registered type whose node is null still counts, which is why
     * callers like fireInitEvent check the node again.
     */
    public boolean hasAction(int i) {
        return actionMap != null && actionMap.containsKey(i);
    }

    /**
     * Changes only the view, not the visibility field, so the next bind puts the attribute's
     * visibility back.
     */
    public void setVisibility(int i) {
        this.view.setVisibility(i);
    }

    public void setTouchListener(ClickListener clickListener) {
        this.touchListener = clickListener;
    }

    public void setEventDispatcher(RequestHandler requestHandler) {
        this.eventDispatcher = requestHandler;
    }

    public void setAttributes(JSONObject json) {
        this.attributes = json;
    }

    public JSONObject getAttributes() {
        return this.attributes;
    }

    /**
     * Picks a branch by backgroundUrl. An empty URL gives a gradient or solid colour, one prefix
     * names a local drawable resource, and two other prefixes load remotely. Any other non-empty
     * URL applies nothing.
     */
    protected void applyBackground() {
        if (TextUtils.isEmpty(backgroundUrl)) {
            if (useGradient) {
                applyGradient(gradientColors);
            } else {
                background.setColor(backgroundColor);
                setSolidColor(backgroundColor);
            }
        } else if (backgroundUrl.startsWith(decrypt_string.decrypt(new int[]{ 31557, 41, 42, 38, 36, 41, 127, 106, 106 }))) {
            // String.replace removes every occurrence of the prefix, not only the leading one,
            // before the remaining text is used as a resource name.
            String replace = backgroundUrl.replace(decrypt_string.decrypt(new int[]{ 31557, 41, 42, 38, 36, 41, 127, 106, 106 }),
                    decrypt_string.decrypt(new int[]{ 25464 }));
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 has no alpha channel, so decoding keeps transparency only when blur is
                // on and ARGB_4444 is chosen.
                options.inPreferredConfig = blurEnabled ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                InputStream rawStream = context.getResources().openRawResource(ResourceIds.getDrawableId(context, replace));
                Bitmap decodeStream;
                try {
                    decodeStream = BitmapFactory.decodeStream(rawStream, null, options);
                } finally {
                    // The finally block closes the raw stream even when decoding throws.
                    rawStream.close();
                }
                if (blurEnabled) {
                    // If blurring returns null, the unblurred bitmap is used, so a blur failure
                    // still shows the image.
                    Bitmap blur = Dimens.blur(context, decodeStream, (int) blurRadius);
                    if (blur != null) {
                        setBackgroundDrawable(new BitmapDrawable(context.getResources(), blur));
                    } else {
                        setBackgroundDrawable(new BitmapDrawable(context.getResources(), decodeStream));
                    }
                } else {
                    setBackgroundDrawable(new BitmapDrawable(context.getResources(), decodeStream));
                }
            } catch (Throwable th) {
            }
        } else if (backgroundUrl.startsWith(decrypt_string.decrypt(new int[]{ 12943, 231, 251, 251, 255, 181, 160, 160 }))
                || backgroundUrl.startsWith(decrypt_string.decrypt(new int[]{ 48912, 120, 100, 100, 96, 99, 42, 63, 63 }))) {
            loadRemoteImage();
        }
    }

    /**
     * Blurring runs in whatever thread delivers the image callback, and only setting the drawable
     * is posted to the main thread. A null bitmap, or a null blur result, leaves the background
     * unchanged.
     */
    protected void loadRemoteImage() {
        ImageLoaderFactory.getInstance().getImageLoader().load(dataSource, backgroundUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(final Bitmap bitmap) {
                if (bitmap != null) {
                    if (blurEnabled) {
                        Bitmap blur = Dimens.blur(context, bitmap, (int) blurRadius);
                        if (blur != null) {
                            final Bitmap blurred = blur;
                            Dimens.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    setBackgroundDrawable(new BitmapDrawable(blurred));
                                }
                            });
                        }
                    } else {
                        Dimens.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A null gradient applies nothing and leaves the previous background. Colour stop positions
     * need the setColors(int[], float[]) overload, which exists from API 29 (Q); older devices
     * spread the colours evenly.
     */
    protected void applyGradient(ValueParser.GradientInfo gradientInfo) {
        if (gradientInfo == null) {
            return;
        }
        background.setShape(GradientDrawable.RECTANGLE);
        if (gradientInfo != null) {
            background.setOrientation(gradientInfo.orientation);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                background.setColors(gradientInfo.colors, gradientInfo.positions);
            } else {
                background.setColors(gradientInfo.colors);
            }
        }
        // Radii and stroke are reapplied on each call because the shared drawable may have been
        // changed by an earlier solid-colour pass.
        applyCornerRadii();
        background.setStroke((int) strokeWidth, strokeColor);
        view.setBackground(background);
    }

    /**
     * Applies a solid fill, the corner radii and the stroke to the shared drawable, then installs
     * it as the view background.
     */
    protected void setSolidColor(int i) {
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(i);
        applyCornerRadii();
        background.setStroke((int) strokeWidth, strokeColor);
        view.setBackground(background);
    }

    /**
     * GradientDrawable expects x and y radii in the order top-left, top-right, bottom-right,
     * bottom-left. That is why the bottom-right value comes before bottom-left; for example radius
     * 8 with only top-left set to 4 gives {4,4,8,8,8,8,8,8}.
     */
    private void applyCornerRadii() {
        float f = topLeftSet ? topLeftRadius : defaultCornerRadius;
        float f2 = topRightSet ? topRightRadius : defaultCornerRadius;
        float f3 = bottomLeftSet ? bottomLeftRadius : defaultCornerRadius;
        float f4 = bottomRightSet ? bottomRightRadius : defaultCornerRadius;
        background.setCornerRadii(new float[]{ f, f, f2, f2, f4, f4, f3, f3 });
    }

    /**
     * Used by both bitmap paths, so a subclass can override it to put the image somewhere other
     * than the view background.
     */
    protected void setBackgroundDrawable(Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * The params are remembered even when the view is null, so getLayoutParams still returns what
     * was last requested.
     */
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (view != null) {
            view.setLayoutParams(layoutParams);
        }
        this.layoutParams = layoutParams;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLinkInfo(DataTemplate.Node node) {
        this.linkInfo = node;
    }

    public DataTemplate.Node getLinkInfo() {
        return linkInfo;
    }

    public BaseComponent<T> findById(String id) {
        return matchId(id);
    }

    /**
     * Matches only this component. An empty id never matches because an empty tag is excluded
     * first, and subclasses can override this to search further.
     */
    protected BaseComponent<T> matchId(String id) {
        if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, id)) {
            return this;
        }
        return null;
    }

    public BaseComponent<T> findByName(String name) {
        return matchName(name);
    }

    /**
     * Same rule as matchId, but applied to the type name.
     */
    protected BaseComponent<T> matchName(String name) {
        if (!TextUtils.isEmpty(typeName) && TextUtils.equals(typeName, name)) {
            return this;
        }
        return null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ViewContainer getContainer() {
        return container;
    }

    public void setContainer(ViewContainer viewContainer) {
        this.container = viewContainer;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Returns -1 or -2 for the size sentinels; otherwise the pixel size truncated toward zero.
     */
    public int getWidth() {
        return (int) widthValue;
    }

    public int getHeight() {
        return (int) heightValue;
    }

    public TemplateInfo getDataSource() {
        return dataSource;
    }

    public void setDataSource(TemplateInfo templateInfo) {
        this.dataSource = templateInfo;
    }

    /**
     * False only after the attribute at index 62 received one exact value; any other value,
     * including an empty one, keeps it true.
     */
    public boolean isAllowed() {
        return this.enabledFlag;
    }

    /**
     * Used only on the link-node click path set up in applyListeners.
     */
    public void setClickListener(ComponentClickListener eventDispatcher) {
        clickListener = eventDispatcher;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    // Maps an attribute key to its field; event keys are registered as actions.
    public void setAttribute(String key, String value) {
        // An empty or null key is ignored. Otherwise the first switch maps the key to an index and
        // the second applies the value.
        if (!TextUtils.isEmpty(key)) {
            int index = -1;
            // The hash picks a candidate and equals confirms it, so a different key with a
            // colliding hash leaves index at -1 and falls to the default case, which ignores it.
            switch (key.hashCode()) {
                case -1964681502:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 8136, 171, 164, 161, 171, 163, 169, 170, 164, 173 }))) {
                        index = 0;
                        break;
                    }
                    break;
                case -1721943862:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 6002, 6, 0, 19, 28, 1, 30, 19, 6, 23, 42 }))) {
                        index = 1;
                        break;
                    }
                    break;
                case -1721943861:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 47417, 77, 75, 88, 87, 74, 85, 88, 77, 92, 96 }))) {
                        index = 2;
                        break;
                    }
                    break;
                case -1501175880:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 48094, 174, 191, 186, 186, 183, 176, 185, 146, 187, 184, 170 }))) {
                        index = 3;
                        break;
                    }
                    break;
                case -1351184668:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 4316, 179, 178, 152, 185, 176, 189, 165 }))) {
                        index = 4;
                        break;
                    }
                    break;
                case -1337252761:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 32744, 135, 134, 187, 128, 137, 131, 141 }))) {
                        index = 5;
                        break;
                    }
                    break;
                case -1337126126:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 54391, 24, 25, 36, 27, 30, 19, 18 }))) {
                        index = 6;
                        break;
                    }
                    break;
                case -1336288090:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 32067, 44, 45, 23, 42, 46, 38, 49 }))) {
                        index = 7;
                        break;
                    }
                    break;
                case -1335874424:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 29989, 74, 75, 113, 82, 76, 86, 81 }))) {
                        index = 8;
                        break;
                    }
                    break;
                case -1332194002:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 7012, 6, 5, 7, 15, 3, 22, 11, 17, 10, 0 }))) {
                        index = 9;
                        break;
                    }
                    break;
                case -1291329255:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 55360, 37, 54, 37, 46, 52, 51 }))) {
                        index = 10;
                        break;
                    }
                    break;
                case -1267206133:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 35695, 0, 31, 14, 12, 6, 27, 22 }))) {
                        index = 11;
                        break;
                    }
                    break;
                case -1228066334:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 4795, 217, 212, 201, 223, 222, 201, 239, 212, 203, 247, 222, 221, 207, 233, 218, 223, 210, 206, 200 }))) {
                        index = 12;
                        break;
                    }
                    break;
                case -1221029593:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 47425, 41, 36, 40, 38, 41, 53 }))) {
                        index = 13;
                        break;
                    }
                    break;
                case -1081309778:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 5717, 56, 52, 39, 50, 60, 59 }))) {
                        index = 14;
                        break;
                    }
                    break;
                case -1044792121:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 50245, 40, 36, 55, 34, 44, 43, 17, 42, 53 }))) {
                        index = 15;
                        break;
                    }
                    break;
                case -1013407967:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 36305, 190, 191, 149, 190, 166, 191 }))) {
                        index = 16;
                        break;
                    }
                    break;
                case -933876756:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 18313, 235, 232, 234, 226, 238, 251, 230, 252, 231, 237, 205, 251, 232, 254, 232, 235, 229, 236 }))) {
                        index = 17;
                        break;
                    }
                    break;
                case -925180581:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 55010, 144, 141, 150, 131, 150, 135 }))) {
                        index = 18;
                        break;
                    }
                    break;
                case -908189618:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 25023, 204, 220, 222, 211, 218, 231 }))) {
                        index = 19;
                        break;
                    }
                    break;
                case -908189617:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 24942, 29, 13, 15, 2, 11, 55 }))) {
                        index = 20;
                        break;
                    }
                    break;
                case -806339567:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 17341, 205, 220, 217, 217, 212, 211, 218 }))) {
                        index = 21;
                        break;
                    }
                    break;
                case -681357156:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 28036, 240, 246, 237, 227, 227, 225, 246, 194, 241, 234, 231 }))) {
                        index = 22;
                        break;
                    }
                    break;
                case -289173127:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 64613, 8, 4, 23, 2, 12, 11, 39, 10, 17, 17, 10, 8 }))) {
                        index = 23;
                        break;
                    }
                    break;
                case 3355:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 19830, 31, 18 }))) {
                        index = 24;
                        break;
                    }
                    break;
                case 3176990:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 50606, 199, 159, 150, 192 }))) {
                        index = 25;
                        break;
                    }
                    break;
                case 3373707:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 3384, 86, 89, 85, 93 }))) {
                        index = 26;
                        break;
                    }
                    break;
                case 87811796:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 50849, 195, 192, 194, 202, 198, 211, 206, 212, 207, 197, 232, 204, 192, 198, 196, 227, 205, 212, 211 }))) {
                        index = 27;
                        break;
                    }
                    break;
                case 90130308:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 7475, 67, 82, 87, 87, 90, 93, 84, 103, 92, 67 }))) {
                        index = 28;
                        break;
                    }
                    break;
                case 94750088:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 47304, 171, 164, 161, 171, 163 }))) {
                        index = 29;
                        break;
                    }
                    break;
                case 105871684:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 56986, 245, 244, 206, 251, 234 }))) {
                        index = 30;
                        break;
                    }
                    break;
                case 108285963:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 32148, 230, 245, 224, 253, 251 }))) {
                        index = 31;
                        break;
                    }
                    break;
                case 109250890:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 22423, 228, 244, 246, 251, 242 }))) {
                        index = 32;
                        break;
                    }
                    break;
                case 113126854:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 63873, 246, 232, 229, 245, 233 }))) {
                        index = 33;
                        break;
                    }
                    break;
                case 202355100:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 11978, 186, 171, 174, 174, 163, 164, 173, 136, 165, 190, 190, 165, 167 }))) {
                        index = 34;
                        break;
                    }
                    break;
                case 320386138:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 25165, 34, 35, 1, 34, 44, 41, 0, 34, 63, 40 }))) {
                        index = 35;
                        break;
                    }
                    break;
                case 333432965:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 28983, 85, 88, 69, 83, 82, 69, 99, 88, 71, 101, 94, 80, 95, 67, 101, 86, 83, 94, 66, 68 }))) {
                        index = 36;
                        break;
                    }
                    break;
                case 529642498:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 47178, 37, 60, 47, 56, 44, 38, 37, 61 }))) {
                        index = 37;
                        break;
                    }
                    break;
                case 581268560:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 11413, 247, 250, 231, 241, 240, 231, 215, 250, 225, 225, 250, 248, 217, 240, 243, 225, 199, 244, 241, 252, 224, 230 }))) {
                        index = 38;
                        break;
                    }
                    break;
                case 588239831:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 1580, 78, 67, 94, 72, 73, 94, 110, 67, 88, 88, 67, 65, 126, 69, 75, 68, 88, 126, 77, 72, 69, 89, 95 }))) {
                        index = 39;
                        break;
                    }
                    break;
                case 713848971:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 5769, 249, 232, 237, 237, 224, 231, 238, 219, 224, 238, 225, 253 }))) {
                        index = 40;
                        break;
                    }
                    break;
                case 722830999:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 62144, 162, 175, 178, 164, 165, 178, 131, 175, 172, 175, 178 }))) {
                        index = 41;
                        break;
                    }
                    break;
                case 741115130:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 6027, 233, 228, 249, 239, 238, 249, 220, 226, 239, 255, 227 }))) {
                        index = 42;
                        break;
                    }
                    break;
                case 843948038:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 20487, 104, 105, 66, 127, 119, 104, 116, 114, 117, 98 }))) {
                        index = 43;
                        break;
                    }
                    break;
                case 975087886:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 35422, 51, 63, 44, 57, 55, 48, 12, 55, 57, 54, 42 }))) {
                        index = 44;
                        break;
                    }
                    break;
                case 1052832078:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 61270, 34, 36, 55, 56, 37, 58, 55, 34, 51 }))) {
                        index = 45;
                        break;
                    }
                    break;
                case 1087723621:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 54098, 61, 60, 19, 60, 59, 63, 51, 38, 59, 61, 60 }))) {
                        index = 46;
                        break;
                    }
                    break;
                case 1118509956:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 55968, 193, 206, 201, 205, 193, 212, 201, 207, 206 }))) {
                        index = 47;
                        break;
                    }
                    break;
                case 1151851515:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 21665, 192, 207, 200, 204, 192, 213, 206, 211, 242, 196, 213 }))) {
                        index = 48;
                        break;
                    }
                    break;
                case 1158381436:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 59347, 188, 189, 131, 166, 191, 191, 135, 188, 129, 182, 181, 161, 182, 160, 187 }))) {
                        index = 49;
                        break;
                    }
                    break;
                case 1287124693:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 35900, 94, 93, 95, 87, 91, 78, 83, 73, 82, 88, 127, 83, 80, 83, 78 }))) {
                        index = 50;
                        break;
                    }
                    break;
                case 1292595405:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 62668, 174, 173, 175, 167, 171, 190, 163, 185, 162, 168, 133, 161, 173, 171, 169 }))) {
                        index = 51;
                        break;
                    }
                    break;
                case 1301532860:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 48465, 51, 48, 50, 58, 54, 35, 62, 36, 63, 53, 2, 50, 48, 61, 52 }))) {
                        index = 52;
                        break;
                    }
                    break;
                case 1349188574:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 52907, 201, 196, 217, 207, 206, 217, 249, 202, 207, 194, 222, 216 }))) {
                        index = 53;
                        break;
                    }
                    break;
                case 1384173149:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 46635, 89, 68, 95, 74, 95, 78, 115 }))) {
                        index = 54;
                        break;
                    }
                    break;
                case 1384173150:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 1109, 39, 58, 33, 52, 33, 48, 12 }))) {
                        index = 55;
                        break;
                    }
                    break;
                case 1384173151:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 12357, 55, 42, 49, 36, 49, 32, 31 }))) {
                        index = 56;
                        break;
                    }
                    break;
                case 1490730380:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 20276, 91, 90, 103, 87, 70, 91, 88, 88 }))) {
                        index = 57;
                        break;
                    }
                    break;
                case 1671308008:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 60166, 98, 111, 117, 103, 100, 106, 99 }))) {
                        index = 58;
                        break;
                    }
                    break;
                case 1685004456:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 36382, 113, 112, 82, 113, 112, 121, 74, 127, 110 }))) {
                        index = 59;
                        break;
                    }
                    break;
                case 1941332754:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 57852, 138, 149, 143, 149, 158, 149, 144, 149, 136, 133 }))) {
                        index = 60;
                        break;
                    }
                    break;
                case 1970934485:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 3785, 164, 168, 187, 174, 160, 167, 133, 172, 175, 189 }))) {
                        index = 61;
                        break;
                    }
                    break;
                case 1997542747:
                    if (key.equals(decrypt_string.decrypt(new int[]{ 17635, 130, 149, 130, 138, 143, 130, 129, 138, 143, 138, 151, 154 }))) {
                        index = 62;
                        break;
                    }
                    break;
                default:
                    break;
            }
            // Size values that map to -2 and -1 instead of a pixel size
            String wrapContentValue = decrypt_string.decrypt(new int[]{ 20825, 46, 43, 56, 41, 6, 58, 54, 55, 45, 60, 55, 45 });
            String matchParentValue = decrypt_string.decrypt(new int[]{ 12764, 177, 189, 168, 191, 180, 131, 172, 189, 174, 185, 178, 168 });
            // Each case returns at once. A key maps to one field or, for the event cases, to
            // registerAction, and unknown indices do nothing.
            switch (index) {
                case 0:
                    // An unparsable value defaults to true, so malformed input keeps clicks
                    // enabled.
                    clickEnabled = NumberParser.parseBoolean(value, true);
                    return;
                case 1:
                    translationXSet = true;
                    // The value is read as a float defaulting to 0 and converted from dp to
                    // pixels, and the set flag makes applyTransform apply it even when it is 0.
                    translationX = Dimens.dpToPx(context, NumberParser.parseFloat(value, 0.0f));
                    return;
                case 2:
                    translationYSet = true;
                    translationY = Dimens.dpToPx(context, NumberParser.parseFloat(value, 0.0f));
                    return;
                case 3:
                    this.paddingLeft = Dimens.toPx(context, value);
                    this.paddingLeftSet = true;
                    return;
                case 4:
                // These indices name event keys. Their value is action JSON, which registerAction
                // turns into a TreeNode keyed by the event type.
                case 5:
                case 6:
                case 7:
                case 8:
                case 16:
                case 30:
                case 35:
                case 43:
                case 46:
                case 49:
                case 57:
                case 59:
                    registerAction(key, value);
                    return;
                case 9:
                case 50:
                    // Two keys share this handling. A prefixed value switches to a gradient;
                    // anything else is parsed as a colour with 0 (transparent) as the fallback.
                    if (ValueParser.isPrefixed(value)) {
                        this.useGradient = true;
                        this.gradientColors = ValueParser.parseGradient(value);
                        return;
                    }
                    this.backgroundColor = ValueParser.parseColorOr(value, 0);
                    this.useGradient = false;
                    return;
                case 10:
                    // A new touch handler is created from the value each time this key is applied,
                    // replacing any earlier one.
                    this.gestureDetector = TouchEventHandler.create(this, value);
                    return;
                case 11:
                    this.alphaSet = true;
                    // Alpha defaults to 1 (opaque) when the value cannot be parsed.
                    this.alpha = NumberParser.parseFloat(value, 1.0f);
                    return;
                case 12:
                    this.topLeftRadius = Dimens.toPx(context, value);
                    this.topLeftSet = true;
                    return;
                case 13:
                    // The two named values map to the -1 and -2 sentinels; anything else is
                    // converted to pixels. aspectByHeight is set in every case.
                    if (TextUtils.equals(value, matchParentValue)) {
                        this.heightValue = -1.0F;
                    } else if (TextUtils.equals(value, wrapContentValue)) {
                        this.heightValue = -2.0F;
                    } else {
                        this.heightValue = Dimens.toPx(context, value);
                    }
                    this.aspectByHeight = true;
                    return;
                case 14:
                    this.minHeight = Dimens.toPx(context, value);
                    return;
                case 15:
                    this.marginRight = Dimens.toPx(context, value);
                    this.rightSet = true;
                    return;
                case 17:
                case 51:
                    // Both keys feed the same URL field, so the one applied last wins.
                    this.backgroundUrl = value;
                    return;
                case 18:
                    this.rotationSet = true;
                    this.rotation = NumberParser.parseFloat(value, 0.0f);
                    return;
                case 19:
                    this.scaleXSet = true;
                    // A value that fails to parse gives scale 0, and because the set flag is on,
                    // the view is scaled to nothing along that axis.
                    this.scaleX = NumberParser.parseFloat(value, 0.0f);
                    return;
                case 20:
                    this.scaleYSet = true;
                    this.scaleY = NumberParser.parseFloat(value, 0.0f);
                    return;
                case 21:
                    this.defaultPadding = Dimens.toPx(context, value);
                    return;
                case 22:
                    this.styleValue = value;
                    return;
                case 23:
                    this.marginBottom = Dimens.toPx(context, value);
                    this.bottomSet = true;
                    return;
                case 24:
                    this.tag = value;
                    return;
                case 25:
                    // An unparsable value leaves extraJson null, which makes applyAttributes skip
                    // the merge into the item data.
                    this.extraJson = JsonUtils.parseObject(value, (JSONObject) null);
                    return;
                case 26:
                    this.typeName = value;
                    return;
                case 27:
                    // A positive radius turns blur on. A later value of 0 sets the radius to 0 but
                    // does not turn blurEnabled back off.
                    if ((this.blurRadius = NumberParser.parseFloat(value, 0.0f)) > 0.0F) {
                        this.blurEnabled = true;
                    }
                    return;
                case 28:
                    this.paddingTop = Dimens.toPx(context, value);
                    this.paddingTopSet = true;
                    return;
                case 29:
                    this.styleKey = value;
                    return;
                case 31:
                    this.aspectRatio = NumberParser.parseFloat(value, 0.0f);
                    return;
                case 32: {
                    this.scaleXSet = true;
                    this.scaleYSet = true;
                    // The pair supplies X at index 0 and Y at index 1. Unlike the translation
                    // pair, no dp conversion is applied.
                    float[] scales = AnimatorConfigParser.parseFloatPair(value);
                    this.scaleX = scales[0];
                    this.scaleY = scales[1];
                    return;
                }
                case 33:
                    if (TextUtils.equals(value, matchParentValue)) {
                        this.widthValue = -1.0F;
                    } else if (TextUtils.equals(value, wrapContentValue)) {
                        this.widthValue = -2.0F;
                    } else {
                        this.widthValue = Dimens.toPx(context, value);
                    }
                    // Width takes priority in onMeasure, so applying both size keys still makes
                    // the width drive the aspect calculation.
                    this.aspectByWidth = true;
                    return;
                case 34:
                    this.paddingBottom = Dimens.toPx(context, value);
                    this.paddingBottomSet = true;
                    return;
                case 36:
                    this.topRightRadius = Dimens.toPx(context, value);
                    this.topRightSet = true;
                    return;
                case 37:
                    // shouldApply returns false only for one specific value, so an empty or
                    // unrecognised value keeps clipping of the parent turned off.
                    this.clipDisabled = shouldApply(value);
                    return;
                case 38:
                    this.bottomLeftRadius = Dimens.toPx(context, value);
                    this.bottomLeftSet = true;
                    return;
                case 39:
                    this.bottomRightRadius = Dimens.toPx(context, value);
                    this.bottomRightSet = true;
                    return;
                case 40:
                    this.paddingRight = Dimens.toPx(context, value);
                    this.paddingRightSet = true;
                    return;
                case 41:
                    this.strokeColor = ValueParser.parseColor(value);
                    return;
                case 42:
                    this.strokeWidth = Dimens.toPx(context, value);
                    return;
                case 44:
                    this.borderWidth = Dimens.toPx(context, value);
                    this.borderSet = true;
                    return;
                case 45: {
                    this.translationXSet = true;
                    this.translationYSet = true;
                    float[] offsets = AnimatorConfigParser.parseFloatPair(value);
                    // Both offsets are converted from dp to pixels, matching the single-axis
                    // translation keys.
                    this.translationX = Dimens.dpToPx(context, offsets[0]);
                    this.translationY = Dimens.dpToPx(context, offsets[1]);
                    return;
                }
                case 47:
                    try {
                        // Invalid JSON is logged and leaves any previously built AnimatorBuilder
                        // in place.
                        AnimatorConfig animatorConfig = AnimatorConfigParser.parseConfig(new JSONObject(value));
                        this.extension = new AnimatorBuilder(context, this, animatorConfig);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                case 48:
                    // Parsed now but used only in onAttach, where the AnimationManager is built
                    // from it.
                    this.animationInfo = AnimationInfo.parse(value, this);
                    return;
                case 52:
                    this.scaleTypeSet = true;
                    // The scale type is stored for subclasses; nothing in this class applies it to
                    // the view.
                    this.scaleType = parseScaleType(value);
                    return;
                case 53:
                    this.defaultCornerRadius = Dimens.toPx(context, value);
                    return;
                case 54:
                    this.rotationXSet = true;
                    this.rotationX = NumberParser.parseFloat(value, 0.0f);
                    return;
                case 55:
                    this.rotationYSet = true;
                    this.rotationY = NumberParser.parseFloat(value, 0.0f);
                    return;
                case 56:
                    this.rotationDegrees = NumberParser.parseFloat(value, 0.0f);
                    return;
                case 58:
                    this.overlayEnabled = NumberParser.parseBoolean(value, false);
                    return;
                case 60:
                    // Maps the named values to 0, 4 and 8, with two names sharing 8. Any other
                    // value leaves the previous visibility unchanged.
                    if (TextUtils.equals(decrypt_string.decrypt(new int[]{ 28261, 19, 12, 22, 12, 7, 9, 0 }), value)) {
                        this.visibility = 0;
                        return;
                    } else if (TextUtils.equals(decrypt_string.decrypt(new int[]{ 25399, 94, 89, 65, 94, 68, 94, 85, 91, 82 }), value)) {
                        this.visibility = 4;
                        return;
                    } else if (TextUtils.equals(decrypt_string.decrypt(new int[]{ 33983, 216, 208, 209, 218 }), value)
                            || TextUtils.equals(decrypt_string.decrypt(new int[]{ 5989, 13, 12, 1, 1, 0, 11 }), value)) {
                        this.visibility = 8;
                        return;
                    } else {
                        return;
                    }
                case 61:
                    this.elevation = Dimens.toPx(context, value);
                    this.elevationSet = true;
                    return;
                case 62:
                    // enabledFlag is true unless the value matches one exact string, as isAllowed
                    // reports.
                    this.enabledFlag = !TextUtils.equals(value,
                            decrypt_string.decrypt(new int[]{ 20685, 184, 163, 172, 187, 172, 164, 161, 172, 175, 161, 168 }));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Recognises two values and treats every other value as FIT_XY. It also writes the field
     * directly, and value must be non-null because it is dereferenced.
     */
    private ImageView.ScaleType parseScaleType(String value) {
        if (value.equals(decrypt_string.decrypt(new int[]{ 19268, 34, 45, 48 }))) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        } else if (value.equals(decrypt_string.decrypt(new int[]{ 28500, 55, 38, 59, 36 }))) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else {
            scaleType = ImageView.ScaleType.FIT_XY;
        }
        return scaleType;
    }

    /**
     * Empty input yields true; otherwise the result is false only for one exact string. The
     * attribute at index 37 stores this result as clipDisabled.
     */
    private boolean shouldApply(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        return !TextUtils.equals(value, decrypt_string.decrypt(new int[]{ 6395, 147, 146, 159, 159, 158, 149 }));
    }

    /**
     * Empty JSON is ignored. The event name gives the type, and when the dispatcher is a usable
     * RequestDispatcher the whole JSON is stored on one node; otherwise putAction splits out the
     * linked nodes. Malformed JSON is dropped silently.
     */
    protected void registerAction(String eventName, String json) {
        TreeNode treeNode;
        if (!TextUtils.isEmpty(json)) {
            if (actionMap != null) {
                try {
                    int type = EventType.parse(eventName).getType();
                    treeNode = new TreeNode();
                    treeNode.setLevel(type);
                    treeNode.setConfig(this);
                    JSONObject jsonObject = new JSONObject(json);
                    // For type 3 the interval is read from the JSON and resolved against the
                    // current item data. A non-numeric result falls back to 12, so the one-shot
                    // timer still gets an interval.
                    if (type == 3) {
                        String key = decrypt_string.decrypt(new int[]{ 6900, 135, 156, 149, 159, 145, 181, 153, 132, 152, 157, 128, 129, 144, 145 });
                        try {
                            this.progressSize = Float.parseFloat(ExpressionResolver.resolve(jsonObject.optString(key), itemData));
                        } catch (NumberFormatException e) {
                            this.progressSize = 12f;
                        }
                    }
                    // Whether eventDispatcher is already set while attributes are applied decides
                    // the storage form, so calling setEventDispatcher before applyAttributes
                    // changes how action JSON is kept.
                    if (eventDispatcher instanceof RequestDispatcher) {
                        if (((RequestDispatcher) eventDispatcher).isUsable()) {
                            treeNode.setJson(jsonObject);
                            actionMap.put(type, treeNode);
                            return;
                        }
                    }
                    putAction(type, jsonObject, treeNode);
                } catch (JSONException e2) {
                }
            }
        }
    }

    /**
     * Builds a small node graph: one sub-object becomes the next node and another becomes the
     * parent node. Both carry this component as config, and the full JSON stays on the main node.
     */
    @Deprecated
    protected void putAction(int i, JSONObject jsonObject, TreeNode treeNode) {
        String nextKey = decrypt_string.decrypt(new int[]{ 54839, 68, 66, 84, 84, 82, 68, 68 });
        JSONObject optJSONObject = jsonObject.optJSONObject(nextKey);
        if (optJSONObject != null) {
            TreeNode treeNode2 = new TreeNode();
            treeNode2.setJson(optJSONObject);
            treeNode2.setConfig(this);
            treeNode.setNext(treeNode2);
        }
        String parentKey = decrypt_string.decrypt(new int[]{ 27681, 71, 64, 72, 77 });
        JSONObject optJSONObject2 = jsonObject.optJSONObject(parentKey);
        if (optJSONObject2 != null) {
            TreeNode treeNode3 = new TreeNode();
            treeNode3.setJson(optJSONObject2);
            treeNode3.setConfig(this);
            treeNode.setParent(treeNode3);
        }
        treeNode.setJson(jsonObject);
        this.actionMap.put(i, treeNode);
    }

    /**
     * If no callback is set yet, the flag stays false, so a later first-attach call made after
     * setLifecycleListener still reaches the callback.
     */
    @Override
    public void onFirstAttach() {
        if (callback != null && !firstAttachFlag) {
            firstAttachFlag = true;
            callback.onFirstAttach();
        }
    }

    @Override
    public void onLastDetach() {
        // Same rule as onFirstAttach: the guard is set only when the callback actually receives
        // the call.
        if (callback != null && !detachedFlag) {
            detachedFlag = true;
            callback.onLastDetach();
        }
    }

    // Derives one dimension from the other when an aspect ratio is set.
    @Override
    public int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When both width and height keys were applied, width drives the result. A positive ratio
        // turns the given side into an exact spec for the
        // other side. By width: width 300 and ratio 1.5 give an exact height of 200. By height:
        // height 200 and ratio 1.5 give an exact width of 300. Fractions are truncated by the int
        // cast.
        if (aspectRatio > 0) {
            // Width-driven: with width 300 and ratio 1.5 the height spec becomes EXACTLY 200,
            // whatever height spec came in.
            if (aspectByWidth) {
                int size = View.MeasureSpec.getSize(widthMeasureSpec);
                if (aspectRatio != 0) {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (size / aspectRatio), View.MeasureSpec.EXACTLY);
                }
            } else if (aspectByHeight) {
                // Height-driven: with height 200 and ratio 1.5 the width spec becomes EXACTLY 300.
                int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
                if (aspectRatio != 0) {
                    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (size2 * aspectRatio), View.MeasureSpec.EXACTLY);
                }
            }
        }
        // The measure callback fires on the first measure that has a callback set, not on every
        // pass.
        if (callback != null && !measuredFlag) {
            measuredFlag = true;
            callback.onMeasure();
        }
        // The specs come back as a two-element array, width first, so the caller measures with the
        // adjusted values.
        return new int[]{ widthMeasureSpec, heightMeasureSpec };
    }

    @Override
    public void onLayout(int left, int top, int right, int bottom) {
        // The layout callback fires once, on the first layout that has a callback set; the bounds
        // are not passed on.
        if (callback != null && !layoutFinished) {
            layoutFinished = true;
            callback.onLayout();
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Unlike the measure and layout hooks, this forwards on every draw, so the callback's
        // onDraw runs each frame.
        if (callback != null) {
            callback.onDraw();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, RippleView rippleParams) {
        // Ripple drawing happens only after onAttach has built an AnimationManager from parsed
        // animation info.
        if (drawer != null) {
            drawer.drawRipple(canvas, rippleParams);
        }
    }

    @Override
    public void drawExtension(Canvas canvas) {
        if (extension != null) {
            extension.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Size changes go to both the animation manager and the AnimatorBuilder so they can
        // recompute geometry from the new width and height.
        if (drawer != null) {
            drawer.onSizeChanged(w, h);
        }
        if (extension != null) {
            extension.onSizeChanged(w, h);
        }
    }

    @Override
    public void onActionChanged(TreeNode treeNode) {
        // Any non-null node with JSON first stops the one-shot timer of action type 3.
        if (treeNode != null && treeNode.getJson() != null) {
            if (animator != null) {
                animator.stop();
            }
            // Only one exact field value triggers hiding. This view becomes GONE, and the
            // component named by another field of the node is looked up from the root container
            // and hidden too.
            if (TextUtils.equals(treeNode.getJson().optString(decrypt_string.decrypt(new int[]{ 59888, 132, 137, 128, 149 })), decrypt_string.decrypt(new int[]{ 9034, 37, 36, 14, 35, 57, 39, 35, 57, 57 }))) {
                String optString = treeNode.getJson().optString(decrypt_string.decrypt(new int[]{ 41767, 73, 72, 67, 66, 110, 67 }));
                setVisibility(8);
                ViewContainer parent = (ViewContainer) findAncestor(this);
                // The root is stored even when it is null, replacing any earlier value.
                this.parentContainer = parent;
                if (!TextUtils.isEmpty(optString) && parent != null) {
                    BaseComponent found = parent.findById(optString);
                    if (found != null) {
                        found.setVisibility(8);
                    }
                }
            }
        }
    }

    // Walks up the container chain to the root container.
    public BaseComponent findAncestor(BaseComponent baseComponent) {
        // Recursion ends at the first component with no container, which is returned only if it is
        // itself a ViewContainer. For leaf to A to root, the result is root; a leaf with no
        // container gives null.
        if (baseComponent.getContainer() == null) {
            return (baseComponent instanceof ViewContainer) ? baseComponent : null;
        }
        return findAncestor(baseComponent.getContainer());
    }

    /**
     * Resets only the gesture handler. Timers, triggers and animations are untouched here.
     */
    public void release() {
        if (touchHandler != null) {
            touchHandler.reset();
        }
    }

    /**
     * The base returns null. Subclasses override this to supply the view, and the constructor
     * calls it once.
     */
    public T createView() {
        return null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is MotionEvent.ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL, so the press
        // hooks also end on a cancelled gesture.
        switch (motionEvent.getAction()) {
            case 0:
                onPressDown();
                break;
            case 1:
            case 3:
                onPressUp();
                break;
        }
        // The touch listener sees every event, whichever handler later consumes it.
        if (touchListener != null) {
            touchListener.onTouch(this, motionEvent);
        }
        // Action type 17 is dispatched on each ACTION_DOWN, independent of what the rest of this
        // method returns.
        if (hasAction(17) && motionEvent.getAction() == 0 && eventDispatcher != null) {
            eventDispatcher.handle(actionMap.get(17), this, this);
        }
        // Handlers are tried in a fixed order: the shake ClickHandler, then GestureHandler, then
        // the gesture detector. The first one present decides the return value.
        if (hasAction(1) && useShakeHandler) {
            if (eventDispatcher != null && clickHandler != null) {
                return clickHandler.onTouch(eventDispatcher, this, motionEvent);
            }
        }
        if (eventDispatcher != null && touchHandler != null) {
            return touchHandler.onTouch(eventDispatcher, this, motionEvent);
        }
        if (gestureDetector != null) {
            return gestureDetector.onTouch(motionEvent);
        }
        // Returning false lets the view run its own touch handling, including any click listener
        // set in applyListeners.
        return false;
    }

    /**
     * Empty hook for subclasses, called on ACTION_DOWN before any listener or handler.
     */
    protected void onPressDown() {
    }

    /**
     * Empty hook for subclasses, called on ACTION_UP and ACTION_CANCEL.
     */
    protected void onPressUp() {
    }

    /**
     * Returns 0 when the view is not a RippleView; otherwise it reports the view's current ripple
     * value.
     */
    public float getRipple() {
        if (this.view instanceof RippleView) {
            return ((RippleView) this.view).getRipple();
        }
        return 0f;
    }

    /**
     * Returns 0 when the view is not a RippleView; otherwise it reports the view's current shine
     * value.
     */
    public float getShine() {
        if (view instanceof RippleView) {
            return ((RippleView) this.view).getShine();
        }
        return 0f;
    }
}
