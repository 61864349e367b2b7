/*
 * A FlagLayout subclass tagged with S5View. Its single constructor passes the context and the
 * boolean flag straight to FlagLayout, and it adds no methods.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.widget.FlagLayout;

public class FlagAdView extends FlagLayout implements S5View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{35912, 122});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{3929, 109});
    private String decryptedThird = decrypt_string.decrypt(new int[]{62037, 96});

    public FlagAdView(Context context, boolean flag) {
        super(context, flag);
    }
}
