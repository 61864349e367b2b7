/*
 * A dex class loader that can hand lookups to a second loader. Names that start with one fixed
 * prefix go straight to the fallback. Any other class that the normal DexClassLoader lookup fails
 * on is retried there. With no fallback set, it behaves like the parent loader, except that
 * failures are logged and rethrown as ClassNotFoundException.
 */
package com.vivo.unionsdk.client.loader;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader fallbackLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * May be null, and loadClass checks it on every call. Setting it after construction works for
     * any class requested afterwards.
     */
    public void setFallbackLoader(ClassLoader fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        //指定前缀的类优先从fallbackLoader加载
        if (fallbackLoader != null && !TextUtils.isEmpty(className) && className.startsWith(decrypt_string.decrypt(new int[]{57680, 51, 63, 61, 126, 38, 57, 38, 63, 126, 37, 62, 57, 63, 62, 35, 52, 59, 126, 63, 32, 53, 62}))) {
            // Calls the one-argument loadClass, so the resolve flag is not passed on to the
            // fallback.
            return fallbackLoader.loadClass(className);
        }
        try {
            //优先从自己的加载器加载类
            return super.loadClass(className, resolve);
        } catch (Throwable e) {
            LOG.d(decrypt_string.decrypt(new int[]{19087, 220, 231, 238, 253, 234, 235, 204, 227, 238, 252, 252, 195, 224, 238, 235, 234, 253}), decrypt_string.decrypt(new int[]{64699, 215, 212, 218, 223, 248, 215, 218, 200, 200, 151, 155, 213, 212, 207, 155, 221, 212, 206, 213, 223, 155, 206, 200, 222, 155, 212, 201, 210, 220, 210, 213, 155, 216, 215, 218, 200, 200, 155, 215, 212, 218, 223, 222, 201, 151, 155, 216, 215, 218, 200, 200, 155, 134, 155}) + className);
            //失败时从fallbackLoader加载类
            if (fallbackLoader == null) {
                // The original failure is kept as the cause.
                throw new ClassNotFoundException(className, e);
            }
            return fallbackLoader.loadClass(className);
        }
    }
}
