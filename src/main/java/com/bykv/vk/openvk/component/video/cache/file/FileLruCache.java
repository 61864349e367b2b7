/*
 * Keeps a size-capped LRU index of the files in one directory: entries maps each key, which is the
 * file name, to its File in access order, so iteration starts at the least recently used entry.
 * The index is filled from disk in the background at construction, oldest modification first. Each
 * new key from getFile, each setMaxSize and the end of loading schedule a trim ten seconds later
 * on the main looper, and the trim itself runs on TaskExecutor. Trim renames unretained files out
 * of the index under the write lock and deletes them afterwards, and retain/release pin a file by
 * its name.
 */
package com.bykv.vk.openvk.component.video.cache.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.cache.cache2.DownloadConfig2;
import com.bykv.vk.openvk.component.video.cache2.PreloadManager;
import com.bykv.vk.openvk.component.video.cache3.CacheStore;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileLruCache extends CacheBase {

    public final File cacheDir;
    /**
     * With access order (third argument true), every get moves its entry to the tail, so lookups
     * change the map; that is why the reads below take the write lock.
     */
    private final LinkedHashMap<String, File> entries = new LinkedHashMap<>(0, 0.75f, true);
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    /**
     * A concurrent set, so listeners can be added while trim or getFile is iterating over it.
     */
    private final Set<CacheListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<CacheListener, Boolean>());
    /**
     * The default cap is 100 * 1024 * 1024 = 104857600 bytes. The field is volatile because
     * setMaxSize writes it and the trim thread reads it.
     */
    private volatile long maxSize = 100 * 1024 * 1024;
    /**
     * The fraction of maxSize that a trim shrinks to: with the default cap, a trim stops once the
     * total is at or under 52428800 bytes.
     */
    private volatile float trimRatio = 0.5f;
    private final ReferenceCounter refCounter = new ReferenceCounter();
    /**
     * Posted on the main-thread handler only as a timer; the trim work goes to TaskExecutor. It
     * reads maxSize when it runs, not when it is posted.
     */
    private final Runnable trimTask = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.execute(
                    new NamedRunnable(decrypt_string.decrypt(new int[]{47300, 167, 168, 161, 165, 170, 177, 180, 135, 169, 160}), 1) {
                        @Override
                        public void run() {
                            trim(maxSize);
                        }
                    });
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Rejects a directory that is null, missing, not a directory, or not both readable and
     * writable, throwing an IOException whose message reports each check. Loading of existing
     * files then starts in the background, so lookups made before it finishes see an empty or
     * partial index.
     */
    public FileLruCache(final File cacheDir) throws IOException {
        if (cacheDir == null || !cacheDir.exists() || !cacheDir.isDirectory() ||
                !cacheDir.canRead() || !cacheDir.canWrite()) {
            final String why = (cacheDir == null) ?
                    decrypt_string.decrypt(new int[]{1520, 208, 148, 153, 130, 208, 158, 133, 156, 156})
                    : decrypt_string.decrypt(new int[]{27883, 142, 147, 130, 152, 159, 152, 209, 203}) + cacheDir.exists() +
                    decrypt_string.decrypt(new int[]{40968, 36, 40, 97, 123, 76, 97, 122, 109, 107, 124, 103, 122, 113, 50, 40}) + cacheDir.isDirectory() +
                    decrypt_string.decrypt(new int[]{838, 106, 102, 37, 39, 40, 20, 35, 39, 34, 124, 102}) + cacheDir.canRead() +
                    decrypt_string.decrypt(new int[]{48541, 177, 189, 254, 252, 243, 202, 239, 244, 233, 248, 167, 189}) + cacheDir.canWrite();
            throw new IOException(decrypt_string.decrypt(new int[]{7135, 187, 182, 173, 255, 186, 173, 173, 176, 173, 254, 255, 255}) + why);
        }

        this.cacheDir = cacheDir;

        TaskExecutor.execute(
                new NamedRunnable(decrypt_string.decrypt(new int[]{19864, 220, 241, 235, 243, 212, 234, 237, 219, 249, 251, 240, 253}), 5) {
            @Override
            public void run() {
                loadExistingFiles();
            }
        });
    }

    public void addListener(CacheListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private void loadExistingFiles() {
        writeLock.lock();
        try {
            final File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                // Caches each file's lastModified, so the sort reads the disk once per file
                // instead of on every comparison.
                final HashMap<File, Long> modified = new HashMap<File, Long>(files.length);
                final ArrayList<File> list = new ArrayList<File>(files.length);

                for (File file : files) {
                    // Subdirectories are skipped; only plain files enter the index.
                    if (file.isFile()) {
                        list.add(file);
                        modified.put(file, file.lastModified());
                    }
                }

                Collections.sort(list, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        // The long difference is reduced to its sign rather than cast to int,
                        // because a cast would flip the sign for gaps above about 24.8 days in
                        // milliseconds.
                        final long i = modified.get(lhs) - modified.get(rhs);
                        if (i < 0) {
                            return -1;
                        } else if (i > 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

                // Inserting oldest first puts the least recently modified files at the head of the
                // map, which is where trim starts.
                for (final File file : list) {
                    entries.put(keyOf(file), file);
                }
            }
        } finally {
            writeLock.unlock();
        }
        // Called after unlock, so the trim it schedules sees the loaded index.
        scheduleTrim();
    }

    public void setMaxSize(final long maxSize) {
        this.maxSize = maxSize;
        // A lower cap takes effect only when the delayed trim runs.
        scheduleTrim();
    }

    private void scheduleTrim() {
        // Removing the pending run first gives a debounce: a burst of calls yields one trim, ten
        // seconds after the last call.
        handler.removeCallbacks(trimTask);
        handler.postDelayed(trimTask, 10 * 1000);
    }

    /**
     * Clears CacheStore records of type 0 (DirectoryCache clears type 1), drops any pending
     * delayed trim and runs trim(0) at once in the background. Retained files survive. If the
     * indexed files total 0 bytes, trim returns without doing anything.
     */
    public void clear() {
        PreloadManager.getInstance().cancelAll();
        final Context context = DownloadConfig2.getContext();
        if (context != null) {
            CacheStore.getInstance(context).clearType(0);
        }

        handler.removeCallbacks(trimTask);
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{24143, 44, 35, 42, 46, 61}), 1) {
            @Override
            public void run() {
                trim(0);
            }
        });
    }

    @Override
    public void retain(final String url) {
        if (!TextUtils.isEmpty(url)) {
            refCounter.retain(url);
        }
    }

    @Override
    public void release(final String url) {
        if (!TextUtils.isEmpty(url)) {
            refCounter.release(url);
        }
    }

    /**
     * The lock is held only around each map call, not across the whole method. A known key returns
     * its File and counts as an access, which moves it to the LRU tail. An unknown key gets a path
     * in cacheDir that need not exist yet; that path is indexed, listeners are told, and a trim is
     * scheduled.
     */
    @Override
    public File getFile(final String key) {
        File result;
        writeLock.lock();
        result = entries.get(key);
        writeLock.unlock();

        if (result != null) {
            return result;
        }
        result = new File(cacheDir, key);

        writeLock.lock();
        entries.put(key, result);
        writeLock.unlock();
        for (CacheListener delegate : listeners) {
            delegate.onFileAdded(key);
        }
        scheduleTrim();
        return result;
    }

    /**
     * Never blocks. Returns null while the lock is held elsewhere (e.g. during trim) as well as for
     * unknown keys, and never adds entries.
     */
    @Override
    public File getFileForKey(String key) {
        File file = null;
        if (writeLock.tryLock()) {
            file = entries.get(key);
            writeLock.unlock();
        }
        return file;
    }

    // Once the total size exceeds maxSize, unretained files are renamed until the size drops to
    // maxSize * trimRatio; the renamed files are deleted in the background.
    private void trim(final long maxSize) {
        // Sizes come from File.length(), which is 0 for a missing file. Example: with the default
        // 100 MiB cap and 120 MiB indexed, files are renamed from the least recently used end
        // until the total is at or under 50 MiB.
        long size = 0;
        final HashSet<File> files = new HashSet<File>();
        HashSet<String> deleted = null;
        writeLock.lock();
        try {
            for (Map.Entry<String, File> entry : entries.entrySet()) {
                size += entry.getValue().length();
            }
            // Returning here still releases the lock in finally, but it skips the listener and
            // delete steps, so listeners hear nothing when no trim is needed.
            if (size <= maxSize) {
                return;
            }
            final long finalSize = (long) (maxSize * trimRatio);
            deleted = new HashSet<String>();
            for (Iterator<Map.Entry<String, File>> i = entries.entrySet().iterator(); i.hasNext(); ) {
                final Map.Entry<String, File> entry = i.next();
                final File file = entry.getValue();
                // An entry whose file has vanished is dropped from the index without changing the
                // running size.
                if (file == null || !file.exists()) {
                    deleted.add(entry.getKey());
                    continue;
                } else if (refCounter.isRetained(keyOf(file))) {
                    continue;
                }

                final long fileSize = file.length();
                // The rename is a quick metadata change done under the lock, and the slow deletes
                // wait until the lock is released. If the rename fails, the entry stays and the
                // size is unchanged.
                final File deletedFile = new File(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{64243, 222, 135, 158, 131}));
                if (file.renameTo(deletedFile)) {
                    files.add(deletedFile);
                    size -= fileSize;
                    deleted.add(entry.getKey());
                }

                // Checked only after a file is actually handled, so a pass that meets only
                // retained or missing files walks the whole map.
                if (size <= finalSize) {
                    break;
                }
            }

            // Keys are removed after the loop, because removing through the map inside the entry
            // loop would break its iterator.
            for (String key : deleted) {
                entries.remove(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            writeLock.unlock();
        }

        for (CacheListener delegate : listeners) {
            delegate.onFilesRemoved(deleted);
        }

        // Runs after the lock is dropped, as a background task, and deletes the renamed paths
        // collected above.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{19217, 101, 99, 120, 124, 66, 120, 107, 116}), 1) {
            @Override
            public void run() {
                for (File file : files) {
                    try {
                        file.delete();
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }

    /**
     * A file's key is its bare name, which matches how getFile builds paths under cacheDir.
     */
    private String keyOf(File file) {
        return file.getName();
    }

    /**
     * Called outside the lock, on the thread that adds or trims; onFilesRemoved receives the keys
     * dropped by one trim pass.
     */
    public interface CacheListener {

        void onFileAdded(String key);

        void onFilesRemoved(Set<String> key);
    }

    /**
     * Counts retains per key under its own monitor. A key stays in the map only while its count is
     * at least 1, so containsKey tells whether it is pinned. Releasing a key at count 1 removes
     * it, and releasing an unknown key does nothing.
     */
    private static final class ReferenceCounter {
        private final Map<String, Integer> counts = new HashMap<String, Integer>();

        synchronized void retain(String key) {
            if (!TextUtils.isEmpty(key)) {
                final Integer count = counts.get(key);
                if (count == null) {
                    counts.put(key, 1);
                } else {
                    counts.put(key, count + 1);
                }
            }
        }

        synchronized void release(String key) {
            if (!TextUtils.isEmpty(key)) {
                final Integer count = counts.get(key);
                if (count != null) {
                    if (count == 1) {
                        counts.remove(key);
                    } else {
                        counts.put(key, count - 1);
                    }
                }
            }
        }

        synchronized boolean isRetained(String key) {
            if (!TextUtils.isEmpty(key)) return counts.containsKey(key);
            return false;
        }
    }
}
