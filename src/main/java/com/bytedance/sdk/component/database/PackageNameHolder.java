/*
 * Keeps a package name and a tag string built from it between two encoded pieces, both in static
 * fields shared by every caller. resolvePackageTag rebuilds both from the context's package name
 * when one is available and returns the current tag.
 */
package com.bytedance.sdk.component.database;

import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.common.decrypt_string;

public class PackageNameHolder {

    private static String packageName = "com.bytedance.openadsdk";
    private static String packageTag = decrypt_string.decrypt(new int[]{24143,44,32,33,59,42,33,59,117,96,96}) + packageName + decrypt_string.decrypt(new int[]{12860,18,104,104,113,73,80,72,85,108,78,83,74,85,88,89,78});

    public static String resolvePackageTag(RequestContext handler) {
        // Without a context, the tag from the last successful call or the initial default is
        // returned unchanged. The handler itself must not be null.
        if (handler.getContext() != null) {
            packageName = handler.getContext().getPackageName();
            packageTag = decrypt_string.decrypt(new int[]{41853,30,18,19,9,24,19,9,71,82,82}) + packageName + decrypt_string.decrypt(new int[]{13674,68,62,62,39,31,6,30,3,58,24,5,28,3,14,15,24});
        }
        return packageTag;
    }
}
