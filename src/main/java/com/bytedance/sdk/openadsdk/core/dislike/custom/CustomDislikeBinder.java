package com.bytedance.sdk.openadsdk.core.dislike.custom;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeData;

import java.util.List;

/**
 * Fills the host's own dislike dialog: the text views with the given ids get the ad's reasons in
 * order; ids beyond the reasons are hidden.
 */
public final class CustomDislikeBinder {
    private CustomDislikeBinder() {
    }

    public static void bind(DislikeData data, Dialog dialog, int[] reasonViewIds) {
        if (data == null || dialog == null || reasonViewIds == null) {
            return;
        }
        List<String> reasons = data.getReasons();
        for (int i = 0; i < reasonViewIds.length; i++) {
            View view = dialog.findViewById(reasonViewIds[i]);
            if (!(view instanceof TextView)) {
                continue;
            }
            if (i < reasons.size()) {
                ((TextView) view).setText(reasons.get(i));
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
