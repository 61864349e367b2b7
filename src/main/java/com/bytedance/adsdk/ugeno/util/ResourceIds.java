package com.bytedance.adsdk.ugeno.util;

import android.content.Context;
import android.content.res.Resources;

import com.common.decrypt_string;

/**
 * Package name and Resources are cached from the first Context passed in; later contexts are not
 * consulted.
 */
public final class ResourceIds {
    private static Context appContext;
    private static Resources resources;
    private static String packageName;

    /**
     * 获取packageName
     * @param context Context
     * @return packageName
     */
    private static String getCachedPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    /**
     * 获取ResourceId
     * @param context Context
     * @param name Name
     * @param type type
     * @return ResourceId
     */
    private static int getResourceId(Context context, String name, String type) {
        if (resources == null) {
            resources = context.getResources();
        }
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // treat 0 as not found.
        return resources.getIdentifier(name, type, getCachedPackageName(context));
    }

    /**
     * 按名称获取资源ID
     * @param context Context
     * @param name 资源名称
     * @return ResourceId
     */
    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, decrypt_string.decrypt(new int[]{46821,129,151,132,146,132,135,137,128}));
    }

    /**
     * 按名称获取资源ID
     * @param context Context
     * @param name 资源名称
     * @return ResourceId
     */
    public static int findIdentifier(Context context, String name) {
        return getResourceId(context, name, decrypt_string.decrypt(new int[]{41002,67,78}));
    }

}
