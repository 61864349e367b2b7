package com.qq.e.dl.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import com.qq.ads.comm.plugin.util.ListUtils;
import com.qq.e.dl.ResourceLoader;
import com.qq.e.dl.DlCallback;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.DataSource;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.gesture.ActionItem;
import com.qq.e.dl.layout.container.ViewContainer;
import com.qq.e.dl.layout.measure.MeasureHelper;
import com.qq.e.dl.layout.style.BackgroundStyle;
import com.qq.e.dl.layout.render.ComponentContainer;
import com.qq.e.dl.model.Animation2;
import com.qq.e.dl.model.ComponentData;
import com.qq.e.dl.model.EventConfig;
import com.qq.e.dl.model.ViewConfig;
import com.qq.e.dl.runtime.ScreenUtil;
import com.qq.e.dl.trail.TrailRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A node of a rendered template: its view (V), the model placing its children (L), its layout
 * attributes, and its actions and events. Attributes come from the template's constants and from
 * its data expressions evaluated against the data bound to the node; each one goes through
 * applyAttribute, which subclasses extend for their own attributes.
 */
public abstract class Component<L extends ContainerModelBase<V>, V extends View> {

    public interface ComponentCreator {
        Component create(RenderContext renderContext);
    }

    // The host's answer to the actions of the nodes (clicks, scrolls, exposure)
    public interface GestureListener {
        boolean onIntercept(Component component, ActionItem item);

        void onViewShown(Component component, ActionItem item);

        void onClick(Component component, ActionItem item);

        void onScroll(Component component, ActionItem item, float value);
    }

    // The host's answer to the events of the nodes
    public interface ViewEventListener {
        void onEvent(Component component, ActionItem item);
    }

    public interface ItemChangeListener {
        void onItemChanged(Component component, int index, int itemIndex);
    }

    // action type of a tap
    private static final int ACTION_TAP = 1;

    protected final RenderContext renderContext;
    protected final LayoutAttributes attributes = new LayoutAttributes();
    protected final BackgroundStyle backgroundStyle = new BackgroundStyle(attributes);
    protected V view;
    protected L model;
    protected GestureListener gestureListener;
    protected ViewEventListener eventListener;
    // The host's callback of the render, for nodes reporting their state
    protected final DlCallback reporter;
    private final NodeUpdater updater = new NodeUpdater(this);
    private final List<ActionItem> actions = new ArrayList<>();
    private final List<Animation2> templateAnimations = new ArrayList<>();
    private ComponentData data;
    private ViewContainer parent;
    private ComponentContainer container;
    private ItemChangeListener itemChangeListener;
    private JSONObject scope;
    private int index = -1;
    private int state;
    private int[] padding;
    private final EdgeAttributes edges = new EdgeAttributes();
    private MeasureHelper<V> measureHelper;

    public Component(RenderContext renderContext) {
        this.renderContext = renderContext;
        this.reporter = renderContext.getReporter();
    }

    protected abstract V createView(RenderContext renderContext);

    protected abstract L createModel();

    /**
     * Builds the view and binds the template's node: its constants at once, its data when data
     * comes (a node the template binds lazily waits for it, see NodeUpdater).
     */
    public void init(ComponentData data, ViewFactory factory) {
        this.data = data;
        initialize();
        updater.setContainer(parent);
        onInit();
        prepareDraw();
        updater.bindModel(data);
        if (data.anims != null && container != null) {
            container.getAnimations().add(data.anims, this);
        }
    }

    protected void onInit() {
    }

    // Builds the node's view and model, without template data (a node that another node wraps)
    public void initialize() {
        view = createView(renderContext);
        model = createModel();
        if (view instanceof ViewChildHost) {
            ((ViewChildHost) view).bindNode(this);
        }
    }

    // The template binds this node lazily: its data is held back until it comes
    public boolean isDeferredBind() {
        return updater.getState() == 1;
    }

    // The whole template is rendered
    public void onRendered() {
    }

    protected void prepareDraw() {
    }

