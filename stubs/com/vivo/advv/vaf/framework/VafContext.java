// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.Helper.ImageLoader;
import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

/** One template session: its view manager, attribute names, containers, events and the SDK's hooks. */
public class VafContext {
    protected Context mContext;
    private final ViewManager viewManager = new ViewManager();
    private final StringLoader stringLoader = new StringLoader();
    private final ContainerService containerService = new ContainerService();
    private final EventManager eventManager = new EventManager();
    private ImageLoader.IImageLoaderAdapter imageLoaderAdapter;
    private IDynamicCondition dynamicCondition;

    public VafContext(Context context) {
        mContext = context;
    }

    /** The context for the native views the templates build. */
    public Context forViewConstruction() {
        return mContext;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public ContainerService getContainerService() {
        return containerService;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public void setImageLoaderAdapter(ImageLoader.IImageLoaderAdapter adapter) {
        imageLoaderAdapter = adapter;
    }

    public IDynamicCondition getDynamicCondition() {
        return dynamicCondition;
    }

    public void setDynamicCondition(IDynamicCondition dynamicCondition) {
        this.dynamicCondition = dynamicCondition;
    }
}
