/*
 * A BaseLayoutView subclass marked as S1View with no behaviour of its own. Its only own state is
 * three strings, filled from decrypt_string.decrypt on construction.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.widget.BaseLayoutView;

public class AdLayoutView extends BaseLayoutView implements S1View {
    private String primaryText = decrypt_string.decrypt(new int[]{23669,68});
    private String secondaryText = decrypt_string.decrypt(new int[]{44476,142});
    private String extraText = decrypt_string.decrypt(new int[]{42944,244});

    public AdLayoutView(Context context) {
        super(context);

    }
}
