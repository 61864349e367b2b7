/*
 * A ContainerLayout subclass tagged with S9View. It only forwards its context to the parent
 * constructor and adds no layout, touch or click logic of its own.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.widget.ContainerLayout;

public class ContainerAdView extends ContainerLayout implements S9View {

    // Decrypted on construction and never read here.
    private String decryptedFirst = decrypt_string.decrypt(new int[]{54072, 10});
    private String decryptedSecond = decrypt_string.decrypt(new int[]{16378, 206});
    private String decryptedThird = decrypt_string.decrypt(new int[]{45868, 25});

    public ContainerAdView(Context context) {
        super(context);
    }
}
