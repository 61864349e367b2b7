package com.qq.ads.comm.plugin.util;

import android.widget.ImageView;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * The SDK's own mark images that a template's image node (download.ImageComponent) shows.
 */
public class ImageLoadUtil {

    private ImageLoadUtil() {
    }

    /**
     * Whether the ad's mark shows as a tag that takes taps. No rule for it is known here (the ad
     * record holds no such field), so no ad qualifies.
     */
    public static boolean isVerified(AdRecord adRecord) {
        return false;
    }

    /**
     * Shows the mark image of that type (its variants for enabled and for the tag). The images are
     * built into the SDK as hidden data, which the project does not hold: none is found, and the view
     * is left without an image.
     */
    public static void loadImageByType(ImageView view, int type, boolean enabled, boolean showAdTag) {
        view.setImageDrawable(null);
    }
}
