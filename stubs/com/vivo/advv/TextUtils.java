// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show.
package com.vivo.advv;

public class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
