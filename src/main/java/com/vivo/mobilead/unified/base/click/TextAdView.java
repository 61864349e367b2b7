/*
 * A SimpleLayout subclass tagged with S8View. Unlike SimpleAdView, its only constructor calls the
 * one-argument SimpleLayout constructor directly, and it adds no behavior.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.widget.SimpleLayout;

public class TextAdView extends SimpleLayout implements S8View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{23236, 245});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{32373, 70});
    private String decryptedThird = decrypt_string.decrypt(new int[]{54843, 14});

    public TextAdView(Context context) {
        super(context);
    }
}
