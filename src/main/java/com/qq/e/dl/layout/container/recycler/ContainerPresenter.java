package com.qq.e.dl.layout.container.recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.dl.layout.ViewChildHost;

/**
 * The view of a list node: its items come from the node's adapter.
 */
public class ContainerPresenter extends RecyclerView implements ViewChildHost<RecyclerContainer> {

    public ContainerPresenter(Context context) {
        super(context);
    }

    @Override
    public void bindNode(RecyclerContainer node) {
    }
}
