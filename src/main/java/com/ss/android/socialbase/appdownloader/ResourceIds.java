/*
 * Each static getter turns a name, rebuilt by decrypt_string.decrypt on every call, into an
 * Android resource identifier by handing it to one ResourceLookup method. The method chosen fixes
 * both the resource kind and the package searched. Nothing is cached, so every call decodes its
 * name again and repeats the lookup. A result of 0 means the lookup found nothing or threw,
 * because ResourceLookup catches exceptions and returns 0. Callers should check for 0 before using
 * an id.
 */
package com.ss.android.socialbase.appdownloader;

import com.common.decrypt_string;

public class ResourceIds {

    /**
     * Resolves in the app context's own package through findResourceId. The decoded name is passed
     * on unchecked, so a name the app does not define simply yields 0.
     */
    public static int getNotificationLayoutId() {
        return ResourceLookup.findResourceId(decrypt_string.decrypt(new int[]{38803, 231, 231, 204, 242, 227, 227, 247, 252, 228, 253, 255, 252, 242, 247, 246, 225, 204, 253, 252, 231, 250, 245, 250, 240, 242, 231, 250, 252, 253, 204, 255, 242, 234, 252, 230, 231}));
    }

    /**
     * Follows the same pattern as getNotificationLayoutId but goes through findColorId, which
     * searches the same package with a different kind string.
     */
    public static int getColorResId() {
        return ResourceLookup.findColorId(decrypt_string.decrypt(new int[]{199, 179, 179, 152, 166, 183, 183, 163, 168, 176, 169, 171, 168, 166, 163, 162, 181, 152, 169, 168, 179, 174, 161, 174, 164, 166, 179, 174, 168, 169, 152, 179, 174, 179, 171, 162, 152, 164, 168, 171, 168, 181}));
    }

    /**
     * Unlike the getters above, this one does not search the app's package. The second decoded
     * string is passed as the package argument of findResourceIdWithPackage, so the id comes from
     * whatever package that string names rather than from getPackageName().
     */
    public static int getColorAttrId() {
        return ResourceLookup.findResourceIdWithPackage(decrypt_string.decrypt(new int[]{12342, 66, 83, 78, 66, 117, 89, 90, 89, 68}), decrypt_string.decrypt(new int[]{9627, 250, 245, 255, 233, 244, 242, 255}));
    }

    /**
     * Uses the same two-argument lookup as getColorAttrId and differs only in the name. Both
     * getters pass an explicit package string through findResourceIdWithPackage.
     */
    public static int getExtraAttrId() {
        return ResourceLookup.findResourceIdWithPackage(decrypt_string.decrypt(new int[]{31650, 214, 199, 218, 214, 241, 203, 216, 199}), decrypt_string.decrypt(new int[]{8749, 76, 67, 73, 95, 66, 68, 73}));
    }

    /**
     * Looked up through findStyleId, which searches the app's own package with its own kind
     * string.
     */
    public static int getStyleResId() {
        return ResourceLookup.findStyleId(decrypt_string.decrypt(new int[]{65174, 226, 226, 201, 247, 230, 230, 242, 249, 225, 248, 250, 249, 247, 242, 243, 228, 201, 229, 226, 239, 250, 243, 201, 248, 249, 226, 255, 240, 255, 245, 247, 226, 255, 249, 248, 201, 226, 255, 226, 250, 243}));
    }

    /**
     * Each of these getters resolves independently, so one missing name returns 0 without
     * affecting the others.
     */
    public static int getRootViewId() {
        // This getter and the ones after it, through getDefaultProgressBarId, share one resource kind.
        // Only the name differs.
        return ResourceLookup.findViewId(decrypt_string.decrypt(new int[]{21769, 125, 125, 86, 104, 121, 121, 109, 102, 126, 103, 101, 102, 104, 109, 108, 123, 86, 123, 102, 102, 125}));
    }

    public static int getIconViewId() {
        return ResourceLookup.findViewId(decrypt_string.decrypt(new int[]{25607, 115, 115, 88, 102, 119, 119, 99, 104, 112, 105, 107, 104, 102, 99, 98, 117, 88, 99, 104, 112, 105, 107, 104, 102, 99, 88, 119, 117, 104, 96, 117, 98, 116, 116}));
    }

    public static int getTitleViewId() {
        return ResourceLookup.findViewId(decrypt_string.decrypt(new int[]{11112, 28, 28, 55, 9, 24, 24, 12, 7, 31, 6, 4, 7, 9, 12, 13, 26, 55, 12, 7, 31, 6, 4, 7, 9, 12, 55, 24, 26, 7, 15, 26, 13, 27, 27, 55, 6, 13, 31}));
    }

    public static int getProgressLayoutId() {
        return ResourceLookup.findViewId(decrypt_string.decrypt(new int[]{54794, 126, 126, 85, 107, 122, 122, 110, 101, 125, 100, 102, 101, 107, 110, 111, 120, 85, 110, 101, 125, 100, 102, 101, 107, 110, 85, 121, 127, 105, 105, 111, 121, 121}));
    }

    public static int getResultLayoutId() {
        return ResourceLookup.findViewId(decrypt_string.decrypt(new int[]{39052, 248, 248, 211, 237, 252, 252, 232, 227, 251, 226, 224, 227, 237, 232, 233, 254, 211, 232, 227, 251, 226, 224, 227, 237, 232, 211, 248, 233, 244, 248}));
    }

