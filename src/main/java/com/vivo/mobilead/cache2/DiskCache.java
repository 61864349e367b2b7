/*
 * A process-wide singleton that keeps three size-bounded DiskLruCache stores plus one directory of
 * unpacked files, whose paths are indexed by an in-memory LruCache. init must run before any other
 * call, because every store field stays null until openCache assigns it. Every read or write first
 * turns the caller's key into a hex digest through hashKey, so one key always maps to the same
 * entry name. Writes go through writeEntry and presence checks through containsEntry; the image
 * readers open a primary-store snapshot, decode it with BitmapFactory, and close the stream and
 * then the snapshot in finally. storeFile and getFilePath share the path index, which init seeds
 * from files already on disk.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.common.decrypt_string;
import com.vivo.mobilead.unified.base.web.LoadCallback;
import com.vivo.mobilead.util.CacheLoadTask;
import com.vivo.mobilead.util.thread.TaskExecutor;
import com.vivo.mobilead.util.VADLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class DiskCache {

    private static final String TAG = DiskCache.class.getSimpleName();
    /**
     * Store opened by init with a 20 MiB limit; every image reader, readBytes, getFile and
     * filterMissing read from it, and each treats a null value as "no cache".
     */
    private DiskLruCache primaryCache;
    /**
     * Store opened with a 10 MiB limit; written by putSecondary and checked by hasSecondary before
     * buildSecondaryPath returns a path.
     */
    private DiskLruCache secondaryCache;
    /**
     * Store opened with a 10 MiB limit; written by putTertiary and checked by hasTertiary before
     * buildTertiaryPath returns a path.
     */
    private DiskLruCache tertiaryCache;

    /**
     * Directory of the fourth store; storeFile and getFilePath build each entry path as this
     * directory, a separator and the hashed key.
     */
    private File cacheDir;
    /**
     * Maps hashed key to absolute file path. sizeOf is not overridden, so the limit of 50 counts
     * entries rather than bytes.
     */
    private LruCache<String, String> memoryCache;

    /**
     * Holder idiom: the JVM initialises this nested class only on the first getInstance call, so
     * the single instance is created lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final DiskCache INSTANCE = new DiskCache();
    }

    private DiskCache() {

    }

    public static DiskCache getInstance() {
        return DiskCache.SingletonHolder.INSTANCE;
    }

    /**
     * Opens four stores, each in its own subdirectory of the app cache dir. The last argument is a
     * byte limit for types 1 to 3 (20 * 1024 * 1024 = 20971520 bytes) but an entry count for type
     * 4. Calling init again replaces the fields with newly opened instances.
     */
    public void init(Context context) {
        openCache(1, context, decrypt_string.decrypt(new int[]{22958,129,193,222,203,192,241,207,202,221,202,197}), 1, 1, 20 * 1024 * 1024); //磁盘存储
        openCache(2, context, decrypt_string.decrypt(new int[]{52089,86,22,9,28,23,38,24,29,10,29,18,38,24,26,13,16,22,23}), 1, 1, 10 * 1024 * 1024); //磁盘存储
        openCache(3, context, decrypt_string.decrypt(new int[]{19056,95,31,0,21,30,47,17,20,3,20,27,47,3,4,9,28,21}), 1, 1, 10 * 1024 * 1024); //磁盘存储
        openCache(4, context, decrypt_string.decrypt(new int[]{61904,255,191,160,181,190,143,177,180,163,180,187,143,170,187,143,177,179,164,185,191,190}), 1, 1, 50); //内存存储
    }

    private void openCache(int type, Context context, String dir, int appVersion, int valueCount, long size) {
        // The dir string is appended with no separator added, so any separator has to come from
        // dir itself.
        String path = context.getCacheDir().getAbsolutePath() + dir;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        // mkdir creates only the last path component, so this second check skips opening the store
        // when creation failed and leaves its field null.
        if (file.exists()) {
            final String TAG1 = decrypt_string.decrypt(new int[]{20219,146,149,146,143,219,159,146,136,144,151,137,142,152,154,152,147,158,219,157,154,146,151,158,159,218});
            try {
                if (type == 1) {
                    primaryCache = DiskLruCache.open(file, appVersion, valueCount, size);
                } else if (type == 2) {
                    secondaryCache = DiskLruCache.open(file, appVersion, valueCount, size);
                } else if (type == 3) {
                    tertiaryCache = DiskLruCache.open(file, appVersion, valueCount, size);
                }else if(type == 4){
                    cacheDir = file;
                    memoryCache = new LruCache<String,String>((int)size){
                        @Override
                        protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            VADLog.e(TAG,key + decrypt_string.decrypt(new int[]{48694,22,27,27,27,27,27,27,27,22,89,90,82,96,87,90,67,83,22,11,22})+ oldValue+decrypt_string.decrypt(new int[]{3855,47,97,106,120,89,110,99,122,106,47,50,47}) +  newValue);
                            if(evicted) {
                                FileUtils.deleteInBackground(oldValue);
                            }
                        }
                    };
                    // Seeds the index from files already in the directory, so stored files survive
                    // a restart. File names are used as keys, which matches storeFile naming each
                    // file by its hashed key; more than 50 files means the earliest ones put are
                    // evicted and deleted during this loop.
                    File[] files = file.listFiles();
                    //取出缓存的文件
                    for(File file1:files){
                        memoryCache.put(file1.getName(),file1.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                // Failures are only logged; the field for this type stays as it was, so later
                // calls see a missing store.
                VADLog.e(TAG, TAG1 + e.getMessage());
            } catch (Exception e) {
                VADLog.e(TAG, TAG1 + e.getMessage());
            }
        }
    }

    /**
     * The put methods hash the key and copy the stream into the matching store. They return false
     * when that store did not open or the copy failed.
     */
    public boolean putPrimary(String key, InputStream inputStream) {
        return writeEntry(primaryCache, key, inputStream);
    }

    public boolean putSecondary(String key, InputStream inputStream) {
        return writeEntry(secondaryCache, key, inputStream);
    }

    public boolean putTertiary(String key, InputStream inputStream) {
        return writeEntry(tertiaryCache, key, inputStream);
    }

    /**
     * 保存内存缓存文件
     * @param key
     * @return
     */
    public boolean storeFile(String key,InputStream inputStream){
        // An index hit returns true without reading the stream, so the caller still owns that
        // stream. On a miss the zip stream is unpacked to cacheDir/hashedKey, and the path is
        // recorded only when extraction succeeds; any exception gives false.
        try{
            String cacheKey = hashKey(key);
            //有缓存文件
            if(!TextUtils.isEmpty(memoryCache.get(cacheKey))){
                return true;
            }
            //缓存不存在
            String filePath = cacheDir.getAbsolutePath().concat(File.separator).concat(cacheKey);
            if(FileUtils.extractZip(filePath, inputStream)) {
                memoryCache.put(cacheKey, filePath);
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * 获取磁盘缓存文件
     * @param key
     * @return
     */
    public File getFile(String key){
        // Looks up value index 0 of the primary store under the hashed key; an exception is logged
        // and null is returned.
        String cacheKey = hashKey(key);
        //磁盘存储
        DiskLruCache diskLruCache = primaryCache;
        //缓存体
        DiskLruCache.Snapshot snapshot = null;
        try {
            return diskLruCache.getFile(cacheKey,0);
        }catch (Exception e){
            VADLog.e(TAG,decrypt_string.decrypt(new int[]{47160,95,93,76,122,65,76,93,75,24,94,89,81,84,93,92,2,24})+ e.getMessage());
        }finally {
            DiskLruCache.closeSnapshot(snapshot);
        }
        return null;
    }

    /**
     * 获取内存缓存文件路径
     * @param key
     * @return
     */
    public String getFilePath(String key){
        // Index first. On a miss, checks the expected path on disk and re-inserts it so the next
        // call hits the index; otherwise returns the fixed fallback string.
        String cacheKey = hashKey(key);
        String filePath = memoryCache.get(cacheKey);
        if(!TextUtils.isEmpty(filePath)){
            return filePath;
        }
        String path = cacheDir.getAbsolutePath().concat(File.separator).concat(cacheKey);
        File file = new File(path);
        if(file.exists()){
            filePath = file.getAbsolutePath();
            memoryCache.put(cacheKey,filePath);
            return filePath;
        }
        return decrypt_string.decrypt(new int[]{31210});
    }

    /**
     * Digests the key bytes in the platform default charset and hex-encodes the result. An empty
     * or null key returns a fixed constant without hashing. If digesting throws, the decimal
     * String.hashCode is used instead; for example, "a" has hashCode 97 and becomes "97".
     */
    public String hashKey(String key) {
        String cacheKey;
        if (TextUtils.isEmpty(key)) {
            return decrypt_string.decrypt(new int[]{23484});
        }
        try {
            final MessageDigest digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{5048,245,252,141}));
            digest.update(key.getBytes());
            cacheKey = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        } catch (Exception e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Masks each byte to 0..255 and writes two lowercase hex digits, so the output is twice the
     * byte count: byte -1 becomes 0xFF & -1 = 255, giving "ff", and byte 10 becomes "a", padded to
     * "0a".
     */
    private String toHex(byte[] bytes) {
        if (bytes == null) {
            return decrypt_string.decrypt(new int[]{607});
        }
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            final String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * The has methods delegate to containsEntry with their own store, so a store that did not open
     * reports false.
     */
    public boolean hasSecondary(String key) {
        return containsEntry(secondaryCache, key);
    }

    public boolean hasPrimary(String key) {
        return containsEntry(primaryCache, key);
    }

    public boolean hasTertiary(String key) {
        return containsEntry(tertiaryCache, key);
    }


    /**
     * Copies the stream byte by byte through 8192-byte buffers into value 0 of the hashed key's
     * entry. When edit returns null, nothing is written and the result stays false, but the store
     * is still flushed. Both buffered wrappers are handed to closeQuietly whether the copy
     * succeeds or fails.
     */
    public boolean writeEntry(DiskLruCache cache, String key, InputStream inputStream) {
        final String TAG4 = decrypt_string.decrypt(new int[]{44176,247,245,228,176,245,244,249,228,176,246,241,249,252,245,244,170,176});
        final String TAG5 = decrypt_string.decrypt(new int[]{14142,87,80,30,81,76,30,81,75,74,30,93,82,81,77,91,30,88,95,87,82,91,90,4,30});
        boolean result = false;
        if (cache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{55075,71,74,80,72,79,81,86,64,66,64,75,70,3,74,80,3,77,86,79,79}));
            return false;
        }
        final String cacheKey = hashKey(key);
        DiskLruCache.Editor editor = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            editor = cache.edit(cacheKey);
            if (editor != null) {
                OutputStream out = editor.newOutputStream(0);
                bos = new BufferedOutputStream(out, 8192);
                bis = new BufferedInputStream(inputStream, 8192);
                int oneByte;
                while ((oneByte = bis.read()) != -1) {
                    bos.write(oneByte);
                }
                // Flushing before commit pushes the buffered bytes into the editor's stream;
                // committing first could store a truncated value.
                bos.flush();
                editor.commit();
                result = true;
            }
            cache.flush();
        } catch (IOException e) {
            VADLog.e(TAG, TAG4 + e.getMessage());
            // On an I/O failure the editor is aborted so that no partially written value remains
            // under this key.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception ex) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{52040,45,44,33,60,104,45,44,33,60,39,58,104,46,41,33,36,45,44,114,104}) + e.getMessage());
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, TAG4 + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(bos);
                IoUtils.closeQuietly(bis);
            } catch (Exception ex) {
                VADLog.e(TAG, TAG5 + ex.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns true only when get yields a non-null snapshot. The result is set in finally, and the
     * snapshot is closed at once because only presence matters, so no file handle stays open.
     */
    public boolean containsEntry(DiskLruCache cache, String key) {
        final String TAG6 = decrypt_string.decrypt(new int[]{18277,12,22,33,10,18,11,9,10,4,1,95,69});
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (cache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{31357,25,20,14,22,17,15,8,30,28,30,21,24,93,20,14,93,19,8,17,17}));
            return false;
        }
        DiskLruCache.Snapshot snapshot = null;
        boolean result = false;
        try {
            final String cacheKey = hashKey(key);
            if (TextUtils.isEmpty(cacheKey)) {
                return false;
            }
            // A missing store, an empty key and an exception all end in false, so callers cannot
            // tell "absent" from "failed".
            snapshot = cache.get(cacheKey);
        } catch (IOException e) {
            VADLog.e(TAG, TAG6 + e.getMessage());
            return false;
        } catch (Exception e) {
            VADLog.e(TAG, TAG6 + e.getMessage());
            return false;
        } finally {
            if (snapshot != null) {
                result = true;
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{22861,62,35,44,61,62,37,34,57,109,40,53,46,40,61,57,36,34,35,119,109}) + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Returns the keys absent from the primary store, in input order and keeping duplicates. Null
     * or empty input gives null, while a list whose keys are all present gives an empty list.
     */
    public ArrayList<String> filterMissing(ArrayList<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String s : list) {
            if (!hasPrimary(s)) {
                missing.add(s);
            }
        }
        return missing;
    }

    /**
     * 获取图片原始大小
     * @param key
     * @return
     */
    public int[] getImageBounds(String key) {
        // Decodes with inJustDecodeBounds, so only the header is parsed and no pixel memory is
        // allocated; the result is {width, height}, or null for an empty key, a missing store, a
        // missing entry or an exception.
        final String TAG12 = decrypt_string.decrypt(new int[]{25661,90,88,73,127,84,73,80,92,77,29,91,92,84,81,88,89,7,29});
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{32080,52,57,35,59,60,34,37,51,49,51,56,53,112,57,35,112,62,37,60,60}));
            return null;
        }

        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            final String cacheKey = hashKey(key);
            // 磁盘存储
            snapshot = primaryCache.get(cacheKey);
            if (snapshot == null) {
                return null;
            }
            // 获取缓存流
            inputStream = snapshot.getInputStream(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            int[] bounds = {options.outWidth, options.outHeight};
            return bounds;
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{29692,155,153,136,220,158,149,136,145,157,140,220,153,142,142,147,142,208,220})+ e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, TAG12 + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, TAG12 + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 获取可用字节大小
     *
     * @param key
     * @return
     */
    public int getAvailableBytes(String key) {
        // Returns available() on the entry's value stream, or -1 for an empty key, a missing
        // store, a missing entry or an exception. The snapshot is typed as Closeable so that
        // closeQuietly can close it together with the stream.
        final String TAG8 = decrypt_string.decrypt(new int[]{41754,125,127,110,89,123,121,114,127,87,123,110,127,104,115,123,118,73,115,96,127,32,58,121,118,117,105,127,58,105,110,104,127,123,119,58,124,123,115,118,127,126,54,58});
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        InputStream ic = null;
        Closeable snapshot = null;
        try {
            if (primaryCache == null) {
                return -1;
            }
            // 磁盘存储
            snapshot = primaryCache.get(hashKey(key));
            if (snapshot != null) {
                // 获取缓存流
                ic = ((DiskLruCache.Snapshot) snapshot).getInputStream(0);
                if (ic != null) {
                    return ic.available();
                }
            }
        } catch (Exception e) {
            VADLog.w(TAG, decrypt_string.decrypt(new int[]{39349,210,208,193,246,212,214,221,208,248,212,193,208,199,220,212,217,230,220,207,208,143,149,211,212,220,217,208,209,153,149}) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(ic, snapshot);
            } catch (Exception e) {
                VADLog.w(TAG, TAG8 + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * 计算查找图片压缩大小
     *
     * @param key
     * @param width
     * @param height
     * @return
     */
    public int getSampleSize(String key, float width, float height) {
        // Computes a downsampling factor as the floor of source size over target size on each
        // axis, then takes the smaller so neither side drops below its target. Example: a 1000x600
        // source with a 300x300 target gives floor(3.33)=3 and floor(2.0)=2, so 2. A zero target
        // on one axis sets that ratio to 1, so a 0x100 target always yields 1.
        final String TAG10 = decrypt_string.decrypt(new int[]{45074,117,119,102,80,123,102,127,115,98,50,116,115,123,126,119,118,40,50});
        if (TextUtils.isEmpty(key) || (width == 0 && height == 0)) {
            return 1;
        }
        if (primaryCache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{33568,68,73,83,75,76,82,85,67,65,67,72,69,0,73,83,0,78,85,76,76}));
            return 1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            final String cacheKey = hashKey(key);
            snapshot = primaryCache.get(cacheKey);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                int ratioWidth = width == 0 ? 1 : (int) Math.floor(options.outWidth / width);
                int ratioHeight = height == 0 ? 1 : (int) Math.floor(options.outHeight / height);
                // A target larger than the source gives a ratio of 0; any result of 1 or less
                // falls through to the default of 1.
                int inSampleSize = Math.min(ratioWidth, ratioHeight);
                if (inSampleSize > 1) {
                    return inSampleSize;
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{5134,105,107,122,46,108,103,122,99,111,126,46,107,124,124,97,124,34,46})+ e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, TAG10 + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, TAG10 + e.getMessage());
                }
            }
        }

        return 1;
    }

    /**
     * Decodes the primary entry with inSampleSize when sampleSize is above 1 and at full size
     * otherwise. Returns null when the entry is missing or decoding fails; the bitmap does not
     * depend on the stream closed in finally.
     */
    public Bitmap getBitmap(String key, int sampleSize) {
        final String TAG10 = decrypt_string.decrypt(new int[]{12814,105,107,122,76,103,122,99,111,126,46,104,111,103,98,107,106,52,46});
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{44905,13,0,26,2,5,27,28,10,8,10,1,12,73,0,26,73,7,28,5,5}));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            final String cacheKey = hashKey(key);
            // 磁盘存储
            snapshot = primaryCache.get(cacheKey);
            if (snapshot != null) {
                if (sampleSize > 1) {
                    inputStream = snapshot.getInputStream(0);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds is set to false explicitly so that pixels are decoded,
                    // unlike the bounds-only reads in getImageBounds and getSampleSize.
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{14646,81,83,66,22,84,95,66,91,87,70,22,83,68,68,89,68,26,22}) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, TAG10 + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, TAG10 + e.getMessage());
                }
            }
        }
        return bitmap;
    }


    /**
     * 获取bitmap
     *
     * @param key
     * @return
     */
    public Bitmap getBitmap(String key) {
        final String TAG10 = decrypt_string.decrypt(new int[]{35002,221,223,206,248,211,206,215,219,202,154,220,219,211,214,223,222,128,154});
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{37757,25,20,14,22,17,15,8,30,28,30,21,24,93,20,14,93,19,8,17,17}));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            final String cacheKey = hashKey(key);
            // 磁盘存储
            snapshot = primaryCache.get(cacheKey);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{37470,57,59,42,126,60,55,42,51,63,46,126,59,44,44,49,44,114,126})+ e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, TAG10 + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, TAG10 + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads all of value 0 of the primary entry into memory and returns null when any step throws.
     */
    public byte[] readBytes(String key) {
        final String TAG2 = decrypt_string.decrypt(new int[]{50344,207,205,220,234,209,220,205,219,136,202,201,199,219,136,203,196,199,219,205,136,206,201,193,196,205,204,146,136});
        final String TAG3 = decrypt_string.decrypt(new int[]{39145,142,140,157,171,144,157,140,154,201,128,135,153,156,157,186,157,155,140,136,132,201,138,133,134,154,140,201,143,136,128,133,140,141,211,201});
        byte[] data = null;
        ByteArrayOutputStream bos = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream ic = null;
        try {
            snapshot = primaryCache.get(hashKey(key));
            ic = snapshot.getInputStream(0);
            if (ic != null) {
                bos = new ByteArrayOutputStream();
                byte[] temp;
                // The recorded entry length sets both the buffer size and the per-read limit.
                // offset is never decremented, so the loop runs until end of stream, and a
                // zero-length entry skips the loop and yields an empty array.
                int offset = (int) snapshot.getLength(0);
                temp = new byte[offset];
                ic.mark(offset);
                int len;
                while (offset > 0 && (len = ic.read(temp, 0, offset)) != -1) {
                    bos.write(temp, 0, len);
                }
                bos.flush();
                data = bos.toByteArray();
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{10921,206,204,221,235,208,221,204,218,137,207,200,192,197,204,205,147,137}) + e.getMessage());
        } finally {
            DiskLruCache.closeSnapshot(snapshot);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    VADLog.e(TAG, TAG2 + e.getMessage());
                }
            }
            if (ic != null) {
                try {
                    ic.close();
                } catch (Exception e) {
                    VADLog.e(TAG, TAG3 + e.getMessage());
                }
            }
        }
        return data;
    }

    public void fetchAsync(final String key, final int type, final LoadCallback loadCallback) {
        // && binds tighter than ||, so the task is queued when the key is non-empty and the store
        // is open, or when there is no callback. Otherwise, for example with an empty key,
        // onResult(key, null) runs at once on the calling thread.
        if (!TextUtils.isEmpty(key) && primaryCache != null || loadCallback == null) {
            TaskExecutor.execute(new CacheLoadTask(key, type, loadCallback));
            return;
        }
        loadCallback.onResult(key, null);
    }

    public void loadAsync(final String key, final int type, final LoadCallback loadCallback) {
        if (TextUtils.isEmpty(key) || primaryCache == null) {
            if (loadCallback != null) {
                loadCallback.onResult(key, null);
            }
        }
        // Hands the key, type and callback to a CacheLoadTask run on TaskExecutor.
        TaskExecutor.execute(new CacheLoadTask(key, type, loadCallback));
    }

    /**
     * 构建二级缓存文件
     * @param context
     * @param url
     * @return
     */
    public String buildSecondaryPath(Context context, String url){
        // A path is built only when the secondary store holds the URL. It joins the app cache dir,
        // two fixed segments, the hashed URL and a fixed suffix; otherwise a fixed fallback string
        // is returned.
        if(hasSecondary(url)) {
            try {
                StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append(context.getCacheDir().getAbsolutePath())
                        .append(decrypt_string.decrypt(new int[]{63835,116,52,43,62,53,4,58,63,40,63,48,4,58,56,47,50,52,53}))
                        .append(decrypt_string.decrypt(new int[]{49529,86}))
                        .append(hashKey(url))
                        .append(decrypt_string.decrypt(new int[]{24012,226,252}));
                return pathBuilder.toString();
            }catch (Exception e){
                VADLog.e(TAG,decrypt_string.decrypt(new int[]{50997,82,80,65,21,69,84,65,93,21,80,71,71,90,71,15,21})+ e.getMessage());
            }
        }
        return decrypt_string.decrypt(new int[]{40835});
    }

    /**
     * 构建三级缓存文件
     * @param context
     * @param url
     * @return
     */
    public String buildTertiaryPath(Context context,String url){
        // Same construction as buildSecondaryPath, but gated on the tertiary store and using that
        // store's own directory segment and suffix.
        if(hasTertiary(url)) {
            try {
                StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append(context.getCacheDir().getAbsolutePath())
                        .append(decrypt_string.decrypt(new int[]{20053,122,58,37,48,59,10,52,49,38,49,62,10,38,33,44,57,48}))
                        .append(decrypt_string.decrypt(new int[]{33384,71}))
                        .append(hashKey(url))
                        .append(decrypt_string.decrypt(new int[]{36627,61,35}));
                return pathBuilder.toString();
            }catch (Exception e){
                VADLog.e(TAG,decrypt_string.decrypt(new int[]{30673,182,180,165,241,161,176,165,185,241,180,163,163,190,163,235,241})+ e.getMessage());
            }
        }
        return decrypt_string.decrypt(new int[]{33054});
    }
}
