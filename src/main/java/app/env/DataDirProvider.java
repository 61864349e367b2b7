/*
 * Returns the absolute path of a subdirectory, named by a decoded string, under the app's internal
 * files directory, and creates it first when it is absent.
 */
package app.env;

import android.content.Context;

import com.common.decrypt_string;

import java.io.File;

final class DataDirProvider extends ServiceRegistry.ServiceHandler {
    @Override
    public Object handleRequest(int flags, long token, String s, Object o) throws Throwable {

        Context ctx = AppContext.getInstance().getContext();
        File base = new File(ctx.getFilesDir(),
                (String) StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}),
                        new byte[]{}));
        // The mkdirs result is ignored, so the path is returned even when creation failed.
        if (!base.exists()) base.mkdirs();
        return base.getAbsolutePath();

    }
}
