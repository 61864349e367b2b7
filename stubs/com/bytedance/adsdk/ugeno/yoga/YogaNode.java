// Stand-in for the Yoga flexbox layout fork (com.bytedance.adsdk.ugeno.yoga, an outside library not in the tree):
// the layout node: keeps the flex settings; padding goes onto the view.
package com.bytedance.adsdk.ugeno.yoga;

import android.view.View;

public class YogaNode {
    private final View view;
    private ci alignItems = ci.z;
    private p justifyContent = p.u;
    private ln overflow = ln.u;
    private u_2 width = u_2.ci;
    private u_2 height = u_2.ci;

    YogaNode(View view) {
        this.view = view;
    }

    public void u(ci alignItems) {
        this.alignItems = alignItems;
    }

    public void u(p justifyContent) {
        this.justifyContent = justifyContent;
    }

    public void u(ln overflow) {
        this.overflow = overflow;
    }

    public void u(u_2 width) {
        this.width = width;
    }

    public void z(u_2 height) {
        this.height = height;
    }

    /** Padding on one edge. */
    public void f(YogaEdge edge, float value) {
        int v = (int) value;
        switch (edge) {
            case u:
                view.setPadding(v, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                break;
            case z:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), v, view.getPaddingBottom());
                break;
            case f:
                view.setPadding(view.getPaddingLeft(), v, view.getPaddingRight(), view.getPaddingBottom());
                break;
            default:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), v);
                break;
        }
    }
}
