// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/** Attribute values of a template that are expressions, bound from the data later (setVData). */
public class ViewCache {
    private final List<Object[]> items = new ArrayList<>();

    /** type: how the value is read back (1 int, 2 string). */
    public void put(ViewBase view, int key, String expression, int type) {
        items.add(new Object[]{view, key, expression, type});
    }
}
