// Stand-in for the security SDK's native entry point (app.env.StringDecoder: a JNI bridge into a native
// library that the project does not hold). It decodes nothing and runs no native service: a
// string-table lookup (0x1000001) of an empty table gives "", of any other bytes a stable
// placeholder made from a hash of them ("s" + hex, as com.common.decrypt_string does), never text
// read out of them. Every other request is a call into the native service, which is not loaded:
// it fails, answered in the type its caller casts to (the session registration 0x4000001, a
// Boolean, is refused with FALSE; the other callers take null as "none").
package app.env;

import java.util.Arrays;

public final class StringDecoder {
    private static final int STRING_TABLE = 0x1000001;
    private static final int REGISTER_SESSION = 0x4000001;

    private StringDecoder() {
    }

    public static Object decode(int flags, int modeId, long cookie, String s, Object o) {
        if (flags == REGISTER_SESSION) {
            return Boolean.FALSE;
        }
        if (flags != STRING_TABLE) {
            return null;
        }
        byte[] table = o instanceof byte[] ? (byte[]) o : new byte[0];
        return table.length == 0 ? "" : "s" + Integer.toHexString(Arrays.hashCode(table));
    }

    public static Object call(int flags, int modeId, long cookie, String s, Object o) {
        if (flags != STRING_TABLE) {
            return null;
        }
        byte[] table = o instanceof byte[] ? (byte[]) o : new byte[0];
        return table.length == 0 ? "" : "s" + Integer.toHexString(Arrays.hashCode(table));
    }
}
