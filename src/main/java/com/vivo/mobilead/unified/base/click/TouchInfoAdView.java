/*
 * A TouchLayout subclass tagged with S8View. All its constructors chain to the three-argument
 * form, which calls TouchLayout and then creates a TouchInfo. Beyond that it adds nothing.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.widget.TouchLayout;

public class TouchInfoAdView extends TouchLayout implements S8View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{52555, 122});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{31322, 105});
    private String decryptedThird = decrypt_string.decrypt(new int[]{8379, 142});

    public TouchInfoAdView(Context context) {
        // Null attributes and default style 0 are passed down so that a single super call handles
        // every construction path.
        this(context, null);
    }

    public TouchInfoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchInfoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The instance is created and discarded.
        new TouchInfo();
    }
}
