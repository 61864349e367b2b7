/*
 * Trims a directory listing by file count alone; byte totals are tracked but never affect a
 * decision. A trim starts only when the count exceeds maxFileCount, and it then deletes files
 * until at most retainCount remain. trim picks one of two orders: oldest lastModified first when
 * initialPass is set, which it then clears, or otherwise the order of the listing itself. A delete
 * that fails does not lower the count, so the next file is tried instead.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LimitedFileCleaner extends AbstractFileCleaner {
    /**
     * Defaults only; the shown constructor always overwrites both.
     */
    private int maxFileCount = 15;
    private int retainCount = 3;
    /**
     * Volatile because trim runs on the background task thread; when set, the next trim goes
     * oldest first and clears it, so later trims use list order.
     */
    private volatile boolean initialPass;

    public LimitedFileCleaner(int maxCount, int retainCount) {
        // maxCount must be at least 1, or the constructor throws; retainCount is stored without
        // any check.
        if (maxCount <= 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{33093, 8, 36, 61, 101, 38, 42, 48, 43, 49, 101, 40, 48, 54, 49, 101, 39, 32, 101, 53, 42, 54, 44, 49, 44, 51, 32, 101, 43, 48, 40, 39, 32, 55, 100}));
        }
        this.maxFileCount = maxCount;
        this.retainCount = retainCount;
    }

    @Override
    protected boolean isWithinCountLimit(long totalLength, int fileCount) {
        // Only the count matters and totalLength is ignored. Example: with maxFileCount 15, 15
        // files pass and 16 start a trim.
        return fileCount <= this.maxFileCount;
    }

    @Override
    protected boolean isWithinRetainCount(File file, long totalLength, int fileCount) {
        // Checked after each delete attempt to decide when to stop; file and totalLength are
        // ignored.
        return fileCount <= this.retainCount;
    }

    @Override
    protected void trim(List<File> files) {
        if (this.initialPass) {
            trimSortedByAge(files);
            this.initialPass = false;
            return;
        }
        deleteUntilLimit(files);
    }

    // Deletes files in list order until the retain count is reached.
    private void deleteUntilLimit(List<File> files) {
        long totalLength = totalLength(files);
        int fileCount = files.size();
        // Nothing is deleted while the count is within maxFileCount; once it is exceeded, deletion
        // goes down to retainCount, not just back to the limit. Example: max 15, retain 3 and 16
        // files give 13 deletions if each succeeds.
        if (!isWithinCountLimit(totalLength, fileCount)) {
            for (File file : files) {
                // Length is read before delete because File.length reports 0 for a file that no
                // longer exists; count and total drop only on success.
                long fileLength = file.length();
                if (file.delete()) {
                    fileCount--;
                    totalLength -= fileLength;
                    LogUtils.debug(decrypt_string.decrypt(new int[]{35481, 205, 246, 237, 248, 245, 218, 246, 236, 247, 237, 213, 235, 236, 221, 240, 234, 242, 223, 240, 245, 252}), decrypt_string.decrypt(new int[]{46382, 109, 79, 77, 70, 75, 14, 72, 71, 66, 75, 14}) + file + decrypt_string.decrypt(new int[]{43657, 169, 224, 250, 169, 237, 236, 229, 236, 253, 236, 237, 169, 235, 236, 234, 232, 252, 250, 236, 169, 224, 253, 169, 236, 241, 234, 236, 236, 237, 250, 169, 234, 232, 234, 225, 236, 169, 229, 224, 228, 224, 253}));
                } else {
                    LogUtils.debug(decrypt_string.decrypt(new int[]{35481, 205, 246, 237, 248, 245, 218, 246, 236, 247, 237, 213, 235, 236, 221, 240, 234, 242, 223, 240, 245, 252}), decrypt_string.decrypt(new int[]{6306, 231, 208, 208, 205, 208, 130, 198, 199, 206, 199, 214, 203, 204, 197, 130, 196, 203, 206, 199, 130}) + file + decrypt_string.decrypt(new int[]{33862, 102, 32, 41, 52, 102, 50, 52, 47, 43, 43, 47, 40, 33, 102, 37, 39, 37, 46, 35}));
                }
                // The loop ends early only here; if every file is tried without reaching
                // retainCount, the method returns with the remaining files left in place.
                if (isWithinRetainCount(file, totalLength, fileCount)) {
                    return;
                }
            }
        }
    }

    // Deletes the oldest files first until the retain count is reached; errors are ignored.
    private void trimSortedByAge(List<File> files) {
        long totalLength;
        int fileCount;
        boolean withinLimit;
        try {
            // Null or empty input, or any error while totalling, ends the trim silently.
            if (files == null || files.size() == 0) {
                return;
            }
            totalLength = totalLength(files);
            fileCount = files.size();
            withinLimit = isWithinCountLimit(totalLength, fileCount);
        } catch (Throwable th) {
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{11423, 236, 239, 243, 254, 236, 247, 211, 240, 254, 251, 222, 251});
        try {
            if (withinLimit) {
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{16622, 69347, 77327, 118109, 70350, 120458, 75663, 69144, 114658, 69347, 74377, 116898, 70350, 120458, 74787, 69554, 198, 154, 156, 155, 139, 199}) + withinLimit);
                return;
            }
            // Sorted by ascending lastModified, so the oldest file comes first. Files with equal
            // timestamps are all kept in the list.
            List<File> sortedFiles = new ArrayList<>(files);
            // Sorting a copy leaves the caller's list in its own order.
            Collections.sort(sortedFiles, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            // Same stopping rule as deleteUntilLimit, but oldest first. Example: max 15, retain 3
            // and 20 files delete the 17 oldest and keep the 3 newest if every delete succeeds.
            for (File file : sortedFiles) {
                if (file != null && !withinLimit) {
                    long lastModified = file.lastModified();
                    LogUtils.info(tag, decrypt_string.decrypt(new int[]{24509, 241, 239, 232, 249, 216, 209, 216, 201, 216, 251, 212, 209, 216, 157, 217, 216, 209, 216, 201, 212, 211, 218, 157, 219, 212, 209, 216, 233, 212, 208, 216, 157}) + lastModified);
                    // Length is captured before delete for the same reason as in deleteUntilLimit;
                    // a failed delete leaves count and total unchanged.
                    long length = file.length();
                    if (file.delete()) {
                        fileCount--;
                        totalLength -= length;
                        LogUtils.debug(tag, decrypt_string.decrypt(new int[]{1113, 87673, 102973, 121, 84569, 84595, 121, 26, 56, 58, 49, 60, 121, 63, 48, 53, 60, 121, 88842, 87572, 91234, 84595, 90409, 129859}) + fileCount);
                    } else {
                        LogUtils.info(tag, decrypt_string.decrypt(new int[]{49016, 61, 10, 10, 23, 10, 88, 28, 29, 20, 29, 12, 17, 22, 31, 88, 30, 17, 20, 29, 88}) + file + decrypt_string.decrypt(new int[]{4185, 121, 63, 54, 43, 121, 45, 43, 48, 52, 52, 48, 55, 62, 121, 58, 56, 58, 49, 60}));
                    }
                    if (isWithinRetainCount(file, totalLength, fileCount)) {
                        LogUtils.debug(tag, decrypt_string.decrypt(new int[]{2330, 88390, 90744, 88890, 106366, 58, 87625, 88919, 92449, 83760, 93290, 58, 110, 117, 110, 123, 118, 89, 117, 111, 116, 110, 128512}) + fileCount + decrypt_string.decrypt(new int[]{53712, 240, 112336, 100599, 98796, 101000, 98680, 106458, 83840, 106490, 111776, 240, 189, 177, 168, 147, 191, 165, 190, 164, 240}) + this.maxFileCount + decrypt_string.decrypt(new int[]{26954, 106, 69194, 79173, 75616, 68666, 106}) + this.retainCount);
                        return;
                    }
                }
            }
        } catch (Throwable th) {
            // Any error during sorting or deletion stops the trim without rethrowing, leaving the
            // files not yet reached in place.
            return;
        }
    }
}
