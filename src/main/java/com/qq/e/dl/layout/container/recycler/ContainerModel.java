package com.qq.e.dl.layout.container.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ContainerModelBase;

/**
 * A list node's model: the adapter places the items, so children are not put into the view here;
 * the flags set the direction (bit 0: a horizontal row).
 */
public class ContainerModel extends ContainerModelBase<ContainerPresenter> {

    public ContainerModel(Component component, ContainerPresenter view) {
        super(component, view);
    }

    @Override
    public void addView(Component child) {
    }

    public void setFlags(int flags) {
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        manager.setOrientation((flags & 1) != 0 ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
        view.setLayoutManager(manager);
    }
}
