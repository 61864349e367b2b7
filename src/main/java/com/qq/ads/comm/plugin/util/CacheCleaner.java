/*
 * Frees disk space in three cache directories by deleting files older than a configured age,
 * oldest first, until a byte budget is met. trimCache sums the directory sizes, compares the total
 * with a configured limit, and asks cleanFiles to free only the excess. cleanFiles builds the age
 * filter and the oldest-first ordering once per call, then walks the directories in order through
 * the recursive deleteUpTo, handing each call whatever budget is still unmet. Directories left
 * empty after their files are deleted are removed as well.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CacheCleaner {

    private static final String TAG = "o1";

    public CacheCleaner() {
    }

    /**
     * Returns the bytes of files actually deleted under file; deleted directories count zero.
     * Because whole files are removed, the total can pass the budget: a budget of 10 bytes met by
     * a 4 MB file returns 4 MB.
     */
    long deleteUpTo(File file, long bytesToFree, FileFilter fileFilter, Comparator<File> comparator) {
        long freed = 0L;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] directorySource = file.listFiles();
                // listFiles gives null when the directory can't be read, and nothing is deleted
                // then.
                if (directorySource == null) {
                    return 0L;
                }
                // An empty directory is removed without checking the age filter.
                if (directorySource.length == 0) {
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{2267, 191, 190, 183, 190, 175, 190, 251, 225}) + file.getAbsolutePath());
                    file.delete();
                } else {
                    // The filter applies to subdirectories too, so a subdirectory whose own
                    // modified time is recent is skipped along with everything in it.
                    File[] sub = file.listFiles(fileFilter);
                    if (sub == null) {
                        return 0L;
                    }

                    // The comparator sorts by ascending modified time, so the oldest entries are
                    // deleted first.
                    Arrays.sort(sub, comparator);
                    File[] f = sub;
                    int i = sub.length;

                    for (int j = 0; j < i; ++j) {
                        File subFile = f[j];
                        if (freed >= bytesToFree) {
                            break;
                        }

                        freed += deleteUpTo(subFile, bytesToFree - freed, fileFilter, comparator);
                    }

                    // The directory is listed again without the filter; it is deleted only if no
                    // entries of any age remain.
                    sub = file.listFiles();
                    if (sub != null && sub.length == 0) {
                        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{2267, 191, 190, 183, 190, 175, 190, 251, 225}) + file.getAbsolutePath());
                        file.delete();
                    }
                }
            } else if (file.isFile()) {
                try {
                    // The size is read before deleting, since a deleted file reports length zero,
                    // and it counts only when the delete succeeds.
                    long fileSize = file.length();
                    boolean isDelete = file.delete();
                    if (isDelete) {
                        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{2267, 191, 190, 183, 190, 175, 190, 251, 225}) + file.getAbsolutePath());
                        freed += fileSize;
                    }
                } catch (Exception e) {
                    Logger2.logError(TAG, decrypt_string.decrypt(new int[]{16936, 76, 77, 68, 77, 92, 77, 8, 78, 73, 65, 68, 4, 8, 78, 65, 68, 77, 8, 88, 73, 92, 64, 8, 21, 8}) + file.getAbsolutePath(), e);
                }
            }
        }

        return freed;
    }

    /**
     * A null or empty list gives zero.
     */
    long sizeOf(List<File> directories) {
        long size = 0L;
        if (directories != null && !directories.isEmpty()) {
            Iterator<File> iterator = directories.iterator();

            while (iterator.hasNext()) {
                File path = iterator.next();
                size += FileUtils2.getDirSize(path);
            }
        }

        return size;
    }

    /**
     * Frees up to the given number of bytes whatever the current total is, still deleting only
     * files past the age limit.
     */
    public void cleanCache(long bytes) {
        List<File> paths = this.getCacheDirs();
        this.cleanFiles(paths, bytes);
    }

    void cleanFiles(final List<File> paths, long maxSizeBytes) {
        // A zero budget returns early; trimCache passes zero when the total exactly equals the
        // limit.
        if (paths != null && !paths.isEmpty() && maxSizeBytes > 0L) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{7653, 145, 138, 145, 132, 137, 161, 128, 137, 128, 145, 128, 182, 140, 159, 128, 197, 140, 150, 197}) + FileSizeFormatter.formatMegabytes(maxSizeBytes));
            // The cutoff is computed once, so every file in this pass is compared with the same
            // moment.
            final long expiredAt = this.getExpireTime();
            final int maxAgeHours = this.getMaxAgeHours();
            final Comparator<File> lastModifiedComparator = this.lastModifiedComparator();
            // Only files older than the configured age are eligible for deletion
            FileFilter fileFilter = new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file.lastModified() < expiredAt) {
                        return true;
                    } else {
                        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{4435, 39, 59, 58, 32, 115, 53, 58, 63, 54, 115, 36, 50, 32, 115, 62, 60, 55, 58, 53, 58, 54, 55, 115, 58, 61, 115}) + maxAgeHours + decrypt_string.decrypt(new int[]{65135, 79, 7, 0, 26, 29, 28, 79, 67, 79, 11, 0, 1, 72, 27, 79, 11, 10, 3, 10, 27, 10, 67, 79, 31, 14, 27, 7, 85}) + file.getAbsolutePath());
                        return false;
                    }
                }
            };
            long freed = 0L;
            Iterator<File> iterator = paths.iterator();

            // Directories are handled in list order, so the temp root is emptied before the later
            // directories are touched.
            while (iterator.hasNext()) {
                File p = iterator.next();
                if (freed >= maxSizeBytes) {
                    break;
                }

                freed += this.deleteUpTo(p, maxSizeBytes - freed, fileFilter, lastModifiedComparator);
            }

            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{52856, 27, 20, 29, 25, 10, 88, 27, 23, 21, 8, 20, 29, 12, 29, 84, 88, 11, 17, 2, 29, 88, 69, 88, 93, 11}), new Object[]{FileSizeFormatter.formatMegabytes(freed)});
        }
    }

    // True when the current size has reached the limit and a cleanup is needed
    boolean hasEnoughSpace(long currentSizeBytes, long maxSizeBytes) {
        // A non-positive limit is logged and treated as needing no cleanup.
        if (maxSizeBytes <= 0L) {
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{38960, 84, 95, 94, 23, 68, 16, 83, 92, 85, 81, 66, 28, 16, 93, 81, 72, 99, 89, 74, 85, 16, 13, 16, 21, 84}), new Object[]{maxSizeBytes});
            return false;
        } else {
            return currentSizeBytes >= maxSizeBytes;
        }
    }

    List<File> getCacheDirs() {
        List<File> paths = new ArrayList<>();
        paths.add(FileUtils2.getTempRoot());
        paths.add(FileUtils2.getAppDataDir());
        paths.add(FileUtils2.getRootSubDir());
        return paths;
    }

    public long getCacheSize() {
        List<File> paths = this.getCacheDirs();
        return this.sizeOf(paths);
    }

    int getMaxAgeHours() {
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{51562, 28, 11, 9, 7, 30}), 72);
    }

    /**
     * Compares the longs directly rather than subtracting them, so large time gaps cannot overflow
     * the int result.
     */
    Comparator<File> lastModifiedComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File lh, File rh) {
                long lt = lh.lastModified();
                long rt = rh.lastModified();
                return lt < rt ? -1 : (lt == rt ? 0 : 1);
            }
        };
    }

    long getExpireTime() {
        long gmt = System.currentTimeMillis();
        // With the default of 72 hours the cutoff is 72 × 3,600,000 = 259,200,000 ms before now;
        // the long cast keeps larger hour values from overflowing an int.
        long expire = gmt - (long) this.getMaxAgeHours() * 60L * 60L * 1000L;
        return expire;
    }

    long getMaxSizeBytes() {
        // The configured value is in megabytes: the default 500 becomes 500 × 1024 × 1024 =
        // 524,288,000 bytes.
        return (long) PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{32189, 203, 220, 208, 222, 206}), 500) * 1024L * 1024L;
    }

    public void trimCache() {
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{11630, 29, 26, 15, 28, 26}));

        try {
            List<File> paths = this.getCacheDirs();
            long currentSizeBytes = this.sizeOf(paths);
            long maxSizeBytes = this.getMaxSizeBytes();
            if (this.hasEnoughSpace(currentSizeBytes, maxSizeBytes)) {
                // Only the excess is requested, so 600 MB of cache against the 500 MB limit asks
                // to free 100 MB of expired files.
                this.cleanFiles(paths, currentSizeBytes - maxSizeBytes);
            } else {
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{46922, 46, 37, 36, 109, 62, 106, 36, 47, 47, 46, 106, 41, 38, 47, 43, 56, 102, 106, 41, 43, 41, 34, 47, 25, 35, 48, 47, 106, 119, 106, 111, 57, 102, 106, 39, 43, 50, 9, 43, 41, 34, 47, 25, 35, 48, 47, 106, 119, 106, 111, 57}), new Object[]{FileSizeFormatter.formatMegabytes(currentSizeBytes), FileSizeFormatter.formatMegabytes(maxSizeBytes)});
            }
        } catch (Exception e) {
            Logger2.logError(TAG, decrypt_string.decrypt(new int[]{49212, 95, 80, 89, 93, 78, 28, 95, 93, 95, 84, 89, 28, 89, 78, 78, 83, 78}), e);
        }

    }
}
