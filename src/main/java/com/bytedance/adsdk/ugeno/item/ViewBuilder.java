/*
 * Builds a tree of BaseComponent views from a DataTemplate and keeps it bound to JSON data.
 * createView and createRootView parse a template and recurse through buildChildView or buildView.
 * These look up a factory by node type, resolve every attribute expression against rootData, and
 * feed layout attributes to the parent container. A child-less container of one specific type
 * takes all named child templates instead of its own children. applyAttributes then wires
 * listeners and calls bind down the tree, while rebind swaps rootData and reapplies values through
 * updateData and applyAttributes.
 */
package com.bytedance.adsdk.ugeno.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.container.ViewContainer;
import com.bytedance.adsdk.ugeno.it.fetch.RequestDispatcher;
import com.bytedance.adsdk.ugeno.expression.ExpressionResolver;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ViewBuilder {
    private final Context context;
    /**
     * Constant values passed to every RequestDispatcher that setAdapter creates.
     */
    private final boolean enabled = true;
    private final boolean flag = false;
    private TemplateInfo templateInfo;
    private JSONObject data;
    /**
     * Expressions in ids and attributes are resolved against this; bindTemplate, createView and
     * rebind replace it.
     */
    private JSONObject rootData;
    /**
     * The latest parsed template. buildChildView reads it on every call, and buildView reads it
     * only for the fallback container, so one of the create methods must run first.
     */
    private DataTemplate parsedTree;
    /**
     * Only setAdapter assigns this, always with a RequestDispatcher, so the instanceof checks fail
     * only while it is still null.
     */
    private RequestHandler callback;
    private ClickListener clickListener;
    private ComponentClickListener eventDispatcher;
    /**
     * Recursive build calls also write this, but createView, createRootView and buildFromNode
     * overwrite it with the top component afterwards.
     */
    private BaseComponent<View> rootView;
    private LifecycleListener lifecycle;
    private String templateId;

    public ViewBuilder(Context context) {
        this.context = context;
    }

    /**
     * A null template clears templateInfo but keeps the previous rootData.
     */
    public void bindTemplate(String id, TemplateInfo template) {
        this.templateInfo = template;
        this.templateId = id;
        if (template != null) {
            this.rootData = this.templateInfo.getData();
        }
    }

    /**
     * The DataTemplate constructor receives data in its config position and config as dataSource,
     * so mergeData draws from config here.
     */
    public BaseComponent<View> createView(JSONObject json, JSONObject data, JSONObject config) {
        this.rootData = data;
        if (lifecycle != null) {
            lifecycle.onBeforeCreate();
        }
        parsedTree = new DataTemplate(json, data, config);
        // Keeps the dispatcher's version equal to the newly parsed template's name.
        if (callback instanceof RequestDispatcher) {
            ((RequestDispatcher) callback).setVersion(parsedTree.getName());
        }
        rootView = buildChildView(parsedTree.parseRoot(), null);
        if (lifecycle != null) {
            lifecycle.onCreated();
            if (rootView != null) {
                rootView.setLifecycleListener(lifecycle);
            }
        }
        // Resolves attributes again, attaches listeners and binds the whole tree; createRootView
        // does not do this step.
        applyAttributes(rootView);
        return rootView;
    }

    public BaseComponent<View> buildChildView(DataTemplate.Node data, BaseComponent<View> parent) {
        // Returns null for a null node, an unregistered type or a factory that yields nothing;
        // callers skip null.
        if (!DataTemplate.hasData(data)) {
            return null;
        }
        ViewContainer.LayoutAttributes layoutAttrs = null;
        String name = data.getType();
        ViewFactory variant = ComponentRegistry.getFactory(name);
        String logTag = decrypt_string.decrypt(new int[]{64692, 225, 243, 224, 209, 217, 196, 216, 213, 192, 209, 241, 218, 211, 221, 218, 209});
        if (variant == null) {
            Log.d(logTag, decrypt_string.decrypt(new int[]{58309, 171, 170, 177, 229, 163, 170, 176, 171, 161, 229, 166, 170, 168, 181, 170, 171, 160, 171, 177, 229}) + name);
            return null;
        }
        BaseComponent<View> view = variant.create(context);
        if (view == null) {
            return null;
        }
        JSONObject attributes = data.getAttributes();
        // The component tag is the node id resolved against rootData.
        view.setTag(ExpressionResolver.resolve(data.getId(), rootData));
        view.setTypeName(name);
        view.setAttributes(attributes);
        view.setLinkInfo(data);
        // Enables the view according to the template's flagged state, so parsedTree must be
        // non-null.
        view.setEnabled(parsedTree.isFlagged());
        view.setDataSource(templateInfo);
        Iterator<String> iterator = attributes.keys();
        // The parent's applyTransform gives a holder that collects each resolved attribute and
        // becomes this view's layout params.
        if (parent instanceof ViewContainer) {
            ViewContainer container = (ViewContainer) parent;
            layoutAttrs = container.applyTransform();
            view.setContainer(container);
        }
        while (iterator.hasNext()) {
            String key = iterator.next();
            String resolve = ExpressionResolver.resolve(attributes.optString(key), rootData);
            view.setAttribute(key, resolve);
            if (layoutAttrs != null) {
                layoutAttrs.applyAttribute(context, key, resolve);
            }
        }
        if (layoutAttrs != null) {
            view.setLayoutParams(layoutAttrs.toLayoutParams());
        }
        if (view instanceof ViewContainer) {
            List<DataTemplate.Node> children = data.getChildren();
            // A child-less container of one specific type is filled from every named child
            // template, added without layout params, and returned early, so rootView is not
            // updated on this path.
            if (children == null || children.size() <= 0) {
                if (TextUtils.equals(view.getTypeName(), decrypt_string.decrypt(new int[]{24833, 83, 100, 98, 120, 98, 109, 100, 115, 77, 96, 120, 110, 116, 117}))) {
                    List<DataTemplate.Node> childrenData = parsedTree.parseChildren();
                    if (childrenData != null && childrenData.size() > 0) {
                        for (DataTemplate.Node child : childrenData) {
                            BaseComponent<View> childView = buildChildView(child, view);
                            if (childView != null && childView.isAllowed()) {
                                ((ViewContainer) view).addChild(childView);
                            }
                        }
                    }
                }
                return view;
            }
            // Another specific container type logs an error unless it has exactly one child, but
            // all of its children are still added.
            if (TextUtils.equals(view.getTypeName(), decrypt_string.decrypt(new int[]{38887, 180, 144, 142, 151, 130, 149}))
                    && children.size() != 1) {
                Log.e(logTag, decrypt_string.decrypt(new int[]{7682, 81, 117, 107, 114, 103, 112, 34, 111, 119, 113, 118, 34, 96, 103, 34, 109, 108, 110, 123, 34, 109, 108, 103, 34, 117, 107, 102, 101, 103, 118}));
            }
            // Children are added with the layout params set during their own build; buildView adds
            // them without params.
            for (DataTemplate.Node child : children) {
                BaseComponent<View> childView = buildChildView(child, view);
                if (childView != null && childView.isAllowed()) {
                    ((ViewContainer) view).addChild(childView, childView.getLayoutParams());
                }
            }
        }
        this.rootView = view;
        return view;
    }

    /**
     * Uses the rootData from bindTemplate as config and no dataSource, so no merging happens, and
     * applyAttributes is not run.
     */
    public BaseComponent<View> createRootView(JSONObject json) {
        if (lifecycle != null) {
            lifecycle.onBeforeCreate();
        }
        parsedTree = new DataTemplate(json, rootData);
        if (callback instanceof RequestDispatcher) {
            ((RequestDispatcher) callback).setVersion(parsedTree.getName());
        }
        rootView = buildView(parsedTree.parseRoot(), null);
        if (lifecycle != null) {
            lifecycle.onCreated();
            if (rootView != null) {
                rootView.setLifecycleListener(lifecycle);
            }
        }
        return rootView;
    }

    /**
     * Builds from a node that is already parsed; parsedTree is needed only for the fallback
     * container case.
     */
    public BaseComponent<View> buildFromNode(DataTemplate.Node node) {
        rootView = buildView(node, null);
        return rootView;
    }

    /**
     * Differs from buildChildView: it does not call setEnabled, it adds children without layout
     * params, and it sets this view's layout params only after its children are built.
     */
    public BaseComponent<View> buildView(DataTemplate.Node data, BaseComponent<View> parent) {
        if (!DataTemplate.hasData(data)) {
            return null;
        }
        ViewContainer.LayoutAttributes layoutAttrs = null;
        String name = data.getType();
        ViewFactory variant = ComponentRegistry.getFactory(name);
        String logTag = decrypt_string.decrypt(new int[]{47643, 78, 92, 79, 126, 118, 107, 119, 122, 111, 126, 94, 117, 124, 114, 117, 126});
        if (variant == null) {
            Log.d(logTag, decrypt_string.decrypt(new int[]{29345, 207, 206, 213, 129, 199, 206, 212, 207, 197, 129, 194, 206, 204, 209, 206, 207, 196, 207, 213, 129}) + name);
            return null;
        }
        BaseComponent<View> view = variant.create(context);
        if (view == null) {
            return null;
        }
        view.setTag(ExpressionResolver.resolve(data.getId(), rootData));
        view.setTypeName(name);
        view.setAttributes(data.getAttributes());
        view.setLinkInfo(data);
        view.setDataSource(templateInfo);
        if (parent instanceof ViewContainer) {
            ViewContainer container = (ViewContainer) parent;
            view.setContainer(container);
            layoutAttrs = container.applyTransform();
        }
        Iterator<String> iterator = data.getAttributes().keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = data.getAttributes().optString(key);
            String resolve = ExpressionResolver.resolve(value, rootData);
            view.setAttribute(key, resolve);
            if (layoutAttrs != null) {
                layoutAttrs.applyAttribute(context, key, resolve);
            }
        }
        if (view instanceof ViewContainer) {
            List<DataTemplate.Node> children = data.getChildren();
            if (children == null || children.size() <= 0) {
                // Same fallback as buildChildView: a child-less container of this type takes all
                // named child templates and returns early.
                if (TextUtils.equals(view.getTypeName(), decrypt_string.decrypt(new int[]{43558, 116, 67, 69, 95, 69, 74, 67, 84, 106, 71, 95, 73, 83, 82}))) {
                    List<DataTemplate.Node> childrenData = parsedTree.parseChildren();
                    if (childrenData != null && childrenData.size() > 0) {
                        for (DataTemplate.Node child : childrenData) {
                            BaseComponent<View> childView = buildView(child, view);
                            if (childView != null && childView.isAllowed()) {
                                ((ViewContainer) view).addChild(childView);
                            }
                        }
                    }
                }
                return view;
            }
            if (TextUtils.equals(view.getTypeName(), decrypt_string.decrypt(new int[]{17965, 126, 90, 68, 93, 72, 95}))
                    && children.size() != 1) {
                // Logs only; the children are still added below.
                Log.e(logTag, decrypt_string.decrypt(new int[]{56671, 12, 40, 54, 47, 58, 45, 127, 50, 42, 44, 43, 127, 61, 58, 127, 48, 49, 51, 38, 127, 48, 49, 58, 127, 40, 54, 59, 56, 58, 43}));
            }
            for (DataTemplate.Node child : children) {
                BaseComponent<View> childView = buildView(child, view);
                if (childView != null && childView.isAllowed()) {
                    ((ViewContainer) view).addChild(childView);
                }
            }
        }
        // Assigned after the children, so the children are built before their parent has layout
        // params.
        if (layoutAttrs != null) {
            view.setLayoutParams(layoutAttrs.toLayoutParams());
        }
        this.rootView = view;
        return view;
    }

    public void release() {
    }

    public void setEventDispatcher(ComponentClickListener eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    /**
     * Wraps the handler so the current flags, the data field and the template name travel with
     * requests. Called before a create method, the version is set later by createView or
     * createRootView.
     */
    public void setAdapter(RequestHandler callback) {
        RequestDispatcher requestDispatcher = new RequestDispatcher(callback);
        requestDispatcher.setExtraParams(data);
        requestDispatcher.setEnabled(enabled);
        requestDispatcher.setCancelled(flag);
        if (parsedTree != null) {
            requestDispatcher.setVersion(parsedTree.getName());
        }
        this.callback = requestDispatcher;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only views with a container get new values and layout params. A root without one keeps its
     * values, but the recursion still reaches its children.
     */
    public void refreshData(BaseComponent<View> view) {
        if (view == null) {
            return;
        }
        ViewContainer container = view.getContainer();
        if (container != null) {
            ViewContainer.LayoutAttributes attributes = container.applyTransform();
            Iterator<String> keys = view.getAttributes().keys();
            String key, value;
            while (keys.hasNext()) {
                key = keys.next();
                value = view.getAttributes().optString(key);
                String resolve = ExpressionResolver.resolve(value, rootData);
                view.setAttribute(key, resolve);
                attributes.applyAttribute(context, key, resolve);
            }
            view.setLayoutParams(attributes.toLayoutParams());
        }
        if (view instanceof ViewContainer) {
            List<BaseComponent<View>> children = ((ViewContainer) view).getChildren();
            if (children != null && children.size() > 0) {
                for (BaseComponent<View> child : children) {
                    refreshData(child);
                }
            }
        }
    }

    /**
     * Order: onBeforeUpdate, replace rootData, push the raw data into every component, then
     * re-resolve and rebind. Last, an event of type 0 targeting the root is sent.
     */
    public void rebind(JSONObject data) {
        if (lifecycle != null) {
            lifecycle.onBeforeUpdate();
        }
        this.rootData = data;
        updateData(rootView, data);
        applyAttributes(rootView);
        if (lifecycle != null) {
            ViewEvent event = new ViewEvent();
            event.setType(0);
            event.setTarget(rootView);
            lifecycle.onEvent(event);
        }
    }

    /**
     * Both branches give the component the same JSON; containers also recurse into their children,
     * so every component in the tree receives it.
     */
    public void updateData(BaseComponent<View> data, JSONObject node) {
        if (data == null) {
            return;
        }
        if (data instanceof ViewContainer) {
            data.applyAttributes(node);
            List<BaseComponent<View>> children = ((ViewContainer) data).getChildren();
            if (children != null && children.size() > 0) {
                for (BaseComponent<?> child : children) {
                    updateData((BaseComponent<View>) child, node);
                }
            }
        } else {
            data.applyAttributes(node);
        }
    }

    /**
     * Children are processed and bound before this view gets its layout params and its own bind
     * call, so a parent binds after all its descendants.
     */
    private void applyAttributes(BaseComponent<View> view) {
        if (view == null) {
            return;
        }
        JSONObject attributes = view.getAttributes();
        Iterator<String> iterator = attributes.keys();
        ViewContainer.LayoutAttributes layoutAttributes = null;
        ViewContainer parent = view.getContainer();
        if (parent != null) {
            layoutAttributes = parent.applyTransform();
        }
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = attributes.optString(key);
            String resolve = ExpressionResolver.resolve(value, rootData);
            view.setAttribute(key, resolve);
            if (layoutAttributes != null) {
                layoutAttributes.applyAttribute(context, key, resolve);
            }
        }
        // Listeners are set here, and each call of this method replaces them on every component in
        // the tree.
        view.setClickListener(eventDispatcher);
        view.setEventDispatcher(callback);
        view.setTouchListener(clickListener);
        if (view instanceof ViewContainer) {
            List<BaseComponent<View>> children = ((ViewContainer) view).getChildren();
            if (children != null && children.size() > 0) {
                for (BaseComponent<View> child : children) {
                    applyAttributes(child);
                }
            }
        }
        if (layoutAttributes != null) {
            view.setLayoutParams(layoutAttributes.toLayoutParams());
        }
        view.bind();
    }
}
