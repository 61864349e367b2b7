// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.framework;

import android.view.View;

/** Builds the Android container of a loaded template. */
public class ContainerService {
    /** The container of the template named key, scaled by ratio; null when that template isn't loaded (none can be here). */
    public View getContainer(String key, boolean create, float ratio) {
        return null;
    }
}