    public static int getActionButtonId() {
        return ResourceLookup.findViewId(decrypt_string.decrypt(new int[]{59686, 82, 82, 121, 71, 86, 86, 66, 73, 81, 72, 74, 73, 71, 66, 67, 84, 121, 71, 69, 82, 79, 73, 72}));
    }

    public static int getSizeViewId() {
        return ResourceLookup.findViewId(decrypt_string.decrypt(new int[]{23003, 175, 175, 132, 186, 171, 171, 191, 180, 172, 181, 183, 180, 186, 191, 190, 169, 132, 178, 184, 180, 181}));
    }

    public static int getStatusViewId() {
        return ResourceLookup.findViewId(decrypt_string.decrypt(new int[]{44549, 113, 113, 90, 100, 117, 117, 97, 106, 114, 107, 105, 106, 100, 97, 96, 119, 90, 97, 96, 118, 102}));
    }

    public static int getResultSizeViewId() {
        return ResourceLookup.findViewId(decrypt_string.decrypt(new int[]{42100, 0, 0, 43, 21, 4, 4, 16, 27, 3, 26, 24, 27, 21, 16, 17, 6, 43, 16, 27, 3, 26, 24, 27, 21, 16, 43, 7, 29, 14, 17}));
    }

    public static int getResultStatusViewId() {
        return ResourceLookup.findViewId(decrypt_string.decrypt(new int[]{11905, 245, 245, 222, 224, 241, 241, 229, 238, 246, 239, 237, 238, 224, 229, 228, 243, 222, 229, 238, 246, 239, 237, 238, 224, 229, 222, 242, 244, 226, 226, 228, 242, 242, 222, 242, 232, 251, 228}));
    }

    public static int getStyledProgressBarId() {
        return ResourceLookup.findViewId(decrypt_string.decrypt(new int[]{8688, 132, 132, 175, 145, 128, 128, 148, 159, 135, 158, 156, 159, 145, 148, 149, 130, 175, 148, 159, 135, 158, 156, 159, 145, 148, 175, 131, 132, 145, 132, 133, 131}));
    }

    public static int getDefaultProgressBarId() {
        return ResourceLookup.findViewId(decrypt_string.decrypt(new int[]{58453, 33, 33, 10, 52, 37, 37, 49, 58, 34, 59, 57, 58, 52, 49, 48, 39, 10, 49, 58, 34, 59, 57, 58, 52, 49, 10, 38, 32, 54, 54, 48, 38, 38, 10, 38, 33, 52, 33, 32, 38}));
    }

    public static int getBackgroundColorId() {
        // Uses the same kind as getColorResId.
        return ResourceLookup.findColorId(decrypt_string.decrypt(new int[]{50019, 23, 23, 60, 2, 19, 19, 7, 12, 20, 13, 15, 12, 2, 7, 6, 17, 60, 13, 12, 23, 10, 5, 10, 0, 2, 23, 10, 12, 13, 60, 14, 2, 23, 6, 17, 10, 2, 15, 60, 1, 2, 0, 8, 4, 17, 12, 22, 13, 7, 60, 0, 12, 15, 12, 17}));
    }

    /**
     * findResourceIdInOwnPackage reads getPackageName() and delegates to findResourceIdInPackage.
     * This getter therefore uses the same kind string as the three explicit-package getters below,
     * but fixed to the app's own package.
     */
    public static int getSmallIconId() {
        return ResourceLookup.findResourceIdInOwnPackage(decrypt_string.decrypt(new int[]{21779, 103, 103, 76, 114, 99, 99, 119, 124, 100, 125, 127, 124, 114, 119, 118, 97, 76, 114, 112, 103, 122, 124, 125, 76, 125, 118, 100, 76, 113, 116}));
    }

    public static int getDownloadingIconId() {
        // getDownloadingIconId to getDoneIconId pass an explicit package with a kind that differs
        // from the one in findResourceIdWithPackage.
        return ResourceLookup.findResourceIdInPackage(decrypt_string.decrypt(new int[]{30559, 44, 43, 62, 43, 0, 44, 38, 44, 0, 59, 48, 40, 49, 51, 48, 62, 59}), decrypt_string.decrypt(new int[]{2844, 125, 114, 120, 110, 115, 117, 120}));
    }

    public static int getPausedIconId() {
        return ResourceLookup.findResourceIdInPackage(decrypt_string.decrypt(new int[]{29479, 84, 83, 70, 83, 120, 84, 94, 84, 120, 80, 70, 85, 73, 78, 73, 64}), decrypt_string.decrypt(new int[]{39330, 195, 204, 198, 208, 205, 203, 198}));
    }

    /**
     * The three explicit-package getters differ only in their name. Each one decodes both its name
     * and its package string on every call.
     */
    public static int getDoneIconId() {
        return ResourceLookup.findResourceIdInPackage(decrypt_string.decrypt(new int[]{5854, 173, 170, 191, 170, 129, 173, 167, 173, 129, 186, 177, 169, 176, 178, 177, 191, 186, 129, 186, 177, 176, 187}), decrypt_string.decrypt(new int[]{13698, 227, 236, 230, 240, 237, 235, 230}));
    }

    /**
     * Takes the same own-package route as getSmallIconId, and a 0 result here is the only sign
     * that the name was not found.
     */
    public static int getActionBackgroundId() {
        return ResourceLookup.findResourceIdInOwnPackage(decrypt_string.decrypt(new int[]{53786, 110, 110, 69, 123, 106, 106, 126, 117, 109, 116, 118, 117, 123, 126, 127, 104, 69, 123, 106, 106, 69, 115, 121, 117, 116}));
    }

}
