package com.qq.e.dl.layout.container.action;

import android.content.Context;
import android.widget.LinearLayout;

import com.qq.e.dl.layout.ViewChildHost;

/**
 * The view of a button node: its children in a row.
 */
public class ActionPresenter extends LinearLayout implements ViewChildHost<ActionContainer> {

    public ActionPresenter(Context context) {
        super(context);
    }

    @Override
    public void bindNode(ActionContainer node) {
    }
}
