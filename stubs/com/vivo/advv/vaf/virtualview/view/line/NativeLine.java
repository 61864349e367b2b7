// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.virtualview.view.line;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A virtual line drawn by a plain view. */
public class NativeLine extends ViewBase {
    protected View mNative;

    public NativeLine(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new View(context.forViewConstruction());
    }

    @Override
    public View getNativeView() {
        return mNative;
    }
}
