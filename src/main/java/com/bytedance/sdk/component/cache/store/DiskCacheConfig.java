/*
 * Holds one image cache configuration (memory size, disk size, their enabled flags and a
 * directory) and keeps a process-wide current one in a static field. initialize either stores the
 * given config or builds one with createCache in a subfolder of the app cache directory.
 * createCache derives sizes from the heap and from free space on the data partition, or from the
 * current config when one exists, and then clamps them. getInstance returns whatever was last
 * stored, which is null before initialize.
 */
package com.bytedance.sdk.component.cache.store;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.bytedance.sdk.component.image.BitmapCache;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.common.decrypt_string;

import java.io.File;

public class DiskCacheConfig implements BitmapCache, Cloneable {
    /**
     * Written by initialize and read by createCache and getInstance; volatile so a config stored
     * on one thread is seen by others.
     */
    private static volatile BitmapCache instance;
    private long diskSize;
    private boolean diskEnabled;
    private File directory;
    private int memorySize;
    private boolean memoryEnabled;

    public DiskCacheConfig(int memorySize, long diskSize, File directory) {
        // Each part counts as enabled exactly when its size is non-zero, so configs from
        // createCache always have both enabled.
        this(memorySize, diskSize, memorySize != 0, diskSize != 0, directory);
    }

    public DiskCacheConfig(int memorySize, long diskSize, boolean memoryEnabled, boolean diskEnabled, File directory) {
        this.diskSize = diskSize;
        this.memorySize = memorySize;
        this.memoryEnabled = memoryEnabled;
        this.diskEnabled = diskEnabled;
        this.directory = directory;
    }

    @ATSMethod(1)
    @Override // com.bytedance.sdk.component.image.BitmapCache
    public long getDiskSize() {
        return this.diskSize;
    }

    @ATSMethod(2)
    @Override // com.bytedance.sdk.component.image.BitmapCache
    public int getMemorySize() {
        return this.memorySize;
    }

    @ATSMethod(3)
    @Override // com.bytedance.sdk.component.image.BitmapCache
    public boolean isMemoryEnabled() {
        return this.memoryEnabled;
    }

    @ATSMethod(4)
    @Override // com.bytedance.sdk.component.image.BitmapCache
    public boolean isDiskEnabled() {
        return this.diskEnabled;
    }

    @ATSMethod(5)
    @Override // com.bytedance.sdk.component.image.BitmapCache
    public File getDirectory() {
        return this.directory;
    }

    @ATSMethod(6)
    @Override // com.bytedance.sdk.component.image.BitmapCache
    public boolean isEnabled() {
        // Reports enabled regardless of the sizes or flags.
        return true;
    }

    public static void initialize(Context context, BitmapCache cache) {
        if (cache != null) {
            instance = cache;
        } else {
            // With a null cache, createCache runs before the assignment, so it still sees any
            // previous config and halves its sizes.
            instance = createCache(new File(context.getCacheDir(), decrypt_string.decrypt(new int[]{4433, 56, 60, 48, 54, 52})));
        }
    }

    public static BitmapCache createCache(File directory) {
        directory.mkdirs();
        long diskSize;
        int memorySize;
        // Without a current config the sizes come from heap and free disk space, otherwise half of the current ones.
        if (instance == null) {
            int maxMemory = Long.valueOf(Runtime.getRuntime().maxMemory()).intValue();
            memorySize = Math.min(maxMemory / 16, 31457280);
            diskSize = Math.min(availableDiskBytes() / 16, 41943040L);
        } else {
            memorySize = Math.min(instance.getMemorySize() / 2, 31457280);
            diskSize = Math.min(instance.getDiskSize() / 2, 41943040L);
        }
        // Clamping keeps memory within 25 to 30 MiB and disk within 20 to 40 MiB on both paths.
        // Example: a 256 MiB heap gives 16 MiB, raised to 25 MiB; 1 GiB free gives 64 MiB, capped
        // at 40 MiB.
        long diskSize2 = Math.max(diskSize, 20971520L);
        int memorySize2 = Math.max(memorySize, 26214400);
        return new DiskCacheConfig(memorySize2, diskSize2, directory);
    }

    public static BitmapCache getInstance() {
        return instance;
    }

    private static long availableDiskBytes() {
        File dataDir = Environment.getDataDirectory();
        StatFs stat = new StatFs(dataDir.getPath());
        // Both factors are held as long before multiplying, so large volumes don't overflow int
        // arithmetic.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
}
