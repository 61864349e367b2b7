package com.qq.e.dl.layout.container.action;

import com.qq.e.dl.RenderContext;

/**
 * A button node of a template: a row of children with a state.
 */
public class ButtonNode extends ActionContainer {

    public ButtonNode(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected ActionPresenter createView(RenderContext renderContext) {
        return new ActionPresenter(renderContext.getContext());
    }

    @Override
    protected ActionModel createModel() {
        return new ActionModel(this, view);
    }
}
