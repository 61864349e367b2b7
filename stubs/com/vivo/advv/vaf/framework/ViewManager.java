// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.framework;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Template files and the builders of custom view types; sizes in template units (rp) scale to the screen. */
public class ViewManager {
    private final ViewFactory viewFactory = new ViewFactory();
    private int screenWidth;
    private int uedScreen;

    public void init(Context context, int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /** The screen width the templates are designed for. */
    public void setUedScreen(int uedScreen) {
        this.uedScreen = uedScreen;
    }

    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    /** Loads the templates of a binary file; the template format is not readable here: none are loaded (-1). */
    public int loadBinFileSync(String path) {
        return -1;
    }

    public int rp2px(double value) {
        return uedScreen > 0 && screenWidth > 0 ? (int) (value * screenWidth / uedScreen + 0.5) : (int) value;
    }

    public static class ViewFactory {
        private final SparseArray<ViewBase.IBuilder> builders = new SparseArray<>();

        public void registerBuilder(int type, ViewBase.IBuilder builder) {
            builders.put(type, builder);
        }
    }
}
