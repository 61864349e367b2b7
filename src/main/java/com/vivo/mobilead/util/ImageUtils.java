package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * The SDK's own images, looked up by name: getBitmap/getDrawable among the app's drawable
 * resources, loadBitmap/loadDrawable among its assets. A name that is not there gives null.
 */
public class ImageUtils {

    public static Drawable getDrawable(Context context, String name) {
        int id = drawableId(context, name);
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id, context.getTheme());
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getBitmap(Context context, String name) {
        int id = drawableId(context, name);
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }

    public static Bitmap loadBitmap(Context context, String assetName) {
        if (context == null || assetName == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable loadDrawable(Context context, String assetName) {
        Bitmap bitmap = loadBitmap(context, assetName);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    private static int drawableId(Context context, String name) {
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
