/*
 * Scrollable container whose view is a ContainerPresenter. When its data has child templates,
 * updateModel builds a RecyclerAdapter and a ContainerHolder paging helper. Array mode is chosen
 * when either data-source map holds a particular key. Attributes supply array data, loop and
 * paging flags, the current page and model flags. Non-empty objects passed to updateData are also
 * appended to the adapter in object mode.
 */
package com.qq.e.dl.layout.container.recycler;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config.feature.FeatureSwitch;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewFactory;
import com.qq.e.dl.layout.container.ViewContainer;
import com.qq.e.dl.model.ComponentData;

import org.json.JSONObject;

public class RecyclerContainer extends ViewContainer<ContainerModel, ContainerPresenter> {

    public static class Factory implements ComponentCreator {
        @Override
        public Component create(RenderContext renderContext) {
            // When the feature switch is off, callers get null instead of a component.
            if (FeatureSwitch.isEnabled()) {
                return new RecyclerContainer(renderContext);
            } else {
                return null;
            }
        }
    }

    private RecyclerAdapter adapter;
    private ContainerHolder pagerHelper;
    private ViewFactory dataLoader;

    private RecyclerContainer(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    public boolean isScrollable() {
        return true;
    }

    @Override
    protected ContainerModel createModel() {
        return new ContainerModel(this, view);
    }

    @Override
    public void init(ComponentData data, ViewFactory factory) {
        // Kept for updateModel, which hands it to the adapter.
        this.dataLoader = factory;
        // The factory is stored before super.init runs, so any updateModel reached from there
        // already sees it.
        super.init(data, factory);
    }

    @Override
    public void updateModel(ComponentData data, JSONObject dataObj) {
        ComponentData[] children = data.children;
        // Without templates no adapter or pager helper is made, and the attributes that need them
        // do nothing.
        if (children != null && children.length > 0) {
            boolean arrayMode = false;
            String key = decrypt_string.decrypt(new int[]{8196, 49, 52});
            if (data.dataSources != null
                    && data.dataSources.containsKey(key)) {
                arrayMode = true;
            } else if (data.jsonSources != null
                    && data.jsonSources.containsKey(key)) {
                arrayMode = true;
            }
            // Each call replaces the adapter, dropping data gathered by the previous one.
            adapter = new RecyclerAdapter(arrayMode, data.children, dataLoader, this);
            view.setAdapter(adapter);
            pagerHelper = new ContainerHolder(this);
        }
        super.updateModel(data, dataObj);
    }

    @Override
    protected boolean applyAttribute(String action, ActionData data) {
        if (action.equals(decrypt_string.decrypt(new int[]{55265, 212, 209}))) {
            // Outside array mode the value is dropped, but the key still counts as handled.
            if (adapter != null && adapter.isArrayMode()) {
                adapter.addData(data.asObject());
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{62003, 6, 1}))) {
            // bit 1: infinite loop, bit 0: paging off, bits 2-4: paging flags
            int flags = data.asInt();
            if (adapter != null) {
                // Flags 6 (binary 110) turn infinite looping on, leave paging enabled because bit
                // 0 is clear, and pass paging flags 4.
                adapter.setInfinite((flags & 2) != 0);
            }
            if (pagerHelper != null) {
                pagerHelper.setPagingEnabled((flags & 1) == 0);
                pagerHelper.setPagingFlags(flags & 0x1c);
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{17490, 103, 97}))) {
            if (pagerHelper != null) {
                pagerHelper.setPage(data.asInt());
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{37698, 119, 115}))) {
            model.setFlags(data.asInt());
        } else {
            // Every branch above returns true, even when the adapter or pager helper is missing.
            return super.applyAttribute(action, data);
        }
        return true;
    }

    @Override
    protected ContainerPresenter createView(RenderContext renderContext) {
        return new ContainerPresenter(renderContext.getContext());
    }

    @Override
    public void updateData(JSONObject data) {
        if (data != null && data.length() > 0) {
            if (getModel().interceptData(data)) {// 拦截 update data
                return;
            }
            // Only object mode takes data here, before children and self are updated. Array mode
            // gets its array only through the attribute.
            if (adapter != null && !adapter.isArrayMode()) {
                adapter.addData(data);
            }
            super.updateData(data);
        }
    }

    @Override
    protected void onRefresh() {
        if (adapter != null) {
            // Hands the current gesture listener to the adapter, which rebinds only if the
            // reference changed.
            adapter.setItemListener(gestureListener);
        }
    }

}
