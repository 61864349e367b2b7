package com.qq.e.dl.layout;

import android.view.View;

import com.qq.e.dl.RenderContext;

/**
 * A node without children: its view is placed by the base model.
 */
public abstract class ViewComponent<V extends View> extends Component<ContainerModelBase<V>, V> {

    public ViewComponent(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected ContainerModelBase<V> createModel() {
        return new ContainerModelBase<>(this, view);
    }
}
