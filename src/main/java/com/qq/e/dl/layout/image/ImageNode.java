package com.qq.e.dl.layout.image;

import android.content.Context;
import android.widget.ImageView;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.ViewChildHost;
import com.qq.e.dl.layout.ViewComponent;

/**
 * An image node of a template.
 */
public class ImageNode extends ViewComponent<ImageNode.ImageNodeView> {

    ImageNode(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected ImageNodeView createView(RenderContext renderContext) {
        return new ImageNodeView(renderContext.getContext());
    }

    public static class ImageNodeView extends ImageView implements ViewChildHost<ImageNode> {

        public ImageNodeView(Context context) {
            super(context);
        }

        @Override
        public void bindNode(ImageNode node) {
        }
    }
}
