/*
 * Puts image bytes into an ImageView, choosing the decoder by inspecting the data itself.
 * loadImage is the entry point. GifView targets play the bytes directly. Otherwise
 * ByteUtils.detectType sniffs the header, and one matching type goes through showImageBytes, which
 * picks the animated decoder or a bitmap by searching the header text. Data that isAnimatedImage
 * flags goes to the platform ImageDecoder, and everything else becomes an RGB_565 bitmap.
 */
package com.bytedance.sdk.component.adexpress.image;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.adsdk.image.decoder.AnimatedImageDecoder;
import com.bytedance.sdk.component.adexpress.widget.GifView;
import com.bytedance.sdk.component.image.core.decode.BitmapDecoder;
import com.bytedance.sdk.component.utils.ByteUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * @Description: ImageView的加载器
 */

public class ImageViewLoader {

    // 图片格式标记，用于动画图片的判断。
    private static final byte[] formatMarker = toBytes(decrypt_string.decrypt(new int[]{63061, 3, 5, 109, 13}));

    /**
     * Encodes with a charset whose name comes from decrypt_string.decrypt. If that charset is
     * unsupported, returns a single zero byte, which matchesAt then compares as a one-byte
     * pattern.
     */
    private static byte[] toBytes(String s) {
        try {
            String charsetName = decrypt_string.decrypt(new int[]{43647, 62, 44, 60, 54, 54});
            return s.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            return new byte[1];
        }
    }

    /**
     * Uses AnimatedImageDecoder when hasTagInHeader finds its marker, and otherwise falls back to
     * the static bitmap path.
     */
    private static void showImageBytes(ImageView img, byte[] data, int expectWidth, int expectHeight) {
        if (hasTagInHeader(data)) {
            Drawable drawable = AnimatedImageDecoder.decodeAnimated(ByteBuffer.wrap(data));
            img.setImageDrawable(drawable);
        } else {
            showBitmap(img, data, expectWidth, expectHeight);
        }
    }

    /**
     * 判断图片bytes array 在结束标记之前是否包含指定标记。
     */
    public static boolean hasTagInHeader(byte[] imageBytes) {
        // Null or empty input has no header to search.
        if (imageBytes == null || imageBytes.length <= 0) {
            return false;
        }

        // Decodes the whole array with the platform default charset, so indexOf can search text up
        // to the end marker.
        String imageHeader = new String(imageBytes);
        int endIndex = imageHeader.indexOf(decrypt_string.decrypt(new int[]{31204, 173, 160, 165, 176}));
        if (endIndex < 0) {
            return false;
        }
        String trim = imageHeader.substring(0, endIndex);

        // The marker must appear after index 0; a match at the very start counts as absent.
        int sIndex = trim.indexOf(decrypt_string.decrypt(new int[]{6022, 231, 229, 210, 202}));
        return sIndex > 0;
    }

    private static void showBitmap(ImageView img, byte[] data, int expectWidth, int expectHeight) {
        // Decodes at the expected size using the view's scale type. A null bitmap leaves the
        // view's current image in place.
        Bitmap bmp = new BitmapDecoder(expectWidth, expectHeight, img.getScaleType(),
                Bitmap.Config.RGB_565, expectWidth, expectHeight).decode(data);
        if (bmp != null) {
            img.setImageBitmap(bmp);
        }
    }

    public static void displayWithImageDecoder(ImageView img, byte[] data, int expectWidth, int expectHeight) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        // On API 28 and above, ImageDecoder decodes the data, and an animated result is started so
        // it plays. An IOException is printed and the view is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(source);
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                img.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Below API 28, the data is decoded as a single static bitmap.
            showBitmap(img, data, expectWidth, expectHeight);
        }

    }

    public static void loadImage(ImageView img, byte[] data, int expectWidth, int expectHeight) {
        try {
            if(img instanceof GifView){
                ((GifView) img).playGif(data,false);
                return;
            }

            // Arrays.copyOfRange pads with zero bytes when data is shorter than headLength. Null
            // data throws here and is logged by the catch below.
            final byte[] imageHead = Arrays.copyOfRange(data, 0, ByteUtils.headLength());
            String type = ByteUtils.detectType(imageHead);

            // Only this one detected type is routed through showImageBytes.
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{49823, 239, 241, 248}), type)) {
                showImageBytes(img, data, expectWidth, expectHeight);

            } else if (isAnimatedImage(data, 0)) {
                // 动画图片。
                displayWithImageDecoder(img, data, expectWidth, expectHeight);
            } else {
                showBitmap(img, data, expectWidth, expectHeight);
            }
        } catch (Throwable e) {
            // Any throwable from the branches above is logged with its message and not rethrown.
            LogUtils.e(decrypt_string.decrypt(new int[]{45128, 1, 37, 41, 47, 45, 4, 39, 41, 44, 29, 60, 33, 36, 59}),  e.getMessage());
        }
    }

    public static boolean isAnimatedImage(byte[] image, int offset) {
        try {
            // True only when formatMarker sits at offset+12 and the byte at offset+20 has bit 0x02
            // set. The length check runs before the index, so with offset 0 at least 21 bytes are
            // needed. Other failures are caught and give false.
            return matchesAt(image, offset + 12, formatMarker) && image.length > offset + 20 && ((image[offset + 20] & 2) == 2);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean matchesAt(byte[] data, int start, byte[] expected) {
        // Returns false for null arrays or when the pattern would run past the end of data; an
        // empty pattern matches at any start up to data.length.
        if (expected != null && data != null && expected.length + start <= data.length) {
            for (int i = 0; i < expected.length; ++i) {
                if (data[i + start] != expected[i]) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
