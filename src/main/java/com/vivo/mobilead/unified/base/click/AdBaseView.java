/*
 * A content view that adds no behaviour of its own beyond BaseContentView and the S2View type. Its
 * only own state is three strings, filled from decrypt_string.decrypt as each instance is built.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.widget.BaseContentView;

public class AdBaseView extends BaseContentView implements S2View {
    private String primaryText = decrypt_string.decrypt(new int[]{23383,102});
    private String secondaryText = decrypt_string.decrypt(new int[]{26891,63});
    private String extraText = decrypt_string.decrypt(new int[]{44363,126});

    public AdBaseView(Context context) {
        super(context);

    }
}
