/*
 * Finds the dominant color of an image and delivers it through ColorCallback, memoizing results
 * per requested string. A pattern match on the request may supply a color count and the real image
 * address. The image is fetched through ResourceLoader.prefetch, decoded if it arrives as a file,
 * and reduced by ColorQuantizer. A cache hit answers synchronously on the caller's thread; a fresh
 * result is posted to the UI thread.
 */
package com.qq.e.dl.runtime;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.BitmapLoader;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.ResourceLoader;
import com.vivo.mobilead.util.palette.ColorQuantizer;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DominantColorLoader {
    private static final String TAG = "b";
    /**
     * Keyed by the full request string, not the extracted address, so one image requested with
     * different counts is computed separately.
     */
    private static final ConcurrentHashMap<String, Integer> colorCache = new ConcurrentHashMap<>();
    private static final Pattern urlPattern =
            Pattern.compile(decrypt_string.decrypt(new int[]{0xC5CE, 0xE6, 0xA1, 0xA8, 0xBD, 0x91, 0xE7, 0xE6, 0xE3, 0xF1, 0x95, 0xFE, 0xE3, 0xF7, 0x93, 0xB5, 0xFF, 0xE2, 0xFC, 0xB3, 0xE7, 0xE6, 0x91, 0xE0, 0xE4, 0xE7}));

    public interface ColorCallback {
        void onColor(int color);
    }

    public static void loadColor(ResourceLoader loader, final String url,
                                 final ColorCallback callback) {
        Integer color = colorCache.get(url);
        if (color != null) {
            callback.onColor(color);
            return;
        }
        String imageUrl = url;
        int count = 0;
        try {
            Matcher matcher = urlPattern.matcher(url);
            if (matcher.find()) {
                // Group 2 gives the color count, and group 3 without its first character gives the
                // image address. With no match, the whole string is fetched and count stays 0.
                count = Integer.parseInt(matcher.group(2));
                imageUrl = matcher.group(3).substring(1);
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{0x9482, 0xED, 0xE4, 0xE4, 0xF1, 0xE7, 0xF6, 0xA2, 0xBF, 0xA2, 0xA7, 0xF1, 0xA2, 0xA2, 0xEB, 0xEF, 0xE3, 0xE5, 0xE7, 0xD7, 0xF0, 0xEE, 0xA2, 0xBF, 0xA2, 0xA7, 0xF1}), count, imageUrl);
            }
        } catch (Throwable t) {
            // A parse failure is only logged; values assigned before the failure are kept.
            Logger2.logError(TAG, decrypt_string.decrypt(new int[]{0xC374, 0x37, 0x1B, 0x18, 0x1B, 6, 0x21, 6, 0x18, 0x54, 0x11, 0xC, 0x17, 0x11, 4, 0, 0x1D, 0x1B, 0x1A}), t);
        }
        if (TextUtils.isEmpty(imageUrl)) {
            Logger2.logWarning(TAG, decrypt_string.decrypt(new int[]{0x1A8A, 0xAA, 0xC3, 0xE4, 0xFC, 0xEB, 0xE6, 0xE3, 0xEE, 0xAA, 0xE3, 0xE7, 0xEB, 0xED, 0xEF, 0xDF, 0xF8, 0xE6}));
            return;
        }
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{0x3143, 0xF, 0x2C, 0x22, 0x27, 0x63, 0x2A, 0x2E, 0x22, 0x24, 0x26, 0x63, 0x6F, 0x63, 0x36, 0x31, 0x2F, 0x63, 0x7E, 0x63, 0x66, 0x30}), imageUrl);
        final int finalCount = count;
        loader.prefetch(imageUrl, new ResourceLoader.Callback() {
            @Override
            public void onLoaded(String loadedUrl, Object file) {
                // Checked again because another request for the same string may have filled the
                // cache while this image loaded.
                Integer color = colorCache.get(url);
                if (color == null) {
                    Bitmap bitmap = file instanceof Bitmap ? (Bitmap) file : null;
                    if (file instanceof File) {
                        bitmap = BitmapLoader.decodeImageNoForce((File) file, null);
                    }
                    if (bitmap == null) {
                        // An undecodable result returns here without calling the callback, as does
                        // onFailed below.
                        return;
                    }
                    color = ColorQuantizer.dominantColor(bitmap, finalCount);
                    colorCache.put(url, color);
                } else {
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{0x81F8, 0x8D, 0x8B, 0x9D, 0xD8, 0x9B, 0x99, 0x9B, 0x90, 0x9D, 0xD8, 0x9B, 0x97, 0x94, 0x97, 0x8A}));
                }
                final Integer finalColor = color;
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onColor(finalColor);
                    }
                });
            }

            @Override
            public void onFailed(String path, int code, Exception e) {
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{0x48F2, 0x9D, 0x9C, 0xB4, 0x93, 0x9B, 0x9E, 0x97, 0x96, 0xD2, 0x97, 0x80, 0x80, 0x9D, 0x80, 0xB1, 0x9D, 0x96, 0x97, 0xD2, 0xCF, 0xD2, 0xD7, 0x81}), code);
            }
        });
    }
}
