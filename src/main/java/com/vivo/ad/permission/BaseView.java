package com.vivo.ad.permission;

import android.content.Context;
import android.view.View;

/**
 * A code-built view bound to one data item: getView builds it once (createView), setData stores
 * the item and refreshes the view (updateView).
 */
public abstract class BaseView<T> {
    protected Context context;
    private T data;
    private View view;

    public BaseView(Context context) {
        this.context = context;
    }

    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    public void setData(T data) {
        this.data = data;
        if (getView() != null) {
            updateView();
        }
    }

    public T getData() {
        return data;
    }

    protected abstract View createView();

    protected abstract void updateView();
}
