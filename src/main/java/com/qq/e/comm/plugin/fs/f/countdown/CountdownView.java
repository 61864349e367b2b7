/*
 * Shows a countdown label driven by the remaining play time. The label stays hidden at first, and
 * on each tick it is made visible with the remaining whole seconds between two fixed text parts.
 */
package com.qq.e.comm.plugin.fs.f.countdown;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.loading.RoundedLabelView;

public class CountdownView extends CountdownBase {

    public CountdownView(RoundedLabelView view, AdRecord record) {
        super(view);
    }

    @Override
    public int getDuration() {
        return PlayTimeCalc.getRemainingMillis();
    }

    @Override
    protected void renderInitial() {
        view.setVisibility(View.GONE);
    }

    @Override
    protected void renderTick() {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // Integer division truncates, so 4999 remaining milliseconds show as 4.
        view.setTextParts(decrypt_string.decrypt(new int[]{62448}), String.valueOf(getDuration() / 1000), decrypt_string.decrypt(new int[]{27954, 70880, 80188, 81629, 80961, 129247}));
    }
}
