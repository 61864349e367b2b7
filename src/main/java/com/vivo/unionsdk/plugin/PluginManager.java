/*
 * Installs, loads and removes a downloaded plugin APK, keeping its files under the app's files
 * directory. install first runs isPluginValid (type, minimum version, file digest and signing
 * certificate), then extracts native libraries through NativeLibExtractor and records the plugin
 * in PluginRegistry. loadClassLoader copies selected manifest meta-data into SdkManager's config
 * and builds a PluginClassLoader over the APK with per-plugin library and dex directories. The
 * per-plugin directory is keyed by the hash code of the plugin name, and uninstall deletes that
 * directory and the APK.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.loader.PluginClassLoader;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.component.plugin.PluginRegistry;
import com.vivo.unionsdk.component.plugin.UpdateInfo;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.Set;

public class PluginManager {
    public static boolean install(Context context, UpdateInfo update) {
        if (!isPluginValid(update)) {
            return false;
        }

        try {
            // An enabled update has already been extracted and registered, so install returns true
            // without repeating the work.
            if (update.enabled) {
                return true;
            }

            String basePath = context.getFilesDir().getAbsolutePath() + decrypt_string.decrypt(new int[]{56370,29,68,91,68,93,71,92,91,93,92,65,86,89,109,71,66,86,83,70,87,29});
            // String.hashCode can be negative, so the directory name may begin with a minus sign.
            basePath += update.name.hashCode();

            String libDstPath = basePath + decrypt_string.decrypt(new int[]{45636,107,40,45,38});
            //copy plugin libraries to target dir
            NativeLibExtractor.extractLibs(context, update.path, libDstPath);
            // enabled is set before register runs, so register receives the update already marked
            // enabled.
            update.enabled = true;
            //register plugin install info
            PluginRegistry.getInstance(context).register(update);
            return true;
        } catch (Exception e) {
            StabilityReporter.getInstance().report(e, false);
            return false;
        }
    }

    public static ClassLoader loadClassLoader(Context context, UpdateInfo update) {
        // GET_META_DATA is needed for applicationInfo.metaData to be filled in from the archive's
        // manifest.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(update.path, PackageManager.GET_META_DATA);
        Bundle appMetaData = info.applicationInfo.metaData;
        if(null != appMetaData){
            Set<String> metaSet = appMetaData.keySet();
            // Only keys with the decoded prefix are forwarded; each is stored under its own name,
            // with its value read through getString.
            for(String key : metaSet) {
                if(!TextUtils.isEmpty(key) && key.startsWith(decrypt_string.decrypt(new int[]{18000,3,20,27,15,29,31,20,5,28,21,15}))){
                    String value = appMetaData.getString(key);
                    SdkManager.getInstance().putConfig(key , value);
                }
            }
        }

        // The plugin APK path is also published in SdkManager's config under a decoded key.
        SdkManager.getInstance().putConfig(decrypt_string.decrypt(new int[]{25660,93,76,87,108,93,72,84}),update.path);

        // Per-plugin paths follow the same pattern as in install and uninstall: the files
        // directory, a decoded segment and the name's hash code.
        String basePath = context.getFilesDir().getAbsolutePath() + decrypt_string.decrypt(new int[]{22033,62,103,120,103,126,100,127,120,126,127,98,117,122,78,100,97,117,112,101,116,62});
        basePath += update.name.hashCode();
        String libPath = basePath + decrypt_string.decrypt(new int[]{50326,185,250,255,244});
        String pathDex = basePath + decrypt_string.decrypt(new int[]{38507,68,4,27,31,2,6,2,17,14,15,47,2,25});

        File dirFileDex = new File(pathDex);

        try {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            //from target 34 on, mark the plugin file read-only
            if(targetSdkVersion >= 0x22) {
                new File(update.path).setReadOnly();
            }
        } catch(Throwable e) {
            LOG.i(decrypt_string.decrypt(new int[]{18660,183,128,143,173,138,151,144,133,136,136,129,150}), decrypt_string.decrypt(new int[]{29319,244,243,230,245,243,215,230,228,236,230,224,226}) , e);
        }

        // The dex output directory must exist before PluginClassLoader is created.
        dirFileDex.mkdirs();

        // The parent is the loader that defined Context, not the host app's loader; the host app's
        // loader is passed separately through setFallbackLoader.
        PluginClassLoader classLoader = new PluginClassLoader(update.path, pathDex, libPath, Context.class.getClassLoader());
        classLoader.setFallbackLoader(PluginManager.class.getClassLoader());
        return classLoader;
    }

    public static void uninstall(Context context, UpdateInfo update) {
        String basePath = context.getFilesDir().getAbsolutePath() + decrypt_string.decrypt(new int[]{42559,16,73,86,73,80,74,81,86,80,81,76,91,84,96,74,79,91,94,75,90,16});
        basePath += update.name.hashCode();
        // Removes the extracted libraries and dex output together with the rest of the per-plugin
        // directory.
        FileUtils.delete(new File(basePath));
        //delete plugin apk
        File fileAtom = new File(update.path);
        try {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            // Undoes the setReadOnly that loadClassLoader applies for the same targetSdkVersion
            // range, before the APK is deleted.
            if(targetSdkVersion >= 0x22) {
                fileAtom.setWritable(true);
            }
        } catch(Throwable e) {
            LOG.i(decrypt_string.decrypt(new int[]{256,83,100,107,73,110,115,116,97,108,108,101,114}), decrypt_string.decrypt(new int[]{43393,242,245,224,243,245,209,224,226,234,224,230,228}) , e);
        }
        FileUtils.delete(fileAtom);
    }

    public static boolean isPluginValid(UpdateInfo plugin) {
        if (plugin == null) {
            return false;
        }

        File file = new File(plugin.path);
        String tag = decrypt_string.decrypt(new int[]{62532,23,32,47,13,42,55,48,37,40,40,33,54});
        // The cheap checks run first, before the whole file is hashed. type must be exactly 1 and
        // version must be above 4870, so 4870 is rejected and 4871 passes.
        if (plugin.type != 1 || plugin.version <= 4870) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{32173,219,200,223,196,203,212,141,219,200,223,222,196,194,195,141,200,223,223,194,223}));
            return false;
        }

        // The algorithm name is decoded at run time, and the resulting digest string is compared
        // with the checksum carried in UpdateInfo.
        String fileDigest = FileUtils.digest(file, decrypt_string.decrypt(new int[]{25983,44,55,62,82,77,74,73}));

        // TextUtils.equals compares without throwing when either side is null.
        if (!TextUtils.equals(fileDigest, plugin.checksum)) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{57101,123,104,127,100,107,116,45,105,100,106,104,126,121,45,104,127,127,98,127,45,104,117,125,104,110,121,48}) + plugin.checksum + decrypt_string.decrypt(new int[]{44376,120,58,45,44,120,57,59,44,45,57,52,101}) + fileDigest);
            return false;
        }

        // The APK's signing-certificate hash must equal a fixed decoded value, so a file with a
        // matching checksum but a different signer is still rejected.
        String sha256 = Helpers.getSignatureSha256(plugin.path);

        if (!decrypt_string.decrypt(new int[]{7204,96,21,28,18,17,20,103,96,97,19,28,103,20,103,97,18,18,97,21,103,21,101,98,19,17,96,97,97,28,103,19,19,19,22,96,16,102,28,102,102,17,20,22,23,29,98,101,17,28,101,19,18,97,28,98,18,28,97,97,96,22,101,29,97}).equals(sha256)) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{28685,126,100,106,99,45,123,104,127,100,107,116,45,104,127,127,98,127,45,55,45}) + sha256);
            return false;
        }

        return true;
    }
}
