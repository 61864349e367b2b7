// Stand-in for the Yoga flexbox layout fork (com.bytedance.adsdk.ugeno.yoga, an outside library not in the tree):
// a vertical LinearLayout whose node keeps the flex settings and applies only padding; the layout
// parameters keep margins (the flex values are held, not laid out by).
package com.bytedance.adsdk.ugeno.yoga;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class YogaLayout extends LinearLayout {
    private final YogaNode node;
    private Object viewCallback;

    public YogaLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        node = new YogaNode(this);
    }

    /** The component told of this view's life (the template's ViewCallback; kept, not called). */
    public void u(Object viewCallback) {
        this.viewCallback = viewCallback;
    }

    public YogaNode getYogaNode() {
        return node;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        private float flexBasis;
        private float maxWidth = -1;
        private float aspectRatio;
        private int layoutMode;
        private int marginUnit;
        private int flexGrow;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /** Left margin. */
        public void xz(int margin) {
            leftMargin = margin;
        }

        /** Right margin. */
        public void p(int margin) {
            rightMargin = margin;
        }

        /** Top margin. */
        public void d(int margin) {
            topMargin = margin;
        }

        /** Bottom margin. */
        public void ns(int margin) {
            bottomMargin = margin;
        }

        /** Flex grow. */
        public void u(int grow) {
            flexGrow = grow;
        }

        /** Position type (u_2 value). */
        public void ci(int mode) {
            layoutMode = mode;
        }

        /** Flex basis. */
        public void f(float basis) {
            flexBasis = basis;
        }

        /** Weight (width match_parent). */
        public void z(float weight) {
            this.weight = weight;
        }

        /** Maximum width. */
        public void it(float max) {
            maxWidth = max;
        }

        /** Margin unit (ns value). */
        public void ln(int unit) {
            marginUnit = unit;
        }

        /** Top position offset. */
        public void x(int value) {
            topMargin = value;
        }

        /** Left position offset. */
        public void dr(int value) {
            leftMargin = value;
        }

        /** Right position offset. */
        public void lb(int value) {
            rightMargin = value;
        }

        /** Left padding of the item (kept). */
        public void oe(int value) {
        }

        /** Aspect ratio. */
        public void i(float ratio) {
            aspectRatio = ratio;
        }
    }
}
