/*
 * Copies the asset path in s to the destination given by o's string form through
 * ModuleBootstrap.copyAssetDir. It returns a decoded marker string on success and null on failure.
 */
package app.env;

import com.common.decrypt_string;

final class AssetExtractor extends ServiceRegistry.ServiceHandler {
    @Override
    public Object handleRequest(int flags, long token, String s, Object o) throws Throwable {

        boolean copied;
        try {
            // o must be non-null; a null o throws NullPointerException here, and the catch turns
            // that into a false result.
            copied = ModuleBootstrap.copyAssetDir(AppContext.getInstance().getContext(), s, o.toString());
        } catch (Throwable throwable) {
            StringDecoder.decode(16777217, 0, 0L,
                    decrypt_string.decrypt(new int[]{}), new byte[]{});
            copied = false;
        }

        return copied ? (String) StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}),
                new byte[]{}) : null;
    }
}
