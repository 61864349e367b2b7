/*
 * Image widget that turns a short preset name in its source into a full image source before the
 * base image widget binds, then tints the result and scales it with FIT_CENTER. The tint color
 * comes from one attribute key handled in setAttribute.
 */
package com.bytedance.adsdk.ugeno.widget.roundimage;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.util.ValueParser;
import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.adsdk.ugeno.widget.image.RoundImageView;
import com.common.decrypt_string;

public class RoundImage extends ImageWidget {


    /**
     * Stays 0 when the tint attribute is never set, and bind still passes it to setColorFilter.
     */
    private int tintColor;

    public RoundImage(Context context) {
        super(context);
    }

    @Override
    public void bind() {
        // Expansion must happen before super.bind so the base widget loads the expanded source
        // rather than the preset name.
        srcValue = expandValue(srcValue);
        super.bind();
        ((RoundImageView) view).setColorFilter(tintColor);
        ((RoundImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    // Maps a preset name to the image source it stands for.
    private String expandValue(String srcValue) {
        // Five preset names are checked in order; any other value, including a full address, is
        // replaced by the fixed fallback below.
        if (srcValue.equals(decrypt_string.decrypt(new int[]{15361, 116, 111, 108, 116, 117, 100, 101}))) {
            return decrypt_string.decrypt(new int[]{1580, 64, 67, 79, 77, 64, 22, 3, 3, 88, 88, 115, 89, 75, 73, 66, 115, 89, 66, 65, 89, 88, 73, 72});
        } else if (srcValue.equals(decrypt_string.decrypt(new int[]{24106, 72, 75, 73, 65}))) {
            return decrypt_string.decrypt(new int[]{59696, 92, 95, 83, 81, 92, 10, 31, 31, 68, 68, 111, 69, 87, 85, 94, 111, 82, 81, 83, 91});
        } else if (srcValue.equals(decrypt_string.decrypt(new int[]{61908, 184, 187, 179, 187}))) {
            return decrypt_string.decrypt(new int[]{45757, 209, 210, 222, 220, 209, 135, 146, 146, 201, 201, 226, 200, 218, 216, 211, 226, 209, 210, 218, 210});
        } else if (srcValue.equals(decrypt_string.decrypt(new int[]{37380, 103, 104, 107, 119, 97}))) {
            return decrypt_string.decrypt(new int[]{53167, 195, 192, 204, 206, 195, 149, 128, 128, 219, 219, 240, 218, 200, 202, 193, 240, 204, 195, 192, 220, 202});
        } else if (srcValue.equals(decrypt_string.decrypt(new int[]{40385, 172, 180, 181, 164, 165}))) {
            return decrypt_string.decrypt(new int[]{29626, 214, 213, 217, 219, 214, 128, 149, 149, 206, 206, 229, 207, 221, 223, 212, 229, 215, 207, 206, 223, 222});
        } else {
            // Fallback returned for every source that matches no preset.
            return decrypt_string.decrypt(new int[]{21947});
        }
    }

    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        // Parsed as a single color; gradients are not handled for the tint.
        if (key.equals(decrypt_string.decrypt(new int[]{1851, 79, 94, 67, 79, 120, 84, 87, 84, 73}))) {
            this.tintColor = ValueParser.parseColor(value);
        }
    }
}
