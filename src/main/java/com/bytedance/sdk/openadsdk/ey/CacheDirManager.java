package com.bytedance.sdk.openadsdk.ey;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.CacheManager;
import com.bykv.vk.openvk.component.video.cache.file2.FileCacheManager;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.common.decrypt_string;

import java.io.File;

public class CacheDirManager {
   public static volatile CacheManager f;
   public static volatile CacheManager z;
   public static String rootDir;
   private static int cacheDirType = 1;
   private static String ci;
   private static String it;

   /**
    * Created once under the CacheDirManager.class lock; the field is volatile for the unlocked first check.
    */
   private static CacheManager x() {
      if (f == null) {
         synchronized (CacheDirManager.class) {
            if (f == null) {
               CacheManager manager = new FileCacheManager();
               manager.setBaseDir(getRootDir());
               manager.trimCache();
               f = manager;
            }
         }
      }
      return f;
   }

   /**
    * Same lazy single creation as x(), in its own field: the file cache too (the video proxy
    * cache of mode 1 is not in the project, see helper.CacheDirs).
    */
   private static CacheManager lb() {
      if (z == null) {
         synchronized (CacheDirManager.class) {
            if (z == null) {
               CacheManager manager = new FileCacheManager();
               manager.setBaseDir(getRootDir());
               manager.trimCache();
               z = manager;
            }
         }
      }
      return z;
   }

   /**
    * The root path is computed once and cached. cacheDirType is set as a side effect, so getCacheDirType() returns 1
    * until this first runs.
    */
   private static String getRootDir() {
      if (!TextUtils.isEmpty(rootDir)) {
         return rootDir;
      }
      cacheDirType = AppContext.getSettings().getCacheDirType();
      rootDir = createRootDir(cacheDirType);
      return rootDir;
   }

   /**
    * Type 1 uses CacheDirUtils.getExternalCacheDir, any other type CacheDirUtils.getInternalCacheDir. The path is then made into a usable directory.
    */
   private static String createRootDir(int type) {
      Context context = AppContext.getContext();
      String defaultType = decrypt_string.decrypt(new int[]{33983, 203, 203, 224, 222, 219});
      String tag = decrypt_string.decrypt(new int[]{14012, 255, 221, 223, 212, 217, 248, 213, 206, 255, 211, 210, 207, 200, 221, 210, 200, 207});
      File cacheDir;
      if (type == 1) {
         LogUtils.d(tag, decrypt_string.decrypt(new int[]{11857, 90414, 88953, 98260, 114361, 95497, 98041}));
         cacheDir = com.bytedance.sdk.component.utils.CacheDirUtils.getExternalCacheDir(context, MultiProcessUtils.isMultiProcess(), defaultType);
      } else {
         LogUtils.d(tag, decrypt_string.decrypt(new int[]{61854, 114401, 99510, 108680, 90486, 109254, 106806}));
         cacheDir = com.bytedance.sdk.component.utils.CacheDirUtils.getInternalCacheDir(context, MultiProcessUtils.isMultiProcess(), defaultType);
      }
      // A plain file at this path would make mkdirs fail, so it is removed first.
      if (cacheDir.isFile()) {
         cacheDir.delete();
      }
      if (!cacheDir.exists()) {
         cacheDir.mkdirs();
      }
      return cacheDir.getAbsolutePath();
   }

   /**
    * 1 selects lb(); every other value selects x().
    */
   public static CacheManager getCacheManager(int i) {
      return i == 1 ? lb() : x();
   }

   public static String u() {
      return getRootDir() + File.separator + decrypt_string.decrypt(new int[]{49240, 46, 49, 60, 61, 55, 7, 58, 42, 57, 54, 60});
   }

   /**
    * Builds fresh proxies on both roots without touching the cached instances. The first four
    * paths come from type 1, the last four from type 0.
    */
   public static String[] getAllCacheDirs() {
      String path1 = createRootDir(1);
      FileCacheManager proxy1 = new FileCacheManager();
      proxy1.setBaseDir(path1);
      String path2 = createRootDir(0);
      FileCacheManager proxy2 = new FileCacheManager();
      proxy2.setBaseDir(path2);
      return new String[]{proxy1.getAdDir(), proxy1.getVideoDir(), proxy1.getImageDir(), proxy1.getTempDir(), proxy2.getAdDir(), proxy2.getVideoDir(), proxy2.getImageDir(), proxy2.getTempDir()};
   }

   public static int getCacheDirType() {
      return cacheDirType;
   }

   public static String getSubDir(String suffix) {
      return getRootDir() + File.separator + suffix;
   }

   public static String ci() {
      if (it == null) {
         // Cached after the first call, so later root changes do not affect it.
         it = getSubDir(decrypt_string.decrypt(new int[]{19163, 168, 171, 183, 186, 168, 179, 132, 178, 182, 186, 188, 190}));
      }
      return it;
   }

   public static String ln() {
      if (ci == null) {
         ci = getSubDir(decrypt_string.decrypt(new int[]{20185, 176, 180, 184, 190, 188}));
      }
      return ci;
   }

   /**
    * Byte sizes: 10485760 = 10 × 1024 × 1024 (10 MiB), 20971520 = 20 MiB, 31457280 = 30 MiB.
    * Entries 4–7 repeat 0–3. A new array is returned on each call.
    */
   public static long[] getCacheLimits() {
      long[] limits = new long[8];
      limits[0] = 10485760;
      limits[1] = 20971520;
      limits[2] = 31457280;
      limits[3] = 20971520;
      limits[4] = 10485760;
      limits[5] = 20971520;
      limits[6] = 31457280;
      limits[7] = 20971520;
      return limits;
   }
}
