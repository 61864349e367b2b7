package com.bytedance.adsdk.ugeno.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.item.ClickListener;
import com.bytedance.adsdk.ugeno.item.DataTemplate;
import com.bytedance.adsdk.ugeno.item.ComponentClickListener;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.ViewBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The list's adapter: each item is shown with the item template its type names (built once per
 * holder by a ViewBuilder) and bound to the item's data.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    /** Told of each bound item and of the item count. */
    public interface ItemAdapterCallback {
        void onItemBind(BaseComponent component, int index, View rootView, ListItem item);

        void onItemCountChanged(int method, int total);
    }

    /** Told after each holder is bound. */
    public interface ItemAdapterObserver {
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    /** An item's attach state and view. */
    public interface ItemAdapterListener {
        void onAttach();

        void onDetach();

        View getItemView();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final BaseComponent<View> component;
        private final ViewBuilder builder;

        ItemViewHolder(View itemView, BaseComponent<View> component, ViewBuilder builder) {
            super(itemView);
            this.component = component;
            this.builder = builder;
        }

        public BaseComponent<View> getComponent() {
            return component;
        }
    }

    private final Context context;
    private final List<ListItem> items = new ArrayList<>();
    private ComponentClickListener clickListener;
    private RequestHandler eventDispatcher;
    private ClickListener touchListener;
    private ItemBindListener itemBindListener;
    private ItemAdapterCallback callback;
    private ItemAdapterObserver observer;
    private Map<Integer, DataTemplate.Node> viewBinders;
    private Object lastData;

    public ItemAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(ComponentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEventDispatcher(RequestHandler eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void setTouchListener(ClickListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setItemBindListener(ItemBindListener itemBindListener) {
        this.itemBindListener = itemBindListener;
    }

    public void setCallback(ItemAdapterCallback callback) {
        this.callback = callback;
    }

    public void setObserver(ItemAdapterObserver observer) {
        this.observer = observer;
    }

    public void setViewBinders(Map<Integer, DataTemplate.Node> viewBinders) {
        this.viewBinders = viewBinders;
    }

    public void addItems(List<ListItem> list) {
        if (list != null) {
            items.addAll(list);
        }
        if (callback != null) {
            callback.onItemCountChanged(0, items.size());
        }
    }

    public void notifyItemsInserted(int from, int to) {
        notifyItemRangeInserted(from, to - from);
    }

    /** Keeps the newest data handed to an item. */
    public void putData(Object data) {
        this.lastData = data;
    }

    /** Gives item pos new data (a JSON object) and binds it again. */
    public void updateItem(int pos, Object data) {
        if (pos < 0 || pos >= items.size() || !(data instanceof JSONObject)) {
            return;
        }
        items.set(pos, new ListItem((JSONObject) data, items.get(pos).getType()));
        notifyItemChanged(pos);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DataTemplate.Node node = viewBinders == null ? null : viewBinders.get(viewType);
        ViewBuilder builder = new ViewBuilder(context);
        builder.setEventDispatcher(clickListener);
        builder.setClickListener(touchListener);
        if (eventDispatcher != null) {
            builder.setAdapter(eventDispatcher);
        }
        BaseComponent<View> component = node == null ? null : builder.buildFromNode(node);
        View view = component == null ? new View(context) : component.getView();
        return new ItemViewHolder(view, component, builder);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ListItem item = items.get(position);
        if (holder.component != null) {
            holder.builder.rebind(item.getData());
            if (itemBindListener != null) {
                itemBindListener.onViewBound(holder.component);
            }
        }
        if (callback != null) {
            callback.onItemBind(holder.component, position, holder.itemView, item);
        }
        if (observer != null) {
            observer.onBindViewHolder(holder, position);
        }
    }
}
