/*
 * Byte-array disk cache that adapts the DiskCache interface onto a DiskJournal opened in the given
 * directory. Each key maps to a single stream, index 0, of a journal entry: writeBytes fills it
 * through an Editor and commits, while openStream and readBytes read it back through a Snapshot.
 * If the journal fails to open, the error is logged and openStream, readBytes and writeBytes
 * return null or false. trim rescales the journal's limit relative to the size given at
 * construction.
 */
package com.bytedance.sdk.component.cache.store.journal;

import android.util.Log;

import com.bytedance.sdk.component.image.DiskCache;
import com.bytedance.sdk.component.codec.hex.IoUtils;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

public class DiskStringCache implements DiskCache {
    private DiskJournal diskCache;
    /**
     * Base limit used by trim; the journal's own limit can be set below it.
     */
    private long maxSize;

    @Override // com.bytedance.sdk.component.image.DiskCache
    public boolean containsKey(Object key) {
        // The key is cast to String, so any other key type throws ClassCastException.
        return hasEntry((String) key);
    }

    @Override // com.bytedance.sdk.component.image.DiskCache
    public byte[] get(String key) {
        return readBytes(key);
    }

    public DiskStringCache(File directory, long maxSize, ExecutorService executor) {
        this.maxSize = maxSize;
        try {
            // An IOException leaves diskCache null; it is logged, not thrown.
            this.diskCache = DiskJournal.open(directory, 20210302, 1, maxSize, executor);
        } catch (IOException e) {
            String eString = e.toString();
            Log.w(decrypt_string.decrypt(new int[]{1672, 196, 250, 253, 203, 231, 253, 230, 252, 204, 225, 251, 227, 203, 233, 235, 224, 237}), eString);
        }
    }

    @Override // com.bytedance.sdk.component.image.DiskCache
    public InputStream openStream(String key) {
        if (this.diskCache == null) {
            return null;
        }
        try {
            DiskJournal.Snapshot snapshot = this.diskCache.get(key);
            if (snapshot != null) {
                // The caller owns the returned stream and must close it.
                return snapshot.newInputStream(0);
            }
            return null;
        } catch (IOException e) {
            String eMessage = e.getMessage();
            Log.w(decrypt_string.decrypt(new int[]{6670, 66, 124, 123, 77, 97, 123, 96, 122, 74, 103, 125, 101, 77, 111, 109, 102, 107}), eMessage);
            return null;
        }
    }

    @Override // com.bytedance.sdk.component.image.DiskCache
    public boolean writeBytes(String key, byte[] bytes) {
        String str = decrypt_string.decrypt(new int[]{3910, 10, 52, 51, 5, 41, 51, 40, 50, 2, 47, 53, 45, 5, 39, 37, 46, 35});
        // A null key, null bytes or an unopened journal falls through to false.
        if (this.diskCache != null && bytes != null && key != null) {
            DiskJournal.Editor edit = null;
            OutputStream outputStream = null;
            try {
                edit = this.diskCache.edit(key);
                String keyStr = decrypt_string.decrypt(new int[]{37705, 58, 40, 63, 44, 105});
                // Without an editor nothing can be written for this key, so the write is reported
                // as failed.
                if (edit == null) {
                    String eStr = keyStr + key + decrypt_string.decrypt(new int[]{9616, 176, 246, 241, 249, 252, 245, 244, 176, 246, 255, 226, 176, 245, 244, 249, 228, 176, 254, 229, 252, 252});
                    Log.w(str, eStr);
                    return false;
                }
                outputStream = edit.newOutputStream(0);
                // NULL_SINK is compared by identity; when the editor hands it back, nothing is
                // written and the result is false.
                if (outputStream == DiskJournal.NULL_SINK) {
                    Log.w(str, keyStr + key + decrypt_string.decrypt(new int[]{10268, 60, 122, 125, 117, 112, 121, 120, 60, 122, 115, 110, 60, 114, 105, 112, 112, 60, 83, 105, 104, 108, 105, 104, 79, 104, 110, 121, 125, 113}));
                    return false;
                }
                outputStream.write(bytes);
                // Commit publishes the entry, then flush persists the journal before success is
                // reported.
                edit.commit();
                this.diskCache.flush();
                return true;
            } catch (IOException e) {
                Log.w(str, e.toString());
                if (edit == null) {
                    return false;
                }
                try {
                    // Abort discards the partial edit; any error from it is ignored and the result
                    // is still false.
                    edit.abort();
                    return false;
                } catch (IOException ignored) {
                    return false;
                }
            } finally {
                // Runs on every path, including the early returns, and tolerates a null stream.
                IoUtils.closeQuietly(outputStream);
            }
        }
        return false;
    }

    public byte[] readBytes(String key) {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        if (this.diskCache == null || key == null) {
            return null;
        }
        try {
            try {
                DiskJournal.Snapshot snapshot = this.diskCache.get(key);
                if (snapshot == null) {
                    return null;
                }
                inputStream = snapshot.newInputStream(0);
                if (inputStream != null) {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    // Copies the stream in 1 KiB chunks until read returns -1.
                    byte[] bb = new byte[1024];
                    while (true) {
                        int len = inputStream.read(bb);
                        if (len == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(bb, 0, len);
                    }
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(byteArrayOutputStream);
                return byteArray;
            } catch (IOException e) {
                Log.w(decrypt_string.decrypt(new int[]{53477, 169, 151, 144, 166, 138, 144, 139, 145, 161, 140, 150, 142, 166, 132, 134, 141, 128}), e.toString());
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(byteArrayOutputStream);
                return null;
            }
        } catch (Throwable th) {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(byteArrayOutputStream);
            throw th;
        }
    }

    public boolean hasEntry(String key) {
        DiskJournal.Snapshot snapshot = null;
        try {
            try {
                snapshot = this.diskCache.get(key);
                // Only the presence of a snapshot matters; it is closed in finally.
                return snapshot != null;
            } catch (IOException e) {
                Log.w(decrypt_string.decrypt(new int[]{4704, 44, 18, 21, 35, 15, 21, 14, 20, 36, 9, 19, 11, 35, 1, 3, 8, 5}), e.getMessage());
                return false;
            }
        } finally {
            IoUtils.closeQuietly(snapshot);
        }
    }

    @Override // com.bytedance.sdk.component.image.DiskCache
    public void trim(double multiplier) {
        // The limit is always relative to the constructor size, so trim(0.5) twice still gives
        // half and trim(1) restores it; e.g. 40 MiB times 0.5 sets 20 MiB, with the cast
        // truncating toward zero.
        this.diskCache.setMaxSize((long) (this.maxSize * multiplier));
    }
}
