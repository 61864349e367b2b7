/*
 * Shows a countdown label that carries the ad's subtitle, read once from the ad record at
 * construction. The initial render shows only the formatted subtitle text. Each later tick shows
 * the subtitle text, the whole seconds of the end limit and a fixed suffix. SubtitleCountdownView
 * reuses this subtitle and duration but renders its own tick.
 */
package com.qq.e.comm.plugin.fs.f.countdown;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.intersitial2.helper.AdInfoHelper;
import com.qq.e.comm.plugin.loading.RoundedLabelView;

import java.util.Locale;

public class TextCountdownView extends CountdownBase {

    /**
     * Set once in the constructor and used by this class and by SubtitleCountdownView.
     */
    protected final String subtitle;

    public TextCountdownView(RoundedLabelView view, AdRecord record) {
        super(view);
        this.subtitle = AdInfoHelper.getSubtitle(record);
    }

    @Override
    public int getDuration() {
        // Reports the end limit, unlike CountdownView, which reports the remaining time.
        return PlayTimeCalc.getEndMillis();
    }

    @Override
    protected void renderInitial() {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        view.setText(String.format(decrypt_string.decrypt(new int[]{15580, 89265, 92480, 114539, 90955, 249, 175}), subtitle));
    }

    @Override
    protected void renderTick() {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        view.setTextParts(String.format(Locale.getDefault(), decrypt_string.decrypt(new int[]{27395, 38, 112, 79621, 75149}), subtitle), String.valueOf(getDuration() / 1000), decrypt_string.decrypt(new int[]{39368, 122906, 118214, 117273, 130294}));
    }
}
