package com.qq.e.dl.layout.container.recycler;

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
        if (pagingEnabled && view != null) {
            view.scrollToPosition(page);
        }
    }
}
