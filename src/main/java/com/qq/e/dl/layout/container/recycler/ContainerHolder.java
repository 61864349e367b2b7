package com.qq.e.dl.layout.container.recycler;

import android.view.View;

/**
 * Pages a list node: with paging on, a page is one item and setPage brings it into view.
 */
class ContainerHolder {
    private final RecyclerContainer container;
    private boolean pagingEnabled = true;
    private int pagingFlags;

    ContainerHolder(RecyclerContainer container) {
        this.container = container;
    }

    void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    void setPagingFlags(int flags) {
        this.pagingFlags = flags;
    }

    void setPage(int page) {
        ContainerPresenter view = container.getView();
        View item = !pagingEnabled || view == null ? null : view.getChildAt(page);
        if (item != null) {
            view.scrollTo(item.getLeft(), item.getTop());
        }
    }
}
