/*
 * A SimpleLayout subclass tagged with S8View, with no methods beyond its constructors.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.widget.SimpleLayout;

public class SimpleAdView extends SimpleLayout implements S8View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{21926, 151});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{9548, 127});
    private String decryptedThird = decrypt_string.decrypt(new int[]{37669, 16});

    public SimpleAdView(Context context) {
        // Each shorter constructor fills in null attributes and then default style 0, so all
        // construction goes through the single three-argument super call.
        this(context, null);
    }

    public SimpleAdView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SimpleAdView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