    // Undoes what binding made of the node, before it is bound again
    public void reset() {
        actions.clear();
        if (model != null) {
            model.reset();
        }
    }

    /**
     * Binds a template node: its constant attributes, its actions and, with data, its data
     * attributes. A lazily bound node gets here once its data is there.
     */
    public void updateModel(ComponentData data, JSONObject json) {
        if (data == null) {
            return;
        }
        this.data = data;
        scope = json;
        for (Map.Entry<String, ? extends ActionData> e : data.jsonSources.entrySet()) {
            applyAttribute(e.getKey(), e.getValue());
        }
        bindActions(json);
        applyData(json);
        onAttributesApplied();
        onBind();
    }

    // The node is bound (its constants, actions and data applied)
    protected void onBind() {
    }

    // New data for the node (containers hand it to their children first)
    public void updateData(JSONObject json) {
        if (json == null || json.length() <= 0 || data == null || updater.mergeData(json)) {
            return;
        }
        scope = json;
        applyData(json);
        actions.clear();
        bindActions(json);
        onAttributesApplied();
    }

    // Data added to the node's current data: merged into it, then applied
    public void mergeData(JSONObject json) {
        updateData(scope == null ? json : ListUtils.mergeJson(ListUtils.copy(scope), json));
    }

    private void applyData(JSONObject json) {
        if (json == null) {
            return;
        }
        for (Map.Entry<String, DataSource> e : data.dataSources.entrySet()) {
            Object value = e.getValue().asObject(json);
            if (value != null) {
                applyAttribute(e.getKey(), ExpressionParser.parseConstant(value));
            }
        }
    }

    // The template's actions, their arguments filled in from the data
    private void bindActions(JSONObject json) {
        if (data.actions == null) {
            return;
        }
        for (ViewConfig config : data.actions) {
            if (config == null) {
                continue;
            }
            JSONObject params = copy(config.data);
            if (config.components != null && json != null) {
                for (Map.Entry<String, DataSource> e : config.components.entrySet()) {
                    put(params, e.getKey(), e.getValue().asObject(json));
                }
            }
            ActionItem item = new ActionItem(config.type, config.name, params);
            item.extra = config.extra;
            actions.add(item);
        }
        bindClickAction();
    }

    /**
     * Handles one attribute; false when the node has no such attribute. The base knows the layout
     * attributes; subclasses handle theirs and hand the others on.
     */
    protected boolean applyAttribute(String name, ActionData value) {
        return attributes.setAttribute(name, value);
    }

    // After attributes changed: the view takes its padding and, in its parent, its layout
    protected void onAttributesApplied() {
        if (view == null) {
            return;
        }
        View parentView = view.getParent() instanceof View ? (View) view.getParent() : null;
        int width = parentView == null || parentView.getWidth() <= 0 ? ScreenUtil.getScreenWidth() : parentView.getWidth();
        int height = parentView == null || parentView.getHeight() <= 0 ? ScreenUtil.getScreenHeight() : parentView.getHeight();
        attributes.updateSize(width, height);
        if (model != null) {
            model.onSizeChanged(width, height);
        }
        if (padding == null) {
            int all = attributes.getPaddingValue();
            view.setPadding(side(attributes.getPaddingLeft(), all), side(attributes.getPaddingTop(), all),
                    side(attributes.getPaddingRight(), all), side(attributes.getPaddingBottom(), all));
        }
        if (parent != null && parentView != null) {
            view.setLayoutParams(parent.getModel().createLayoutParams(attributes));
        }
        attributes.clearChanged();
    }

    private static int side(int value, int all) {
        return value > 0 ? value : all;
    }

