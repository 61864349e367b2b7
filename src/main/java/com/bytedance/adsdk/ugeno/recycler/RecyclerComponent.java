/*
 * Wraps a RecyclerView as a template component: child components added to it are not laid out
 * directly but registered as item templates keyed by the hash of their tag, and bind() hands those
 * templates, the item list and the listeners to a new ItemAdapter. Setters for the item list, the
 * listeners and the scroll callback must run before bind() to take effect, while appendItems,
 * updateItem and setObserver need bind() to have created the adapter. Scroll and exposure events
 * reach the ScrollCallback through an ExposureScrollListener subclass that maps each exposed
 * position to its ListItem.
 */
package com.bytedance.adsdk.ugeno.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.container.ViewContainer;
import com.bytedance.adsdk.ugeno.item.DataTemplate;
import com.bytedance.adsdk.ugeno.util.Dimens;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecyclerComponent extends ViewContainer<RecyclerView> {

    public RecyclerComponent(Context context) {
        super(context);
    }

    private List<ListItem> items;
    private ItemBindListener itemBindListener;

    /**
     * Created only in setAttribute, as a LinearLayoutManager; if that branch never runs, bind()
     * passes null to setLayoutManager.
     */
    private RecyclerView.LayoutManager layoutManager;
    private ItemAdapter adapter;
    private ItemAdapter.ItemAdapterCallback adapterCallback;

    private ScrollCallback scrollCallback;

    /**
     * Item template nodes keyed by the hash code of each child's tag, filled by addChild and
     * handed to the adapter in bind().
     */
    private Map<Integer, DataTemplate.Node> viewBinders = new HashMap<>();

    public void setItemBindListener(ItemBindListener listener) {
        this.itemBindListener = listener;
    }

    @Override
    public View createView() {
        return new RecyclerView(context);
    }

    @Override
    public void bind() {
        super.bind();

        // Each call to bind() creates a fresh adapter and adds another decoration and scroll
        // listener to the same RecyclerView.
        adapter = new ItemAdapter(context);

        adapter.setClickListener(clickListener);
        adapter.setEventDispatcher(eventDispatcher);

        adapter.setTouchListener(touchListener);

        adapter.setItemBindListener(itemBindListener);

        adapter.setCallback(adapterCallback);

        adapter.setViewBinders(viewBinders);
        adapter.addItems(items);

        ((RecyclerView) view).setLayoutManager(layoutManager);
        ((RecyclerView) view).setAdapter(adapter);

        ((RecyclerView) view).addItemDecoration(new SpaceItemDecoration((int) Dimens.dpToPx(context, 10)));
        ((RecyclerView) view).addOnScrollListener(new ExposureScrollListener(new DefaultScrollTracker()) {
            @Override
            public void onScrolled(int dx, int dy) {
                if (scrollCallback != null) {
                    scrollCallback.onScrolled(dx, dy);
                }
            }

            @Override
            public void onItemExposed(int pos, View view) {
                // Positions outside the item list, including negative ones, are dropped before the
                // lookup.
                if (scrollCallback == null || pos < 0 || items == null || pos >= items.size()) {
                    return;
                }
                ListItem item = items.get(pos);
                scrollCallback.onItemExposed(pos, view, item);
            }

            @Override
            public void onStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollCallback != null) {
                    scrollCallback.onStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onReachEnd() {
                if (scrollCallback != null) {
                    scrollCallback.onReachEnd();
                }
            }
        });
    }

    public void setScrollCallback(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    @Override
    public void applyAttributes(JSONObject config) {
        super.applyAttributes(config);
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    /**
     * Does nothing before bind() has created the adapter; the new items go both into this list and
     * into the adapter, and notifyItemsInserted gets the old size and the new total, for example 5
     * existing plus 3 appended gives 5 and 8.
     */
    public void appendItems(List<ListItem> items) {
        if (adapter == null || items == null || items.isEmpty()) {
            return;
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        int size = this.items.size();
        this.items.addAll(items);

        adapter.addItems(items);
        adapter.notifyItemsInserted(size, this.items.size());
    }

    /**
     * Hands the data to the adapter with putData before updateItem; does nothing before bind().
     */
    public void updateItem(int pos, final Object data) {
        if (adapter != null) {

            adapter.putData(data);

            adapter.updateItem(pos, data);
        }
    }

    public void setObserver(ItemAdapter.ItemAdapterObserver observer) {
        adapter.setObserver(observer);
    }

    @Override
    public void addChild(BaseComponent c_com) {
        if (c_com == null) {
            return;
        }
        children.add(c_com);

        // A child without a tag is still kept in children but is not registered as an item
        // template.
        if (c_com.getTag() != null) {
            viewBinders.put(c_com.getTag().hashCode(), c_com.getLinkInfo());
        }
    }

    @Override
    public void addChild(BaseComponent c_com, ViewGroup.LayoutParams lp) {
        children.add(c_com);

        viewBinders.put(c_com.getTag().hashCode(), c_com.getLinkInfo());
    }

    @Override
    public void setAttribute(String name, String value) {
        super.setAttribute(name, value);

        // A LinearLayoutManager is built only for this attribute name and only when the value
        // differs from a second decoded constant.
        if (name.equals(decrypt_string.decrypt(new int[]{22182, 202, 199, 223, 201, 211, 210, 242, 223, 214, 195}))
                && !TextUtils.equals(decrypt_string.decrypt(new int[]{5966, 41, 60, 39, 42}), value)) {
            this.layoutManager = new LinearLayoutManager(context);
        }
    }

    public interface ScrollCallback {

        void onScrolled(int dx, int dy);

        void onItemExposed(int pos, View view, ListItem item);

        void onStateChanged(RecyclerView recyclerView, int newState);

        void onReachEnd();
    }

    /**
     * Left empty, so layout params passed in are ignored.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
    }


    @Override
    public LayoutAttributes applyTransform() {
        return null;
    }

    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration implements ItemAdapter.ItemAdapterListener {

        private int spacePx;

        public SpaceItemDecoration(int spacePx) {
            this.spacePx = spacePx;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.left = spacePx;
            outRect.right = spacePx;
            outRect.bottom = spacePx;

            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = spacePx;
            }
        }

        @Override
        public void onAttach() {

        }

        @Override
        public void onDetach() {

        }

        @Override
        public View getItemView() {
            return null;
        }
    }

}
