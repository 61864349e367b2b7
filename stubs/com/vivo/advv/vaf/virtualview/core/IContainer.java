// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.virtualview.core;

/** The Android view that hosts the root virtual view of a template. */
public interface IContainer {
    ViewBase getVirtualView();

    void attachViews();
}
