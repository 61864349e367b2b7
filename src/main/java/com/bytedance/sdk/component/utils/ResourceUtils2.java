package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Looks up the app's resources by name, for code that can't use R fields. A name that isn't found
 * gives id 0, a null drawable or string, and color 0.
 */
public final class ResourceUtils2 {
    private ResourceUtils2() {
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    private static int getId(Context context, String name, String type) {
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static String getString(Context context, String name) {
        int id = getStringId(context, name);
        return id == 0 ? null : context.getResources().getString(id);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getDrawableId(context, name);
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public static int getColor(Context context, String name) {
        int id = getId(context, name, "color");
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }
}
