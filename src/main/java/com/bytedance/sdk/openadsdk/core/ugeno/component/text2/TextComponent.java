/*
 * Text widget that shows its text between a prefix and a suffix that come in as attributes.
 * setAttribute stores the prefix and suffix from two keys. bind builds the initial text from the
 * prefix, a fixed middle string and the suffix, and centers it. setText rebuilds the text with the
 * given middle instead. Any empty part, or a part equal to a sentinel string, is replaced by a
 * fallback before it is joined.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.text2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.bytedance.adsdk.ugeno.widget.text.TextBaseWidget;
import com.common.decrypt_string;

public class TextComponent extends TextBaseWidget {

    private String prefix;
    private String suffix;

    public TextComponent(Context context) {
        super(context);
    }

    @Override
    public void bind() {
        super.bind();

        String invalidValue = decrypt_string.decrypt(new int[]{2758, 168, 179, 170, 170});
        String fallbackValue = decrypt_string.decrypt(new int[]{7157});

        // The fields themselves are overwritten, so later setText calls already see the fallback
        // here.
        if (TextUtils.isEmpty(suffix) || TextUtils.equals(suffix, invalidValue)) {
            suffix = fallbackValue;
        }
        if (TextUtils.isEmpty(prefix) || TextUtils.equals(prefix, invalidValue)) {
            prefix = fallbackValue;
        }

        // Before any setText call, the middle is this fixed string and not a value taken from the
        // template.
        fullText = prefix + decrypt_string.decrypt(new int[]{46572, 99820, 99820}) + suffix;

        view.setText(fullText);
        view.setGravity(Gravity.CENTER);
        view.requestLayout();
    }

    @Override
    public void setText(String text) {

        String invalidValue = decrypt_string.decrypt(new int[]{41933, 163, 184, 161, 161});
        String fallbackValue = decrypt_string.decrypt(new int[]{43949});

        // The text argument gets the same empty-or-sentinel replacement as the prefix and suffix.
        if (TextUtils.isEmpty(text) || TextUtils.equals(text, invalidValue)) {
            text = fallbackValue;
        }
        if (TextUtils.isEmpty(suffix) || TextUtils.equals(suffix, invalidValue)) {
            suffix = fallbackValue;
        }
        if (TextUtils.isEmpty(prefix) || TextUtils.equals(prefix, invalidValue)) {
            prefix = fallbackValue;
        }

        // Gravity is not set again here, so the centering from bind carries over.
        fullText = prefix + text + suffix;


        view.setText(fullText);
        view.requestLayout();
    }

    @Override
    public void setAttribute(String key, String value) {
        // The base class handles every key first; only the two prefix and suffix keys are also
        // kept here.
        super.setAttribute(key, value);

        if (key.equals(decrypt_string.decrypt(new int[]{52797, 95, 88, 91, 82, 79, 88}))) {
            prefix = value;
        } else if (key.equals(decrypt_string.decrypt(new int[]{3794, 179, 180, 166, 183, 160}))) {
            suffix = value;
        }
    }

}
