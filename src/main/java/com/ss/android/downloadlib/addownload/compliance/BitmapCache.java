/*
 * Loads small ad icon bitmaps in the background and keeps them in a size-bounded singleton LRU
 * cache keyed by a long id. A caller registers a BitmapCallback with getBitmapAsync, and a
 * separate caller starts the fetch with loadBitmap. When the background download and decode
 * finish, the pending callback for that id is removed and given whatever the cache then holds.
 * Callbacks are held through soft references in a plain HashMap, so the collector may drop a
 * callback before it fires.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.util.AsyncTaskRunner;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.sqlutil.LruCache2;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BitmapCache extends LruCache2<Long, Bitmap> {

    /**
     * Callbacks waiting for a bitmap that is not cached yet, one per id; a second registration for
     * the same id replaces the first, and the entry is removed when loadBitmap delivers.
     */
    private final Map<Long, SoftReference<BitmapCallback>> bitmapRefs = new HashMap<>();

    /**
     * Created lazily on first use through the holder class, whose static initializer the JVM runs
     * once.
     */
    public static BitmapCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static BitmapCache INSTANCE = new BitmapCache();
    }

    private BitmapCache() {
        super(8, 8);
    }

    /**
     * Delivers at once if the cache already holds the id; otherwise the callback waits in
     * bitmapRefs until loadBitmap for that same id completes.
     */
    public void getBitmapAsync(long downloadId, BitmapCallback callback) {
        if (get(downloadId) != null) {
            //缓存中有数据，数据直接展示。
            callback.onBitmapLoaded(get(downloadId));
        } else {
            //缓存中没有数据，保存回调，加载完成后回调。
            bitmapRefs.put(downloadId, new SoftReference<>(callback));
        }
    }

    /**
     * Keyed by adId for both the cache and the pending callback, while downloadId is used only for
     * status and event reporting.
     */
    public void loadBitmap(final long adId, final long downloadId, final String imageUrl) {
        if (get(adId) != null) {
            SoftReference<BitmapCallback> reference = bitmapRefs.remove(adId);
            if (reference != null && reference.get() != null) {
                //缓存中有数据，数据直接展示。
                reference.get().onBitmapLoaded(get(adId));
            }
        } else {
            //缓存中没有数据，下载并解码图片。
            if (TextUtils.isEmpty(imageUrl)) {
                // Without an image URL nothing is fetched and any waiting callback stays in
                // bitmapRefs untouched.
                ComplianceReporter.reportStatusById(12, downloadId);
                return;
            }

            AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback<Object, Object>() {
                @Override
                public Object call(Object o) {
                    InputStream inputStream = null;
                    try {
                        // A null connection skips decoding and caching, yet the then stage below
                        // still runs and notifies the waiting callback.
                        DownloadConnection connection = DownloadManager2.downloadWithConnection(true, 0, imageUrl, null);
                        if (connection != null) {
                            inputStream = new BufferedInputStream(connection.openStream());
                            // The mark keeps the bytes read by the bounds pass so that reset() can
                            // replay them. The limit is not tied to available(), so the buffer
                            // grows to hold whatever the bounds pass reads.
                            inputStream.mark(Integer.MAX_VALUE);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            // The first pass only fills outWidth and outHeight and returns no
                            // bitmap, but it consumes stream bytes that reset() must later replay.
                            BitmapFactory.decodeStream(inputStream, null, options);
                            int width = options.outWidth;
                            int height = options.outHeight;
                            // The target is a 60dp square converted to pixels for the current
                            // screen, so the sample size depends on display density.
                            int size60 = PackageUtils2.dp2px(DownloadGlobals.getContext(), 60.0F);
                            //设置图片缩放
                            options.inSampleSize = calculateSampleSize(size60, size60, options);
                            options.inJustDecodeBounds = false;

                            // Rewinds to the mark so the second decode reads the image from its
                            // first byte.
                            inputStream.reset();
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.putOpt(decrypt_string.decrypt(new int[]{27173, 81, 81, 65, 74, 82, 75, 73, 74, 68, 65, 64, 87, 122, 81, 92, 85, 64}), decrypt_string.decrypt(new int[]{537, 117, 118, 120, 125, 70, 123, 112, 109, 116, 120, 105}));
                                jsonObject.putOpt(decrypt_string.decrypt(new int[]{49703, 69, 74, 120, 72, 85, 78, 64, 78, 73, 70, 75, 120, 80}), width);
                                jsonObject.putOpt(decrypt_string.decrypt(new int[]{1599, 93, 82, 96, 80, 77, 86, 88, 86, 81, 94, 83, 96, 87}), height);
                                // A byte count of -1 records a failed decode, while width and
                                // height still come from the bounds pass.
                                jsonObject.putOpt(decrypt_string.decrypt(new int[]{17491, 49, 62, 12, 49, 42, 39, 54, 32}), bitmap == null ? -1 : bitmap.getByteCount());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The event is sent whether or not decoding produced a bitmap, and the
                            // result is then put into the cache under adId.
                            AdEventSender.getInstance().sendEventById(decrypt_string.decrypt(new int[]{65438, 234, 234, 250, 193, 238, 236, 251, 248, 193, 243, 241, 240, 247, 234, 241, 236}), jsonObject, downloadId);
                            //把bitmap存放到缓存中
                            put(adId, bitmap);
                        }
                    } catch (Exception e) {
                        // Any network or decode failure is reported here and nothing new is
                        // cached, yet the chained stage still runs.
                        ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{199, 133, 174, 179, 170, 166, 183, 132, 166, 164, 175, 162, 231, 171, 168, 166, 163, 133, 174, 179, 170, 166, 183}));
                    } finally {
                        // Runs on success and failure alike; inputStream is still null when no
                        // connection was made.
                        NetworkUtils.closeQuietly(inputStream);
                    }

                    return null;
                }
            }, null).then(new AsyncTaskRunner.TaskCallback<Object, Object>() {
                @Override
                public Object call(Object o) {
                    // Runs after the download stage, so a callback registered while the fetch was
                    // in flight is also served; on failure it gets whatever the cache holds for
                    // adId.
                    SoftReference<BitmapCallback> reference = bitmapRefs.remove(adId);
                    if (reference != null && reference.get() != null) {
                        reference.get().onBitmapLoaded(get(adId));
                    }
                    return null;
                }
            }).start();
        }
    }

    /**
     * Picks the smaller of the two rounded ratios so neither side drops far below the target.
     * Example: a 1000x500 image with a 180x180 target gives round(5.56)=6 and round(2.78)=3, so
     * the result is 3. An image within both limits, or one whose bounds pass left 0x0, keeps 1.
     */
    private static int calculateSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        return inSampleSize;
    }

    /**
     * Receives the cached bitmap, either at once from getBitmapAsync or later from loadBitmap's
     * final stage.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
