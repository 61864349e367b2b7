// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.virtualview.event;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** An event of a virtual view (a click): the view, its native view and the touch point. */
public class EventData {
    public VafContext mContext;
    public ViewBase mVB;
    public View mView;
    public int rawX;
    public int rawY;
    public int x;
    public int y;

    public static EventData obtainData(VafContext context, ViewBase viewBase) {
        EventData data = new EventData();
        data.mContext = context;
        data.mVB = viewBase;
        data.mView = viewBase == null ? null : viewBase.getNativeView();
        return data;
    }
}
