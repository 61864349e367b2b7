/*
 * A PlainLayout subclass tagged with S3View. Its only constructor forwards the context, and it
 * adds no drawing, touch or click handling.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.widget.PlainLayout;

public class LayoutAdView extends PlainLayout implements S3View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{34927, 92});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{60928, 52});
    private String decryptedThird = decrypt_string.decrypt(new int[]{64115, 70});

    public LayoutAdView(Context context) {
        super(context);
    }
}
