package com.qq.e.comm.plugin.fs.f.countdown;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.loading.RoundedLabelView;

public class SubtitleCountdownView extends TextCountdownView {

    public SubtitleCountdownView(RoundedLabelView view, AdRecord record) {
        super(view, record);
    }

    @Override
    protected void renderTick() {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // No leading part; the seconds come from getDuration(), which here is the end limit,
        // truncated to whole seconds.
        view.setTextParts(null, String.valueOf(getDuration() / 1000), String.format(decrypt_string.decrypt(new int[]{30524, 69358, 74546, 128139, 75947, 25, 79}), subtitle));
    }
}
