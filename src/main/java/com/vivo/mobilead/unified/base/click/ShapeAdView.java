/*
 * A SimpleLayout subclass tagged with S7View that has no behavior of its own.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.widget.SimpleLayout;

public class ShapeAdView extends SimpleLayout implements S7View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{45106, 3});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{47780, 144});
    private String decryptedThird = decrypt_string.decrypt(new int[]{38278, 179});

    public ShapeAdView(Context context) {
        // The shorter constructors chain to the three-argument form with null attributes and
        // default style 0, so every path ends in the same SimpleLayout constructor.
        this(context, null);
    }

    public ShapeAdView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ShapeAdView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
