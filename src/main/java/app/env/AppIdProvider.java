/*
 * Returns the version name that AppInfo reads for the app context, or a decoded fallback string
 * when that lookup throws.
 */
package app.env;

import com.common.decrypt_string;

final class AppIdProvider extends ServiceRegistry.ServiceHandler {
    @Override
    public Object handleRequest(int flags, long token, String s, Object o) throws Throwable {

        String appId;
        try {
            appId = AppInfo.getVersionName(AppContext.getInstance().getContext());
        } catch (Throwable throwable) {
            StringDecoder.decode(16777217, 0, 0L,
                    decrypt_string.decrypt(new int[]{}), new byte[]{});
            // Any Throwable from the lookup is swallowed, so this handler fails only if the
            // fallback itself throws.
            appId = decrypt_string.decrypt(new int[]{});
        }
        return appId;
    }
}
