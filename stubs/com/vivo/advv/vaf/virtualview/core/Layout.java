// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;

import java.util.ArrayList;
import java.util.List;

/** A virtual view holding others. */
public abstract class Layout extends ViewBase {
    protected final List<ViewBase> mSubViews = new ArrayList<>();

    public Layout(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        for (int i = 0; found == null && i < mSubViews.size(); i++) {
            found = mSubViews.get(i).findViewBaseByName(name);
        }
        return found;
    }

    /** Adds a child; a child that draws itself is added to this layout's native view too. */
    public void addView(ViewBase view) {
        mSubViews.add(view);
        view.mParent = this;
        android.view.View own = getNativeView();
        android.view.View child = view.getNativeView();
        if (own instanceof android.view.ViewGroup && child != null && child.getParent() == null) {
            ((android.view.ViewGroup) own).addView(child);
        }
    }

    /** Fresh layout parameters for a child of this layout. */
    public Params generateParams(ViewManager.ViewFactory factory) {
        return new Params();
    }

    /** Size and margins of a view in its parent, in pixels. */
    public static class Params {
        public int mLayoutWidth;
        public int mLayoutHeight;
        public int mLayoutMarginLeft;
        public int mLayoutMarginTop;
        public int mLayoutMarginRight;
        public int mLayoutMarginBottom;
    }
}
