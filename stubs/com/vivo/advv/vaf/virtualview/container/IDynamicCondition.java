// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.virtualview.container;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** What the SDK tells the engine about the ad being shown: the report area of a click area, and which views take clicks. */
public interface IDynamicCondition {
    int getMappingArea(int clickArea);

    boolean isClickable(ViewBase view);
}
