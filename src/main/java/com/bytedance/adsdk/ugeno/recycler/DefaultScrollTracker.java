package com.bytedance.adsdk.ugeno.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Counts the scroll steps of a list and the times it came to rest.
 */
public class DefaultScrollTracker {
    private int scrollCount;
    private int idleCount;

    public void onScroll() {
        scrollCount++;
    }

    public void onScrollIdle(RecyclerView recyclerView) {
        idleCount++;
    }
}
