/*
 * Returns the app's package name, or a decoded fallback string when AppContext holds no context.
 */
package app.env;

import android.content.Context;

import com.common.decrypt_string;

final class PackageNameProvider extends ServiceRegistry.ServiceHandler {
    @Override
    public Object handleRequest(int flags, long token, String s, Object o) throws Throwable {
        Context ctx = AppContext.getInstance().getContext();
        return ctx != null ? ctx.getPackageName() : decrypt_string.decrypt(new int[]{65431});

    }
}
