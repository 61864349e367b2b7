/*
 * A BasicLayout subclass tagged with S8View that adds no behavior of its own.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.widget.BasicLayout;

public class BasicAdView extends BasicLayout implements S8View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{62119, 150});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{62025, 122});
    private String decryptedThird = decrypt_string.decrypt(new int[]{49313, 148});

    public BasicAdView(Context context) {
        // The one- and two-argument constructors chain down to the three-argument one with null
        // attributes and default style 0, so every construction path ends in a single super call.
        this(context, null);
    }

    public BasicAdView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BasicAdView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