    // Taps on the node go to the host's listener with the node's tap actions: reported (onClick),
    // then run (onIntercept runs the action the item names)
    protected void bindClickAction() {
        if (view == null || !hasAction(ACTION_TAP)) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GestureListener listener = gestureListener;
                if (listener == null) {
                    return;
                }
                for (ActionItem item : new ArrayList<>(actions)) {
                    if (item.type == ACTION_TAP) {
                        listener.onClick(Component.this, item);
                        listener.onIntercept(Component.this, item);
                    }
                }
            }
        });
    }

    private boolean hasAction(int type) {
        for (ActionItem item : actions) {
            if (item.type == type) {
                return true;
            }
        }
        return false;
    }

    // The host's listener for the actions, handed down the tree
    public void dispatchLayoutChange(GestureListener listener) {
        gestureListener = listener;
        bindClickAction();
        onRefresh();
    }

    protected void onRefresh() {
    }

    // The host's listener for the events, handed down the tree
    public void dispatchTouchEvent(ViewEventListener listener) {
        eventListener = listener;
    }

    // An attribute set from outside (a script or the host): the value is the data given
    public void dispatchJsonAction(String action, JSONObject data) {
        if (applyAttribute(action, ExpressionParser.parseConstant(data))) {
            onAttributesApplied();
        }
    }

    // Fires the template's events of that name, with their arguments filled in from the node's data
    public void dispatchEvent(String name, JSONObject params) {
        ViewEventListener listener = eventListener;
        if (listener == null || data == null || data.events == null) {
            return;
        }
        for (EventConfig event : data.events) {
            if (event == null || !event.name.equals(name)) {
                continue;
            }
            JSONObject args = copy(params);
            if (event.args != null && scope != null) {
                for (Map.Entry<String, DataSource> e : event.args.entrySet()) {
                    put(args, e.getKey(), e.getValue().asObject(scope));
                }
            }
            ActionItem item = new ActionItem(event.type, event.name, args);
            item.extra = event.extra;
            listener.onEvent(this, item);
        }
    }

    // The node's view (or a parent) changed visibility: once it is shown, the host hears of each
    // of the node's actions
    public void onViewVisibilityChanged(View changedView, int visibility) {
        GestureListener listener = gestureListener;
        if (listener == null || visibility != View.VISIBLE || view == null || !view.isShown()) {
            return;
        }
        for (ActionItem item : new ArrayList<>(actions)) {
            listener.onViewShown(this, item);
        }
    }

    // Lazily bound data applied: hooks for subclasses, then a new layout pass
    protected void onDataApplied() {
    }

    protected void onLayoutChanged() {
        if (view != null) {
            view.requestLayout();
        }
    }

    public void draw(Canvas canvas) {
        drawChildren(canvas);
    }

    public void drawChildren(Canvas canvas) {
    }

    public V getView() {
        return view;
    }

    public L getModel() {
        return model;
    }

    public RenderContext getRenderContext() {
        return renderContext;
    }

    public LayoutAttributes getAttributes() {
        return attributes;
    }

    public List<ActionItem> getActions() {
        return actions;
    }

    // How the node's view measures itself by the node's size attributes
    public MeasureHelper<V> getMeasureHelper() {
        if (measureHelper == null) {
            measureHelper = new MeasureHelper<>(this);
        }
        return measureHelper;
    }

    // The trail a gesture of the node draws over it: the engine runs no node gestures, so none
    public TrailRenderer getTrailRenderer() {
        return null;
    }

    // Taps reach the host only while the node's view takes them
    public boolean isClickEnabled() {
        return view != null && view.isEnabled();
    }

    // Shown: the node has a view and it and its ancestors are visible
    public boolean isShown() {
        return view != null && view.isShown();
    }

    NodeUpdater getUpdater() {
        return updater;
    }

    public ViewContainer getParent() {
        return parent;
    }

    public void setParent(ViewContainer parent) {
        this.parent = parent;
    }

    public ComponentContainer getContainer() {
        return container;
    }

    public void setContainer(ComponentContainer container) {
        this.container = container;
    }

    // The node's play state, as the node and its template set it (0 stopped)
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemChangeListener(ItemChangeListener listener) {
        this.itemChangeListener = listener;
    }

    // In the view tree: a lazily bound node's data is applied at once then
    public boolean isAttached() {
        return view != null && view.getParent() != null;
    }

    public boolean isVisible() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    // An animation whose values hold data expressions: resolveAnimationValues fills them in
    public void addTemplateAnimation(Animation2 animation) {
        templateAnimations.add(animation);
    }

    public JSONArray resolveAnimationValues(Animation2 animation) {
        if (!templateAnimations.contains(animation) || scope == null) {
            return animation.values;
        }
        JSONArray values = new JSONArray();
        for (int i = 0; i < animation.values.length(); i++) {
            Object value = ExpressionParser.parse(animation.values.opt(i)).asObject(scope);
            values.put(value == null ? JSONObject.NULL : value);
        }
        return values;
    }

    // The animated properties (null leaves an axis as it is)
    public void setAlpha(Float alpha) {
        if (view != null && alpha != null) {
            view.setAlpha(alpha);
        }
    }

    public void setTranslation(Float x, Float y) {
        if (view == null) {
            return;
        }
        if (x != null) {
            view.setTranslationX(x);
        }
        if (y != null) {
            view.setTranslationY(y);
        }
    }

    public void setScale(Float x, Float y) {
        if (view == null) {
            return;
        }
        if (x != null) {
            view.setScaleX(x);
        }
        if (y != null) {
            view.setScaleY(y);
        }
    }

    public void setRotation(Float degrees) {
        if (view != null && degrees != null) {
            view.setRotation(degrees);
        }
    }

    public void setRotationX(Float degrees) {
        if (view != null && degrees != null) {
            view.setRotationX(degrees);
        }
    }

    public void setRotationY(Float degrees) {
        if (view != null && degrees != null) {
            view.setRotationY(degrees);
        }
    }

    public void setBackgroundColor(int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    // Nodes showing text take it; others have no text colour
    public void setTextColor(Integer color) {
    }

    // Nodes showing a number (a progress) take it; others have none
    public void setIntValue(Integer value) {
    }

    // A background gradient as StyleParser.parseArrayAsync gives it: [colours, shape, stops, ...]
    public void setGradient(Object[] gradient) {
        if (view == null || gradient == null || !(gradient[0] instanceof int[])) {
            return;
        }
        int[] colors = (int[]) gradient[0];
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        if (gradient.length > 2 && gradient[2] instanceof float[]
                && ((float[]) gradient[2]).length == colors.length && Build.VERSION.SDK_INT >= 29) {
            drawable.setColors(colors, (float[]) gradient[2]);
        }
        view.setBackground(drawable);
    }

    // A background of that colour drawn as the node's own drawable (views whose setBackgroundColor
    // hands the colour here)
    public void applyBackgroundColor(int color) {
        if (view != null) {
            view.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, color}));
        }
    }

    // A background image by URL: the host's loader gives the bitmap, which becomes the background
    protected void setBackgroundImage(String url) {
        ResourceLoader loader = renderContext.getResourceLoader();
        if (loader == null || url == null) {
            return;
        }
        loader.load(url, new ResourceLoader.Callback() {
            @Override
            public void onLoaded(String loadedUrl, Object data) {
                if (view != null && data instanceof Bitmap) {
                    view.setBackground(new BitmapDrawable(view.getResources(), (Bitmap) data));
                }
            }

            @Override
            public void onFailed(String path, int code, Exception exception) {
            }
        });
    }

    // A text shadow [dx, dy, radius, colour]: nodes showing text take it
    public void setShadow(int[] shadow) {
    }

    // Per-edge padding attributes, for a node that pads a view of its own (a wrapped text)
    public EdgeAttributes getPadding() {
        return edges;
    }

    public void setPadding(int[] padding) {
        this.padding = padding;
        if (view != null && padding != null && padding.length >= 4) {
            view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
    }

    private static JSONObject copy(JSONObject source) {
        JSONObject copy = new JSONObject();
        if (source != null) {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(copy, key, source.opt(key));
            }
        }
        return copy;
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.putOpt(key, value);
        } catch (JSONException ignored) {
            // a non-finite number: left out
        }
    }
}
