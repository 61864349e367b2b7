/*
 * Looks up drawables and resource ids by name in the context's own package, and decodes Base64
 * text into a Bitmap. The drawable and bitmap helpers return null for bad input or failures
 * instead of throwing. getResourceId needs a non-null context.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

public class ResourceHelper2 {
    public static Drawable getDrawableByName(Context context, String name) {
        if(context != null && !TextUtils.isEmpty(name)) {
            Resources resources = context.getResources();
            if(resources != null) {
                // The resource type name passed to getIdentifier.
                String defType = decrypt_string.decrypt(new int[]{12172, 232, 254, 237, 251, 237, 238, 224, 233});
                try {
                    // getIdentifier returns 0 for an unknown name, and getDrawable(0) throws, so
                    // the catch logs an error and the method returns null.
                    return resources.getDrawable(resources.getIdentifier(name, defType, context.getPackageName()));
                }
                catch(Exception e) {
                    GDTLogger.e(decrypt_string.decrypt(new int[]{45721, 221, 235, 248, 238, 248, 251, 245, 252, 185, 81885, 121865, 185, 81162, 123900, 120208, 80246}));
                }
            }
        }

        return null;
    }

    public static int getResourceId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // Returns 0 when no resource of that name and type exists. A null context throws
        // NullPointerException.
        return resources.getIdentifier(name, decrypt_string.decrypt(new int[]{3257, 202, 205, 192, 213, 220}), packageName);
    }

    public static Bitmap decodeBase64(String data) {
        if(!TextUtils.isEmpty(data)) {
            try {
                // Flag 0 is Base64.DEFAULT. Malformed text throws IllegalArgumentException, which
                // the catch turns into null.
                byte[] decode = Base64.decode(data, 0);
                if(decode == null || decode.length <= 0) {
                    return null;
                }

                // BitmapFactory returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeByteArray(decode, 0, decode.length);
            }
            catch(Throwable ignore) {
                return null;
            }
        }

        return null;
    }

}
