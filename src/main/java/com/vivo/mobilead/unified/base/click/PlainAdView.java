/*
 * An AdPlainView subclass tagged with S8View. Its single constructor hands the context to
 * AdPlainView, and it adds no methods.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.ad.privacy.AdPlainView;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class PlainAdView extends AdPlainView implements S8View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{8758, 7});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{10145, 146});
    private String decryptedThird = decrypt_string.decrypt(new int[]{59393, 52});

    public PlainAdView(Context context) {
        super(context);
    }
}
