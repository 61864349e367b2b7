package com.qq.e.dl.layout.text;

import android.content.Context;
import android.widget.TextView;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.layout.ViewChildHost;
import com.qq.e.dl.layout.ViewComponent;

/**
 * A text node of a template.
 */
public class TextNode extends ViewComponent<TextNode.TextNodeView> {

    public TextNode(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected TextNodeView createView(RenderContext renderContext) {
        return new TextNodeView(renderContext.getContext());
    }

    // Public so that a node wrapping this text (a download button) hands its text attributes on
    @Override
    public boolean applyAttribute(String name, ActionData value) {
        return super.applyAttribute(name, value);
    }

    @Override
    public void setTextColor(Integer color) {
        if (view != null && color != null) {
            view.setTextColor(color);
        }
    }

    public static class TextNodeView extends TextView implements ViewChildHost<TextNode> {

        public TextNodeView(Context context) {
            super(context);
        }

        @Override
        public void bindNode(TextNode node) {
        }
    }
}
