/*
 * RecyclerView adapter that builds item components from a template array through ViewFactory and
 * registers each one with the host RecyclerContainer. In array mode the item count is the length
 * of a JSONArray given to addData: each position binds element position % count, and the element's
 * own integer field picks the template. In object mode each template is one item, and every
 * JSONObject passed to addData is replayed onto each bound item. The infinite flag reports
 * Integer.MAX_VALUE items and wraps positions modulo count. A listener set with setItemListener
 * reaches items through a per-holder proxy that adds the item's index.
 */
package com.qq.e.dl.layout.container.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.decrypt_string;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewFactory;
import com.qq.e.dl.gesture.ActionItem;
import com.qq.e.dl.model.ComponentData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ItemViewHolder> {
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final Component child;
        public Component.GestureListener listener;

        /**
         * The proxy reads the holder's listener field when a callback fires, so a rebind that
         * stores a new listener takes effect without a new dispatch.
         */
        public final Component.GestureListener proxyListener =
                new Component.GestureListener() {

                    // Maps the layout position back to a data index. With count 3 in infinite
                    // mode, position 7 gives 1. It relies on itemView's parent being the
                    // RecyclerView that uses this adapter.
                    private int currentIndex() {
                        RecyclerView view = (RecyclerView) itemView.getParent();
                        RecyclerAdapter adapter = (RecyclerAdapter) view.getAdapter();
                        return getLayoutPosition() % adapter.count;
                    }

                    @Override
                    public void onClick(Component component, ActionItem item) {
                        if (listener == null) {
                            return;
                        }
                        // Each callback tags the item with the index, then forwards it. With no
                        // listener nothing is forwarded, and onIntercept reports false.
                        Integer index = currentIndex();
                        item.put(decrypt_string.decrypt(
                                new int[]{56148, 34, 61, 49, 35, 29, 58, 48, 49, 44}), index);
                        listener.onClick(component, item);
                    }

                    @Override
                    public void onScroll(Component component, ActionItem item, float scroll) {
                        if (listener == null) {
                            return;
                        }
                        Integer index = currentIndex();
                        item.put(decrypt_string.decrypt(
                                new int[]{17267, 5, 26, 22, 4, 58, 29, 23, 22, 11}), index);
                        listener.onScroll(component, item, scroll);
                    }

                    @Override
                    public boolean onIntercept(Component component, ActionItem item) {
                        if (listener == null) {
                            return false;
                        }
                        Integer index = currentIndex();
                        item.put(decrypt_string.decrypt(
                                new int[]{58376, 126, 97, 109, 127, 65, 102, 108, 109, 112}), index);
                        return listener.onIntercept(component, item);
                    }

                    @Override
                    public void onViewShown(Component component, ActionItem item) {
                        if (listener == null) {
                            return;
                        }
                        Integer index = currentIndex();
                        item.put(decrypt_string.decrypt(
                                new int[]{47638, 96, 127, 115, 97, 95, 120, 114, 115, 110}), index);
                        listener.onViewShown(component, item);
                    }
                };

        /**
         * Placeholder holder with no component; onBindViewHolder skips it.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.child = null;
        }

        public ItemViewHolder(Component child) {
            super(child.getView());
            this.child = child;
        }
    }

    private final ViewFactory loader;
    private final boolean arrayMode;
    /**
     * Indexed by view type, so a view type picks its template.
     */
    private final ComponentData[] templates;
    /**
     * Object-mode data. This class only ever appends to it.
     */
    private final List<JSONObject> pendingObjects = new ArrayList<JSONObject>();
    private JSONArray dataArray;
    private final RecyclerContainer host;
    private Component.GestureListener itemListener;
    private boolean infinite = false;
    /**
     * Object mode fixes this at the template count in the constructor. Array mode starts at 0 and
     * is set by addData.
     */
    private int count;

    RecyclerAdapter(boolean arrayMode, ComponentData[] children, ViewFactory loader,
                    RecyclerContainer host) {
        this.arrayMode = arrayMode;
        this.templates = children;
        this.loader = loader;
        this.host = host;
        if (!arrayMode) {
            count = children.length;
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A negative type, which getItemViewType returns when there is no data, or a failed build
        // both produce an empty placeholder View.
        if (viewType >= 0) {
            Component child =
                    loader.createView(host.getRenderContext(), host.getContainer(),
                            templates[viewType], host, viewType);
            if (child != null) {
                // addChild sets the host as parent, and attachChild then hands the child to the
                // model's addView.
                host.addChild(child);
                host.attachChild(child);
                // The new item is sized to the RecyclerView's current measured size before it is
                // wrapped.
                child.getAttributes()
                        .updateSize(parent.getMeasuredWidth(), parent.getMeasuredHeight());
                return new ItemViewHolder(child);
            }
        }
        return new ItemViewHolder(new View(parent.getContext()));
    }

    public void setItemListener(Component.GestureListener itemListener) {
        // Only a different listener rebinds. notifyDataSetChanged makes every shown holder bind
        // again and pick the listener up.
        if (itemListener == this.itemListener) {
            return;
        }
        this.itemListener = itemListener;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (holder.child == null) {
            return;
        }
        // With no data nothing is applied, but the listener is still assigned below.
        if (count > 0) {
            if (arrayMode) {
                // Wrapping by count serves infinite mode: with count 4, position 9 binds element
                // 1.
                JSONObject objData = dataArray.optJSONObject(position % count);
                holder.child.updateData(objData);
            } else {
                // Objects are applied in arrival order, so the newest is applied last.
                for (JSONObject pendingObject : pendingObjects) {
                    holder.child.updateData(pendingObject);
                }
            }
        }
        holder.listener = itemListener;
        if (itemListener != null) {
            // Only a non-null listener is dispatched, wrapped in the proxy so callbacks carry the
            // index.
            holder.child.dispatchLayoutChange(holder.proxyListener);
        }
    }

    public void addData(Object data) {
        // Array mode replaces the array and resets count, so null gives 0 items. Object mode
        // appends. Passing the other JSON type throws ClassCastException at the cast.
        if (arrayMode) {
            this.dataArray = (JSONArray) data;
            count = dataArray == null ? 0 : dataArray.length();
        } else {
            pendingObjects.add((JSONObject) data);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the change shows only at the next refresh of the item count.
     */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public boolean isArrayMode() {
        return arrayMode;
    }

    @Override
    public int getItemCount() {
        // With count 5 this gives 5, or Integer.MAX_VALUE when infinite. Count 0 gives 0 either
        // way.
        return count > 0 ? (infinite ? Integer.MAX_VALUE : count) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (count <= 0) {
            return -1;
        }
        // In object mode the wrapped position is itself the template index. In array mode optInt
        // gives 0 when the element lacks the field.
        int model = position % count;
        if (arrayMode) {
            JSONObject data = dataArray.optJSONObject(model);
            return data.optInt(decrypt_string.decrypt(
                    new int[]{12646, 5, 14, 15, 10, 2, 47, 8, 2, 3, 30}));
        }
        return model;
    }

}
