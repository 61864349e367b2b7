/*
 * Helpers for loading the bundled plugin. getProcessName finds and caches the current process
 * name. buildSignature appends that name, hashed when the digest succeeds, to a plugin signature.
 * installAssetPlugin copies the plugin out of the app's assets, XOR-decoding it when a key is
 * configured, and writes the matching info file. buildSignature reads only the cached name, so it
 * changes its input only after getProcessName has succeeded.
 */
package com.qq.ads.comm.managers.plugin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.constants.Sig;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.GDTLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class PluginUtil {
    /**
     * Shared cache for getProcessName and buildSignature; both read and write it under the class
     * lock.
     */
    private static volatile String processName = null;

    public static String getProcessName(Context context) {
        synchronized (PluginUtil.class) {
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
                return processName;
            } else {
                // Before API 28 the name comes from the running-process entry whose pid equals
                // this process's pid; an entry that throws is skipped.
                int pid = android.os.Process.myPid();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{34600, 73, 75, 92, 65, 94, 65, 92, 81}));
                List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
                if (appProcessList != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcessList.iterator();
                    while (iterator.hasNext()) {
                        try {
                            ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                            if (appProcess.pid == pid) {
                                processName = appProcess.processName;
                                return processName;
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
            }
            // When nothing matches, the cache stays empty, so the next call searches again.
            return null;
        }
    }

    public static String buildSignature(String pluginSignature) {
        synchronized (PluginUtil.class) {
            if (TextUtils.isEmpty(pluginSignature)) {
                return pluginSignature;
            }
            // Reads the cache directly and never calls getProcessName, so an empty cache returns
            // the signature unchanged.
            String name = processName;
            if (TextUtils.isEmpty(name)) {
                return pluginSignature;
            }
            // The separator between signature and name depends on whether the process name ends
            // with the decoded suffix.
            boolean hasSuffix = name.endsWith(decrypt_string.decrypt(new int[]{3642, 101}));
            String separator = hasSuffix ? decrypt_string.decrypt(new int[]{28559}) : decrypt_string.decrypt(new int[]{57319, 184});
            // the process name is hashed when possible, otherwise used as is
            String nameHash = new String(name);
            String algorithm = decrypt_string.decrypt(new int[]{60690, 95, 86, 39});
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                String charsetName = decrypt_string.decrypt(new int[]{44510, 139, 138, 152, 243, 230});
                // The digest bytes go through HexUtil.toHex, so the appended part has two table
                // entries per digest byte.
                nameHash = HexUtil.toHex(digest.digest(nameHash.getBytes(charsetName)));
            } catch (Exception ignored) {
            }
            return pluginSignature + separator + nameHash;
        }
    }

    /**
     * Copies the plugin asset to target and writes infoFile. Throws if the asset is missing, if
     * any step throws (after logging), or if the copy or the final check reports failure.
     */
    static void installAssetPlugin(Context context, File target, File infoFile) throws Throwable {
        InputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        String logicPluginName = decrypt_string.decrypt(new int[]{31752, 111, 108, 124, 105, 108, 126, 58, 38, 98, 105, 122});
        String assetPluginDir = decrypt_string.decrypt(new int[]{13188, 227, 224, 240, 219, 244, 232, 241, 227, 237, 234});
        AssetManager am = context.getAssets();
        boolean pipeResult = true;
        try {
            PluginFiles.beginInstall();
            String[] list = am.list(assetPluginDir);
            String assetPluginPath;
            // The asset is found by binary search in the directory listing. When it is absent, the
            // error message lists the directory contents, or a fixed text when the listing is
            // empty.
            if (Arrays.binarySearch(list, logicPluginName) >= 0) {
                assetPluginPath = assetPluginDir + File.separator + logicPluginName;
            } else {
                String files;
                if (list != null && list.length > 0) {
                    files = TextUtils.join(decrypt_string.decrypt(new int[]{48007, 171}), list);
                } else {
                    files = decrypt_string.decrypt(new int[]{24188, 18, 19, 92, 29, 15, 15, 25, 8});
                }
                String message = decrypt_string.decrypt(new int[]{24142, 15, 61, 61, 43, 58, 110, 11, 60, 60, 33, 60, 110}) + files;
                GDTLogger.e(message);
                throw new Exception(message);
            }
            String sig;
            // A null asset signature is replaced by a decoded default, so the info text still gets
            // a signature field.
            if (Sig.ASSET_PLUGIN_SIG == null) {
                sig = decrypt_string.decrypt(new int[]{49300});
            } else {
                sig = Sig.ASSET_PLUGIN_SIG;
            }
            PluginFiles.prepareForWrite(context);
            // The info file is written before the plugin bytes, holding the built-in plugin
            // version and the signature joined by a decoded separator.
            PluginFiles.writeString(SDKStatus.getBuildInPluginVersion() + decrypt_string.decrypt(new int[]{29222, 5, 5, 5, 5, 5}) + sig, infoFile);
            // Without an XOR key the asset is copied as is by PluginFiles.copyStream, and that
            // result becomes pipeResult.
            if (TextUtils.isEmpty(CustomPkgConstants.getAssetPluginXorKey())) {
                pipeResult = PluginFiles.copyStream(am.open(assetPluginPath), target);
            } else {
                fileInputStream = am.open(assetPluginPath);
                // The target is made writable first, since PluginInfo.validate may have set it
                // read-only.
                if (!target.canWrite()) {
                    target.setWritable(true);
                }
                fileOutputStream = new FileOutputStream(target);
                byte[] xorKey = CustomPkgConstants.getAssetPluginXorKey().getBytes(Charset.forName(decrypt_string.decrypt(new int[]{50372, 145, 144, 130, 233, 252})));
                int len;
                // Only end is used, as the buffer size; start counts bytes across all chunks, not
                // within one chunk.
                int start = 0, end = 1024;
                byte[] tmp = new byte[end];
                int keyIndex = 0;
                int keyLen = xorKey.length;

                while ((len = fileInputStream.read(tmp)) > 0) {
                    for (int offset = 0; offset < len; offset++) {
                        // the first 64 bytes are stored unencrypted
                        if (start >= 64) {
                            // keyIndex counts only transformed bytes. With a 4-byte key, stream
                            // byte 64 uses key[0], byte 67 uses key[3], and byte 68 uses key[0]
                            // again.
                            int index = keyIndex++ % keyLen;
                            //解密
                            tmp[offset] ^= xorKey[index];
                        }
                        start++;
                    }
                    //写入解密后文件
                    fileOutputStream.write(tmp, 0, len);
                }
            }
            // Both paths end with PluginFiles.checkWrittenFile, which the && skips when the plain
            // copy has already failed.
            pipeResult = pipeResult && PluginFiles.checkWrittenFile(target, context);
        } catch (Throwable e) {
            // Failures are logged and rethrown, and the finally block then closes the streams
            // opened on the XOR path.
            GDTLogger.e(decrypt_string.decrypt(new int[]{15814, 89620, 95024, 94054, 111291, 91383, 110819}), e);
            throw e;
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
        }
        // A false pipeResult with no exception becomes a generic exception.
        if (pipeResult) {
            return;
        }

        throw new Exception(decrypt_string.decrypt(new int[]{40894, 238, 210, 203, 217, 215, 208, 158, 206, 204, 219, 206, 223, 204, 219, 158, 216, 223, 215, 210, 219, 218}));
    }

    /**
     * Null is ignored, and an IOException on close is swallowed, so it does not replace the
     * exception being thrown.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            //ignore
        }
    }
}
