/*
 * Keeps a disk cache of downloaded files that is bounded by size and age, tracked in an in-memory
 * map keyed by a hash of the URL and mirrored in an index file that is only appended to. init
 * loads the index into the map, creates the cache directory and trims. put trims, then records a
 * finished download by renaming its temporary file into place and appending a record. isCached
 * looks up the entry and asks FileDownloadUtils whether the file is complete. Every change to an
 * entry, removal included, is appended to the index as a new line, so loadIndex replays the lines
 * in order and the last line for a key decides its state. The map, the running size and the index
 * file are shared state, guarded by one static lock.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.dm.GlobalConfigManager;
import com.vivo.mobilead.download.FileDownloadUtils;
import com.vivo.mobilead.util.HashHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DiskCacheManager {
    /**
     * Held by put, init and isCached while they touch the map and the index file.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DiskCacheManager instance = new DiskCacheManager();
    /**
     * Uses insertion order, so trimCache evicts the oldest-inserted entries first; putting an
     * existing key again keeps its original position.
     */
    private final LinkedHashMap<String, CacheEntry> entries;
    /**
     * In bytes: 3000 * 1024 = 3,072,000; setMaxSize replaces it using kilobytes.
     */
    private long maxSize = 3000 * 1024;
    /**
     * In milliseconds: 259,200,000 ms = 72 hours.
     */
    private long expireTime = 259200000;
    /**
     * Recomputed from zero by each trimCache call and only meaningful during that call.
     */
    private long currentSize;

    private DiskCacheManager() {
        entries = new LinkedHashMap<String, CacheEntry>();
    }

    public static DiskCacheManager getInstance() {
        return instance;
    }

    /**
     * Moves the temporary download file to its final path. Returns false if the temporary file is
     * absent, the rename fails or an exception is thrown.
     */
    private boolean renameCacheFile(Context context, String key) {
        try {
            File temp = new File(getCacheFilePath(context, key));
            File des = new File(getFilePath(context, key));
            if (temp.exists()) {
                return temp.renameTo(des);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A failed size check also deletes the downloaded file, so a later download starts from
     * nothing.
     */
    public boolean isFileReady(Context context, String url, long fileSize) {
        if (!FileDownloadUtils.isFileSizeValid(context, url, fileSize)) {
            FileDownloadUtils.deleteFile(url);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects a null context, an empty URL or a non-positive size. The map key is the URL hash,
     * and the stored path is the Base64-encoded URL.
     */
    public boolean put(Context context, String url, long fileSize) {
        if (context == null || TextUtils.isEmpty(url) || fileSize <= 0)
            return false;
        String encodingKey = FileDownloadUtils.encodeBase64(url);
        String hashCode = HashHelper.hash(url);
        // Built outside the lock; its timestamp is the current time, which starts its expiry
        // clock.
        CacheEntry newEntry = newEntry(encodingKey, hashCode, fileSize);
        synchronized (lock) {
            boolean result = false;
            // Trimming before the lookup means an old entry that has just expired is already
            // removed, so the URL is handled as new.
            trimCache(context);
            CacheEntry oldEntry = entries.get(hashCode);
            if (oldEntry != null) {
                // Sizes within 9 bytes count as the same file: an old size of 1000 matches 1005
                // but not 1010. A match only rewrites the record and renames nothing.
                if (isApproximatelyEqual(oldEntry.size, fileSize)) {
                    putEntry(newEntry, decrypt_string.decrypt(new int[]{55740, 233}), hashCode, context);
                    result = true;
                } else {
                    // For a size change, the old entry is re-stamped, its file deleted and its
                    // record appended before the new file is moved in. If the rename then fails,
                    // the map keeps the old entry with this status and put returns false.
                    oldEntry.status = decrypt_string.decrypt(new int[]{10734, 188});
                    oldEntry.timestamp = System.currentTimeMillis();
                    deleteFile(context, encodingKey);
                    saveEntry(context, oldEntry);
                    if (renameCacheFile(context, url)) {
                        putEntry(newEntry, decrypt_string.decrypt(new int[]{63617, 192}), hashCode, context);
                        result = true;
                    }
                }
            } else {
                if (renameCacheFile(context, url)) {
                    putEntry(newEntry, decrypt_string.decrypt(new int[]{12863, 126}), hashCode, context);
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * Sets the concurrent download limit to 10 on every call, overriding any earlier
     * setMaxConcurrentDownloads value. Run it before put or isCached so the map reflects the index
     * on disk.
     */
    public void init(Context context) {
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(10);
        synchronized (lock) {
            loadIndex(context, entries);
            createCacheDir(context);
            trimCache(context);
        }
    }

    /**
     * Overwrites the status, then updates the map and the index. Callers hold the lock.
     */
    private void putEntry(CacheEntry entry, String suc, String hashCode, Context context) {
        entry.status = suc;
        entries.put(hashCode, entry);
        saveEntry(context, entry);
    }

    // min
    public void setExpireMinutes(int expireMinutes) {
        if (expireMinutes <= 0)
            this.expireTime = 1000 * 60;
        else
            this.expireTime = expireMinutes * 60 * 1000L;
    }

    // 裁剪，根据过期和文件大小
    private void trimCache(Context context) {
        if (entries == null || entries.size() == 0)
            return;
        currentSize = 0;
        Iterator<String> keyIterator = entries.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            CacheEntry cacheEntry = entries.get(key);
            if (cacheEntry != null) {
                // 过期处理
                if (System.currentTimeMillis() - cacheEntry.timestamp > expireTime) {
                    boolean result = deleteFile(context, cacheEntry.path);
                    if (result) {
                        cacheEntry.status = decrypt_string.decrypt(new int[]{17556, 208});
                        cacheEntry.timestamp = System.currentTimeMillis();
                        saveEntry(context, cacheEntry);
                        // Removal goes through the iterator; calling entries.remove here would
                        // throw ConcurrentModificationException.
                        keyIterator.remove();
                    }
                } else {
                    currentSize += cacheEntry.size;
                }
            }
        }
        int currentCount = entries.size();
        // At least one entry is always kept, even when it alone exceeds maxSize. Example: with a
        // 3,072,000 limit and entries of 2,000,000 and 1,500,000 bytes, the total of 3,500,000 is
        // over, so the first is deleted and the 1,500,000 left stops the loop.
        if (currentSize > maxSize && currentCount > 1) {
            Iterator<Map.Entry<String, CacheEntry>> iterator = entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CacheEntry> temp = iterator.next();
                CacheEntry cacheEntry = temp.getValue();
                if (cacheEntry != null) {
                    // An entry whose file cannot be deleted is skipped and keeps counting toward
                    // currentSize.
                    boolean result = deleteFile(context, cacheEntry.path);
                    if (result) {
                        iterator.remove();
                        currentCount--;
                        cacheEntry.timestamp = System.currentTimeMillis();
                        cacheEntry.status = decrypt_string.decrypt(new int[]{42416, 226});
                        saveEntry(context, cacheEntry);
                        currentSize -= cacheEntry.size;
                        if (currentSize <= maxSize || currentCount == 1)
                            break;
                    }
                }
            }
        } else {
            currentSize = 0;
        }
    }

    /**
     * Only the map read is locked; the file completeness check runs outside the lock.
     */
    public boolean isCached(Context context, String url, long fileSize) {
        String hashCode = HashHelper.hash(url);
        CacheEntry cacheEntry;
        synchronized (lock) {
            cacheEntry = entries.get(hashCode);
        }
        if (cacheEntry != null && isApproximatelyEqual(cacheEntry.size, fileSize)) {
            return FileDownloadUtils.isFileComplete(context, url, fileSize);
        }
        return false;
    }

    /**
     * Final location: a folder under the app cache directory, named by the Base64-encoded URL.
     * Below Android N (API 24) it switches to external storage; if that throws, the internal path
     * is kept.
     */
    private String getFilePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url))
            return decrypt_string.decrypt(new int[]{22232});
        String filePath = context.getCacheDir() + decrypt_string.decrypt(new int[]{25796, 235, 165, 160, 128, 171, 179, 170, 168, 171, 165, 160, 235}) + FileDownloadUtils.encodeBase64(url);
        // 如果是sd卡
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                filePath = Environment.getExternalStorageDirectory().getPath() + decrypt_string.decrypt(new int[]{7977, 6, 127, 64, 95, 70, 104, 77}) + decrypt_string.decrypt(new int[]{25796, 235, 165, 160, 128, 171, 179, 170, 168, 171, 165, 160, 235}) + FileDownloadUtils.encodeBase64(url);
            } catch (Exception e) {
            }
        }
        return filePath;
    }

    /**
     * Resolves the path through FileDownloadUtils.getDownloadFilePath, not getFilePath. Returns
     * false if the file is missing or cannot be deleted.
     */
    private boolean deleteFile(Context context, String key) {
        String path = FileDownloadUtils.getDownloadFilePath(context, key);
        File file = new File(path);
        try {
            return file.delete();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Takes kilobytes. Negative gives 1 KB, and zero makes any two or more entries trigger
     * eviction; for example, 5000 gives 5,120,000 bytes.
     */
    public void setMaxSize(int max) {
        if (max < 0)
            this.maxSize = 1 * 1024;
        else
            this.maxSize = max * 1024L;
    }

    /**
     * Returns true when the index file already exists or is newly created, and false on a null
     * context or a creation failure.
     */
    private boolean ensureIndexFile(Context context) {
        if (context == null)
            return false;
        String filePath = getIndexFilePath(context);
        File indexFile = new File(filePath);
        if (indexFile.exists()) {
            return true;
        }
        try {
            return indexFile.createNewFile();
        } catch (Exception e) {
        }
        return false;
    }

    private CacheEntry newEntry(String path, String key, long size) {
        CacheEntry entry = new CacheEntry();
        entry.path = path;
        entry.key = key;
        entry.size = size;
        entry.timestamp = System.currentTimeMillis();
        return entry;
    }

    /**
     * mkdirs returns false when the directory already exists, so a false result does not by itself
     * mean failure.
     */
    private boolean createCacheDir(Context context) {
        if (context == null)
            return false;
        String path = context.getCacheDir() + decrypt_string.decrypt(new int[]{49460, 27, 85, 80, 112, 91, 67, 90, 88, 91, 85, 80, 27});
        // 如果是sd卡
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                path = Environment.getExternalStorageDirectory().getPath() + decrypt_string.decrypt(new int[]{28057, 182, 207, 240, 239, 246, 216, 253}) + decrypt_string.decrypt(new int[]{49460, 27, 85, 80, 112, 91, 67, 90, 88, 91, 85, 80, 27});
            } catch (Exception e) {
                path = decrypt_string.decrypt(new int[]{13424});
            }
        }
        if (!TextUtils.isEmpty(path)) {
            File cacheDir = new File(path);
            try {
                return cacheDir.mkdirs();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Writes one line with five fields joined by a separator, in the order parseEntry reads them
     * back. Write errors are swallowed, so the map and the index can disagree.
     */
    private void saveEntry(Context context, CacheEntry entry) {
        if (context == null || entry == null)
            return;
        File indexFile = new File(getIndexFilePath(context));
        if (!ensureIndexFile(context))
            return;

        String linkEndSymbol = decrypt_string.decrypt(new int[]{22272, 32, 32});
        String lineEndSymbol = decrypt_string.decrypt(new int[]{15131, 17});
        StringBuilder content = new StringBuilder();
        content.append(entry.status).append(linkEndSymbol).append(entry.path).append(linkEndSymbol).append(entry.key).append(linkEndSymbol).append(entry.size).append(linkEndSymbol).append(entry.timestamp);
        FileWriter writer = null;
        try {
            // Append mode keeps all earlier records; loadIndex relies on this history and compacts
            // it later.
            writer = new FileWriter(indexFile, true);
            writer.write(content + lineEndSymbol);
        } catch (Exception e) {
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Clamps to the range 1 to 50: 0 becomes 1 and 80 becomes 50.
     */
    public void setMaxConcurrentDownloads(int max) {
        if (max < 1)
            max = 1;
        if (max > 50)
            max = 50;
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(max);
    }

    /**
     * Temporary download location. It always stays in the internal cache directory, whatever the
     * API level.
     */
    private String getCacheFilePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url))
            return decrypt_string.decrypt(new int[]{1447});
        return context.getCacheDir() + decrypt_string.decrypt(new int[]{37330, 253, 166, 183, 191, 162, 147, 182, 150, 189, 165, 188, 190, 189, 179, 182, 253}) + FileDownloadUtils.encodeBase64(url);
    }

    private String getIndexFilePath(Context context) {
        return context.getCacheDir() + decrypt_string.decrypt(new int[]{49524, 91, 21, 16, 48, 27, 3, 26, 24, 27, 21, 16, 91}) + decrypt_string.decrypt(new int[]{33182, 244, 241, 235, 236, 240, 255, 242, 176, 242, 241, 249});
    }

    /**
     * Replays the index into the map; a missing file is just created, leaving the map empty.
     */
    private void loadIndex(Context context, LinkedHashMap<String, CacheEntry> entries) {
        if (context == null || entries == null)
            return;
        File indexFile = new File(getIndexFilePath(context));
        if (!indexFile.exists()) {
            ensureIndexFile(context);
            return;
        }
        FileReader reader = null;
        try {
            int line = 0;
            reader = new FileReader(indexFile);
            BufferedReader indexReader = new BufferedReader(reader);
            while (true) {
                String brokenLine = indexReader.readLine();
                // readLine returns null at end of file, which isEmpty treats as empty. The first
                // blank line also stops the replay, and later lines are ignored.
                if (TextUtils.isEmpty(brokenLine)) {
                    break;
                }
                line++;
                CacheEntry brokenEntry = parseEntry(brokenLine);
                if (isValidEntry(brokenEntry)) {
                    // Two status values mark a removal; any other valid record inserts or
                    // overwrites the entry under its key, the same hash that put uses.
                    if (decrypt_string.decrypt(new int[]{31812, 0}).equals(brokenEntry.status) || decrypt_string.decrypt(new int[]{23681, 211}).equals(brokenEntry.status)) {
                        entries.remove(brokenEntry.key);
                    } else {
                        entries.put(brokenEntry.key, brokenEntry);
                    }
                }
            }
            // Compaction: past 500 lines with a non-empty map, the index is deleted and rewritten
            // with one line per surviving entry, each given a fixed status. An empty map leaves
            // the long file in place.
            if (line > 500 && entries.size() > 0) {
                try {
                    // 删除老文件
                    boolean deleted = indexFile.delete();
                    if (deleted) {
                        // 创建新文件
                        boolean newFile = ensureIndexFile(context);
                        if (newFile) {
                            Set<String> keys = entries.keySet();
                            for (String key : keys) {
                                CacheEntry indexEntry = entries.get(key);
                                if (indexEntry != null) {
                                    indexEntry.status = decrypt_string.decrypt(new int[]{34524, 157});
                                    saveEntry(context, indexEntry);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * An unparsable or missing size or timestamp stays 0, so such lines are rejected here.
     */
    private boolean isValidEntry(CacheEntry entry) {
        if (entry == null)
            return false;
        return !TextUtils.isEmpty(entry.status) && !TextUtils.isEmpty(entry.path) && !TextUtils.isEmpty(entry.key) && entry.size > 0 && entry.timestamp > 0;
    }

    private CacheEntry parseEntry(String lineValue) {
        CacheEntry entry = null;
        // String.split treats the separator as a regular expression and never returns null. Fields
        // beyond the fifth are ignored, and missing fields keep their defaults.
        String[] value = lineValue.split(decrypt_string.decrypt(new int[]{20230, 38, 38}));
        if (value != null) {
            entry = new CacheEntry();
            for (int i = 0; i < value.length; i++) {
                String current = value[i];
                if (!TextUtils.isEmpty(current)) {
                    switch (i) {
                        case 0:
                            entry.status = current;
                            break;
                        case 1
                            :
                            entry.path = current;
                            break;
                        case 2
                            :
                            entry.key = current;
                            break;
                        case 3
                            :
                            try {
                                entry.size = Long.parseLong(current);
                            } catch (Exception e) {
                            }
                            break;
                        case 4:
                            try {
                                entry.timestamp = Long.parseLong(current);
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
            }
        }
        return entry;
    }

    /**
     * Both bounds are strict, so the difference must be between -9 and 9. For example, 100 against
     * 110 fails because 100 is not greater than 100.
     */
    private boolean isApproximatelyEqual(long first, long second) {
        return first > (second - 10) && (first < (second + 10));
    }
}
