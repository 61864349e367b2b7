/*
 * Schedules a background trim of the directory that holds a given file. trimInBackground wraps a
 * TrimTask in a PriorityFutureTask and hands it to TaskExecutor inside a NamedRunnable. On the
 * executor thread, trimDirectory calls FileUtils.updateLastModified on the file, lists every file
 * of its parent directory and passes that list to the subclass's trim. Subclasses supply the limit
 * checks and the deletion strategy, and they use totalLength to seed their byte totals.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.PriorityFutureTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class AbstractFileCleaner {

    /**
     * Adapter that lets trimDirectory run as a Callable inside PriorityFutureTask; it returns null
     * because only the side effect matters.
     */
    private class TrimTask implements Callable<Void> {
        private final File file;

        private TrimTask(File file) {
            this.file = file;
        }

        @Override
        public Void call() throws Exception {
            AbstractFileCleaner.this.trimDirectory(this.file);
            return null;
        }
    }

    protected abstract boolean isWithinCountLimit(long totalLength, int fileCount);

    protected abstract boolean isWithinRetainCount(File file, long totalLength, int fileCount);

    protected abstract void trim(List<File> files);

    public void trimInBackground(File file) throws IOException {
        final PriorityFutureTask<Void> future = new PriorityFutureTask<>(new TrimTask(file), 1, 2);
        // The runnable takes the future's own priority so the executor sees the priority the task
        // was built with; run only drives the future, which calls TrimTask.call on the executor's
        // thread.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{65330, 70, 93, 71, 81, 90}), future.getPriority()) {
            @Override
            public void run() {
                future.run();
            }
        });
    }

    // Updates the given file, then trims the files of its parent directory.
    private void trimDirectory(File file) throws IOException {
        // A failure here is only logged, so trimming still goes on with the directory listing.
        try {
            FileUtils.updateLastModified(file);
        } catch (Throwable e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{21443, 143, 177, 182, 135, 170, 176, 168, 133, 170, 175, 166}), decrypt_string.decrypt(new int[]{64266, 121, 111, 126, 70, 107, 121, 126, 71, 101, 110, 99, 108, 99, 111, 110, 68, 101, 125, 79, 120, 120, 101, 120}), e);
        }
        // The listing is of the parent directory, so every sibling of the given file, the file
        // itself included, is a candidate for trim.
        List<File> files = FileUtils.listFiles(file.getParentFile());
        LogUtils.info(decrypt_string.decrypt(new int[]{13516, 191, 188, 160, 173, 191, 164, 128, 163, 173, 168, 141, 168}), decrypt_string.decrypt(new int[]{38660, 72, 118, 113, 64, 109, 119, 111, 66, 109, 104, 97, 36, 112, 107, 113, 103, 108, 77, 106, 70, 101, 103, 111, 99, 118, 107, 113, 106, 96, 36, 98, 109, 104, 97, 119, 42, 119, 109, 126, 97, 44, 45, 36}) + files.size());
        trim(files);
    }

    /**
     * Sums file lengths in bytes; an empty list gives 0. Subclasses start from this total and
     * lower it as files are deleted.
     */
    long totalLength(List<File> files) {
        long totalLength = 0;
        for (File f : files) {
            totalLength += f.length();
        }
        return totalLength;
    }
}
