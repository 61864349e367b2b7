/*
 * Copies each asset whose name ends with a given suffix into its own new temporary file and
 * returns the paths of the non-empty copies. Unless s already starts with one decoded string, it
 * is prefixed with another decoded string before matching. Each matching name from the asset
 * listing is then streamed into a temp file.
 */
package app.env;

import android.content.res.AssetManager;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class AssetTempCopier extends ServiceRegistry.ServiceHandler {
    @Override
    protected Object handleRequest(int flags, long token, String s, Object o) throws Throwable {

        AssetManager am = AppContext.getInstance().getContext().getAssets();
        if (!s.startsWith((String) StringDecoder.decode(16777217, 0, 0L,
                decrypt_string.decrypt(new int[]{}), new byte[]{62}))) {
            s = (String) StringDecoder.decode(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}),
                    new byte[]{61}) + s;
        }
        String root = decrypt_string.decrypt(new int[]{});
        // AssetManager.list returns the names directly under root, and am.open below is called
        // with the bare name, not joined with root.
        String[] files = am.list(root);

        ArrayList<String> targetFiles = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            String fn = files[i];
            if (!fn.endsWith(s)) continue;
            InputStream is = null;
            FileOutputStream fos = null;
            // The temp file is created before the copy is tried and is not deleted when the copy
            // fails or writes nothing. root is passed as the suffix argument of createTempFile.
            File tmpFile = File.createTempFile((String) StringDecoder.decode(16777217, 0, 0L,
                    decrypt_string.decrypt(new int[]{}),
                    new byte[]{}), root);
            String dstPath = tmpFile.getAbsolutePath();
            try {
                is = am.open(fn);
                fos = new FileOutputStream(dstPath);
                long totalSize = StreamUtils.copy(is, fos);
                // Only copies that wrote at least one byte are returned. On an IOException the
                // trace is printed, the file is skipped and the loop moves on to the next name.
                if (totalSize > 0) targetFiles.add(dstPath);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamUtils.close(is);
                StreamUtils.close(fos);
            }
        }
        // An empty array is returned when no names match.
        return targetFiles.toArray(new String[0]);
    }
}
