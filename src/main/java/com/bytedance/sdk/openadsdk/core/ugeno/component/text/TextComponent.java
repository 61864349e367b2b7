/*
 * Text widget that shows a fixed fallback text whenever its bound text is empty.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.text;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.widget.text.TextBaseWidget;
import com.common.decrypt_string;

public class TextComponent extends TextBaseWidget {

    public TextComponent(Context context) {
        super(context);
    }

    @Override
    public void bind() {
        super.bind();
        // This runs after the base bind; TextUtils.isEmpty treats null and "" alike, so both get
        // the fallback.
        if (TextUtils.isEmpty(this.text)) {
            view.setText(decrypt_string.decrypt(new int[]{6274, 103793, 104261}));
        }
    }
}
