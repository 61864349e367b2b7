/*
 * Decodes image files into Bitmaps sized for an ImageView, with a native AVIF path and a
 * BitmapFactory path, plus helpers for GIF Movies, PNG encoding, byte arrays, resources and cache
 * entries. decodeImage sniffs the header with isAvif, or is forced, and tries decodeAvif first. It
 * falls back to decodeFile only on API 31+ when a statistics flag is nonzero. Both decoders ask
 * computeTargetSize for a display size from the view, its layout params or the screen, derive a
 * sample factor with computeSampleSize, and may rescale with scaleBitmap. The shared
 * ImageDecodeConfig singleton gates AVIF decoding and timing reports, and records AVIF successes
 * and failures.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.lib.image.cache.check.CacheFileChecker;
import com.qq.e.lib.image.cache.CacheEntry;
import com.tencent.libavif.AvifDecoder;
import com.tencent.libavif.AvifImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片加载工具类
 */
public class BitmapLoader {

    /**
     * 目标尺寸信息（含 needsResize 标识）
     */
    public static class TargetSize {
        /**
         * Set only by computeTargetSize, when one side is fixed, the other is wrap_content and the
         * source is larger along the fixed side; both decoders then rescale to exactly width ×
         * height after sampling.
         */
        private boolean needsResize;
        /**
         * Final target dimensions; computeTargetSize replaces any value that is not positive with
         * the screen dimension.
         */
        private int width;
        private int height;

        public final int getHeight() {
            return height;
        }

        public final int getWidth() {
            return width;
        }
    }

    /**
     * 从资源解码图片
     */
    public static Bitmap decodeResource(Context context, int resId) {
        // Zero and negative ids are rejected before Resources is touched; decode exceptions are
        // logged and turned into null.
        if (resId <= 0) {
            return null;
        }

        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Exception e) {
            Logger2.logException(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 按目标宽高缩放 Bitmap
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a zero target returns the input unchanged, and so does a matching size,
        // so callers may get back the same instance rather than a copy.
        if (bitmap == null || width == 0 || height == 0) {
            return bitmap;
        }
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        if (sourceWidth == width && height == sourceHeight) {
            return bitmap;
        }
        Matrix m = new Matrix();
        // X and Y factors are independent, so this method keeps no aspect ratio itself;
        // computeTargetSize supplies proportional targets, e.g. 1200x800 to 600x400 gives 0.5 on
        // both axes.
        m.postScale((float) width / sourceWidth, (float) height / sourceHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, m, true);
    }

    /**
     * 解码 Avif 图片（含采样、缩放和埋点上报）
     */
    private static Bitmap decodeAvif(File file, ImageView imageView) {
        // Log tag and failure prefix reused by every message in this method.
        String tag = decrypt_string.decrypt(new int[]{60205, 74, 73, 89, 114, 89, 76, 74, 114, 76, 91, 68, 75});
        String msgPrefix = decrypt_string.decrypt(new int[]{15915, 79, 78, 72, 68, 79, 78, 11, 77, 74, 66, 71, 78, 79,
                11});

        // When AVIF is off or the decoder is disabled, null is returned without reading the file;
        // decodeImage then decides whether to fall back.
        if (!ImageDecodeConfig.getInstance().isAvifEnabled() || ImageDecodeConfig.getInstance().isDecoderDisabled()) {
            return null;
        }

        Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{17897, 154, 157, 136, 155, 157, 201, 141, 140, 138,
                134, 141, 140}));
        AvifDecoder decoder = null;
        AvifImage image = null;
        // Timing starts before the file is read, so the reported cost includes I/O.
        long decodeStart = System.currentTimeMillis();

