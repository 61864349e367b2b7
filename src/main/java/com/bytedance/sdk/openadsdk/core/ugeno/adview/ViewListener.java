package com.bytedance.sdk.openadsdk.core.ugeno.adview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.recycler.ListItem;

/** Follows a rendered UGeno list: its items bound, shown and recycled, its scrolling and its end. */
public interface ViewListener {
    void onItemBound(BaseComponent<View> component);

    void onItemExposed(BaseComponent component, int position, View itemView, ListItem item);

    void onItemRecycled(BaseComponent<View> component);

    void onReachEnd(BaseComponent component);

    void onScrollStateChanged(RecyclerView recyclerView, int state);

    void onScrolled(int dx, int dy);
}
