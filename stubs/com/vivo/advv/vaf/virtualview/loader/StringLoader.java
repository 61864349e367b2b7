// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

/** Ids of the attribute names the templates use. */
public class StringLoader {
    private final Map<String, Integer> ids = new HashMap<>();

    /** The id of an attribute name; with create a name not seen yet is added. */
    public int getStringId(String name, boolean create) {
        Integer id = ids.get(name);
        if (id == null) {
            id = name == null ? 0 : name.hashCode();
            if (create) {
                ids.put(name, id);
            }
        }
        return id;
    }
}