        try {
            // The decoder is built from a byte array, so the whole file is held in memory first.
            byte[] data = readFileBytes(file);
            decoder = AvifDecoder.fromByteArray(data);

            // A nonzero result from nextImage means no frame was decoded: the decoder diagnostic
            // is logged and a failure recorded.
            if (decoder.nextImage() != 0) {
                Logger2.logMessage(tag, msgPrefix + decoder.getDiag());
                ImageDecodeConfig.getInstance().recordAvifFailure();
                return null;
            }

            int w = decoder.getWidth();
            int h = decoder.getHeight();
            TargetSize ts = computeTargetSize(imageView, w, h);

            // Example: a 4000x3000 image with a 1080x1920 target gives round(3.70)=4 and
            // round(1.56)=2, so 4, and the decoder is asked for 1000x750.
            int inSampleSize = computeSampleSize(w, h, ts.width, ts.height);
            // Guards the division below against a factor under 1.
            if (inSampleSize < 1) {
                inSampleSize = 1;
            }

            // The decoder scales directly to the divided size, so any integer factor is used, not
            // only powers of two.
            image = decoder.getScaledImage(w / inSampleSize, h / inSampleSize);
            Bitmap bitmap = image.getBitmap(true);

            if (ts.needsResize) {
                bitmap = scaleBitmap(bitmap, ts.width, ts.height);
            }

            // 上报解码指标
            if (bitmap != null && ImageDecodeConfig.getInstance().isReportEnabled()) {
                // Cost is capped at 1000 ms and reported in 10 ms units, so the value lies in
                // 0–100; e.g. 237 ms reports 23. This path passes 3 where decodeFile passes 2.
                long cost = Math.min(System.currentTimeMillis() - decodeStart, 1000);
                StatReporter.report(9130066, null, 3, (int) (cost / 10), null);
            }

            Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{12240, 180, 181, 179, 191, 180, 181, 240, 163,
                    165, 179, 179, 181, 163, 163}));
            ImageDecodeConfig.getInstance().recordAvifSuccess();
            return bitmap;
        } catch (Exception e) {
            // Any exception is logged, recorded as an AVIF failure and ends in the null return
            // below.
            Logger2.logMessage(tag, msgPrefix + e);
            ImageDecodeConfig.getInstance().recordAvifFailure();
        } finally {
            // Runs on every exit, including the early return after nextImage fails, so native
            // decoder and image memory are released once here.
            if (decoder != null) {
                decoder.reset();
                decoder.destroy();
            }
            if (image != null) {
                image.destroy();
            }
        }
        return null;
    }

    /**
     * 读取文件到字节数组
     */
    private static byte[] readFileBytes(File file) throws IOException {
        // Reads in 16 KiB chunks until end of stream; the input stream is closed in finally
        // whether or not reading succeeds.
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = bis.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after it.
            bos.close();
            return bos.toByteArray();
        } finally {
            try {
                bis.close();
            } catch (IOException ignored) {
                // 关闭失败不影响已读取的数据
            }
        }
    }

    /**
     * 计算 inSampleSize
     */
    private static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Uses the outWidth/outHeight filled in by a bounds-only decode.
        return computeSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    /**
     * Returns 1 when the source already fits; otherwise the larger rounded ratio, e.g. 3000x2000
     * into 1080x1920 gives max(round(2.78)=3, round(1.04)=1) = 3.
     */
    private static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
        if (width <= reqWidth && height <= reqHeight) {
            return 1;
        }
        return Math.max(
                Math.round(width * 1.0f / reqWidth),
                Math.round(height * 1.0f / reqHeight)
        );
    }

    /**
     * Non-forced entry: the AVIF path runs only when the header identifies an AVIF file.
     */
    public static Bitmap decodeImageNoForce(File file, ImageView imageView) {
        return decodeImage(file, imageView, false);
    }

    /**
     * 解码图片入口（自动判断 Avif/普通图片）
     */
    public static Bitmap decodeImage(File file, ImageView imageView, boolean force) {
        // AVIF 文件优先走解码
        if (force || isAvif(file)) {
            // Logs that the AVIF path was taken.
            Logger2.logMessage(decrypt_string.decrypt(new int[]{39437, 106, 105, 121, 82, 121, 108, 106, 82, 108, 123,
                            100, 107}),
                    decrypt_string.decrypt(new int[]{38037, 243, 252, 249, 240, 181, 252, 230, 181, 244, 227, 252,
                            243}));
            // Null here covers both AVIF being disabled in config and a real decode failure.
            Bitmap bitmap = decodeAvif(file, imageView);
            if (bitmap != null) {
                return bitmap;
            }

            // API 31 以下或开关未开启时不回退到系统解码
            if (Build.VERSION.SDK_INT < 31 ||
                    PluginManager.getInstance().getStatistics().getInt(
                            decrypt_string.decrypt(new int[]{2615, 86, 66, 68, 91}), 0) == 0) {
                // The flag is read with default 0, so a missing key also blocks the fallback and
                // the caller gets null.
                return null;
            }
        }

        // Reached by non-AVIF files and by AVIF files whose native decode failed but may use the
        // system decoder.
        String filePath = file.getAbsolutePath();
        return decodeFile(filePath, imageView);
    }

    private static Bitmap decodeFile(String filePath, ImageView imageView) {
        long decodeStart = System.currentTimeMillis();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills only outWidth/outHeight without allocating pixels; RGB_565 set now also
        // applies to the second pass, giving 2 bytes per pixel and no alpha.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);

        // If the bounds pass fails, BitmapFactory reports -1 sizes, so the proportional branch is
        // skipped and the sample size comes out as 1.
        TargetSize ts = computeTargetSize(imageView, options.outWidth, options.outHeight);

        options.inSampleSize = computeSampleSize(options, ts.width, ts.height);
        options.inJustDecodeBounds = false;
        // BitmapFactory treats inSampleSize as a hint and may use a smaller power of two, so
        // results can exceed the target; the result is null if the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        if (ts.needsResize) {
            bitmap = scaleBitmap(bitmap, ts.width, ts.height);
        }

        // 上报解码指标
        if (bitmap != null && ImageDecodeConfig.getInstance().isDecodeReportEnabled()) {
            // Same capped 10 ms units as the AVIF path, but gated by isDecodeReportEnabled rather
            // than isReportEnabled.
            long cost = Math.min(System.currentTimeMillis() - decodeStart, 1000);
            StatReporter.report(9130066, null, 2, (int) (cost / 10), null);
        }

        return bitmap;
    }

    /**
     * 从字节数组解码
     */
    public static Bitmap decodeByteArray(byte[] data) {
        // Null and empty arrays are rejected; decode exceptions are logged and turned into null.
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            Logger2.logException(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 计算目标显示尺寸（view尺寸 > layoutParams尺寸 > 屏幕尺寸）
     */
    public static TargetSize computeTargetSize(ImageView imageView, int sourceWidth, int sourceHeight) {
        TargetSize ts = new TargetSize();
        int width = 0;
        int height = 0;

        if (imageView != null) {
            // Both are 0 before the view is laid out, which is why the layout params are consulted
            // next.
            width = imageView.getWidth();
            height = imageView.getHeight();

            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (lp != null) {
                // Only explicit pixel sizes are taken; MATCH_PARENT and WRAP_CONTENT are negative
                // and skipped.
                if (width <= 0 && lp.width > 0) {
                    width = lp.width;
                }
                if (height <= 0 && lp.height > 0) {
                    height = lp.height;
                }

                // 按比例缩放
                if (sourceWidth > 0 && sourceHeight > 0) {
                    // Fixed width with wrap_content height: height follows the source aspect
                    // ratio, e.g. 1200x800 in a 600-wide view gives 600x400 with needsResize true;
                    // a 300x200 source gives a 600x400 target but needsResize false, so it is not
                    // enlarged.
                    if (width > 0 && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT
                            && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        height = Math.round((float) (sourceHeight * width) / sourceWidth);
                        ts.needsResize = sourceWidth > width;
                    } else if (height > 0 && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT
                            && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        // The mirror case: fixed height, wrap_content width, width derived from
                        // the aspect ratio.
                        width = Math.round((float) (sourceWidth * height) / sourceHeight);
                        ts.needsResize = sourceHeight > height;
                    }
                }
            }
        }

        // 降级到屏幕尺寸
        Context context = PluginManager.getInstance().getAppContext();
        // Any side still not positive, including both sides when imageView is null, falls back to
        // the app's screen size.
        if (width <= 0) {
            width = DensityUtil2.getScreenWidth(context);
        }
        if (height <= 0) {
            height = DensityUtil2.getScreenHeight(context);
        }

        ts.width = width;
        ts.height = height;
        return ts;
    }

    /**
     * 获取缓存条目
     */
    public static CacheEntry getCacheEntry(File file, String key) {
        // An entry is created only for an existing file that CacheFileChecker accepts; otherwise
        // null.
        if (file != null && file.exists() && CacheFileChecker.isValid(file)) {
            return CacheEntry.create(file, key);
        }
        return null;
    }

    /**
     * 转为 PNG 字节数组
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean needRecycled) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

        // Recycling happens after compress, so the bytes are complete; the caller must not draw
        // the bitmap again when needRecycled is true.
        if (needRecycled) {
            bitmap.recycle();
        }
        byte[] bytes = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            Logger2.logException(e.getMessage(), e);
        }
        return bytes;
    }

    /**
     * 解码 Gif
     */
    public static Movie decodeMovie(File file) {
        // Timing starts before the GIF header check, so costtime includes it.
        long startTime = System.currentTimeMillis();
        Movie gif = null;
        // Files without a GIF header are not read, and the method returns null for them.
        if (isGif(file)) {
            FileInputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(file);
                outputStream = new ByteArrayOutputStream(1024);
                int len;
                byte[] bytes = new byte[1024];
                // Copies the file in 1 KiB chunks until read reports no more data.
                while ((len = inputStream.read(bytes)) > 0) {
                    outputStream.write(bytes, 0, len);
                }
                outputStream.flush();
                byte[] inputbyte = outputStream.toByteArray();
                gif = Movie.decodeByteArray(inputbyte, 0, inputbyte.length);
            } catch (Throwable e) {
                Logger2.logException(decrypt_string.decrypt(new int[]{10077, 57, 56, 62, 50, 57, 56, 125, 48, 50, 43,
                        52, 56, 125, 59, 60, 52, 49, 56, 57, 103, 125}) + e.getMessage(), e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        Logger2.logException(e.getMessage(), e);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        Logger2.logException(e.getMessage(), e);
                    }
                }
            }
        }

        if (gif != null) {
            long endTime = System.currentTimeMillis();
            // Size, dimensions, duration, elapsed time and path are logged for every decoded
            // Movie.
            float fileSizeKb = file.length() / 1024f;
            int width = gif.width();
            int height = gif.height();
            int duration = gif.duration();
            long costtime = endTime - startTime;

            Logger2.logArgs(
                    String.format(decrypt_string.decrypt(new int[]{25987, 162, 216, 166, 173, 177, 229, 200, 193,
                                    175, 163, 166, 231, 169, 166, 231, 175, 163, 239, 230, 237, 190, 166, 231, 238,
                                    240, 175, 163, 224, 236, 240, 247, 190, 166, 231, 238, 240, 222, 171, 166, 240,
                                    170}),
                            fileSizeKb, width, height, duration, costtime, file.getAbsoluteFile())
            );

            // A Movie with a zero dimension counts as a failed decode, so null is returned after
            // logging the size.
            if (width == 0 || height == 0) {
                Logger2.logInfo(decrypt_string.decrypt(new int[]{57325, 132, 131, 155, 140, 129, 132, 137, 205, 138,
                        132, 139, 205, 154, 132, 137, 153, 133, 205, 130, 159, 205, 133, 136, 132, 138, 133, 153, 193,
                        205, 154, 205, 208, 205})
                        + width + decrypt_string.decrypt(new int[]{44439, 187, 183, 255, 183, 170, 183}) + height);
                return null;
            }
        }
        return gif;
    }

    /**
     * 判断是否 Gif
     */
    public static boolean isGif(File file) {
        String msg = null;
        // Null, missing or too-short files only set msg, which is logged once at the end before
        // returning false.
        if (null == file) {
            msg = decrypt_string.decrypt(new int[]{14859, 98, 102, 106, 108, 110, 43, 109, 98, 103, 110, 43, 98, 120,
                    43, 101, 126, 103, 103});
        } else if (!file.exists()) {
            msg = file.getAbsolutePath() + decrypt_string.decrypt(new int[]{33429, 181, 251, 250, 225, 181, 240, 237,
                    252, 230, 225});
        } else if (file.length() < 6) {
            msg = file.getAbsolutePath() + decrypt_string.decrypt(new int[]{20461, 205, 158, 132, 151, 136, 205, 153,
                    130, 130, 205, 158, 133, 130, 159, 153, 193, 205, 129, 136, 131, 205, 208, 205}) + file.length();
        } else {
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                byte[] b = new byte[6];
                // A single read may return fewer than 6 bytes; that case is logged and reported as
                // not a GIF.
                int len = is.read(b);
                if (len < 6) {
                    Logger2.logInfo(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{24829, 221, 146, 147,
                            145, 132, 221, 143, 152, 156, 153, 221}) + len
                            + decrypt_string.decrypt(new int[]{62246, 6, 68, 95, 82, 67, 85, 7}));
                    return false;
                }
                // Accepts the standard GIF87a and GIF89a signatures.
                return b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8'
                        && (b[4] == '7' || b[4] == '9') && b[5] == 'a';
            } catch (Exception e) {
                Logger2.logException(e.getMessage(), e);
                return false;
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception ex) {
                        Logger2.logException(ex.getMessage(), ex);
                    }
                }
            }
        }
        Logger2.logInfo(msg);
        return false;
    }

    /**
     * 判断是否 Avif
     */
    public static boolean isAvif(File file) {
        String msg = null;
        // Null, missing or too-short files only set msg, which is logged once at the end before
        // returning false.
        if (null == file) {
            msg = decrypt_string.decrypt(new int[]{48128, 105, 109, 97, 103, 101, 32, 102, 105, 108, 101, 32, 105,
                    115, 32, 110, 117, 108, 108});
        } else if (!file.exists()) {
            msg = file.getAbsolutePath() + decrypt_string.decrypt(new int[]{15220, 84, 26, 27, 0, 84, 17, 12, 29, 7,
                    0});
        } else if (file.length() < 12) {
            msg = file.getAbsolutePath() + decrypt_string.decrypt(new int[]{31042, 98, 49, 43, 56, 39, 98, 54, 45, 45,
                    98, 49, 42, 45, 48, 54, 110, 98, 46, 39, 44, 98, 127, 98}) + file.length();
        } else {
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                byte[] b = new byte[12];
                // A single read may return fewer than 12 bytes; that case is logged and reported
                // as not AVIF.
                int len = is.read(b);
                if (len < 12) {
                    Logger2.logInfo(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{40942, 206, 129, 128,
                            130, 151, 206, 156, 139, 143, 138, 206}) + len
                            + decrypt_string.decrypt(new int[]{25432, 120, 58, 33, 44, 61, 43, 121}));
                    return false;
                }
                // Bytes 0–3 hold the box size and are ignored; bytes 4–7 must be the 'ftyp' box
                // type and bytes 8–11 the major brand 'avif', so other major brands are rejected.
                return b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p' &&
                        b[8] == 'a' && b[9] == 'v' && b[10] == 'i' && b[11] == 'f';
            } catch (Exception e) {
                Logger2.logException(e.getMessage(), e);
                return false;
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception ex) {
                        Logger2.logException(ex.getMessage(), ex);
                    }
                }
            }
        }
        Logger2.logInfo(msg);
        return false;
    }
}
