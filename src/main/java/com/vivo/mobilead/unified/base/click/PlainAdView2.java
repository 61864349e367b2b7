/*
 * A SimplePrivacyView marked as S1View that adds no behaviour. Its only own state is three
 * strings, filled from decrypt_string.decrypt when an instance is built.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class PlainAdView2 extends com.vivo.ad.privacy.SimplePrivacyView implements S1View {
   private String primaryText = decrypt_string.decrypt(new int[]{4629,36});
   private String secondaryText = decrypt_string.decrypt(new int[]{40956,206});
   private String extraText = decrypt_string.decrypt(new int[]{42965,225});
    public PlainAdView2(Context context) {
        super(context);

    }
}
