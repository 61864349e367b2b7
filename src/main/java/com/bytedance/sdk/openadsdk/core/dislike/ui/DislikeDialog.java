package com.bytedance.sdk.openadsdk.core.dislike.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.nativead.model.DislikeController;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeData;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.dislike.api.nativead.callback.DislikeInteractionCallback;

import java.util.List;

/**
 * The SDK's dislike dialog: one row per reason of the ad. Choosing a reason reports the dislike
 * (for the ad bound to the dialog, tagged with where the host opened it, else the ad view's tag),
 * hides the ad's container and tells the host's callback.
 */
public class DislikeDialog extends Dialog implements DislikeController {
    private final DislikeData data;
    private final String tag;
    private DislikeInteractionCallback callback;
    private ViewGroup container;
    private AdInfo adInfo;
    private String source;
    private boolean selected;

    /** cancelOutside: whether a touch outside the dialog closes it. */
    public DislikeDialog(Context context, DislikeData data, String tag, boolean cancelOutside) {
        super(context);
        this.data = data;
        this.tag = tag;
        setCanceledOnTouchOutside(cancelOutside);
        setContentView(buildRows(context));
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    private View buildRows(Context context) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtils.dpToPxInt(context, 12);
        List<String> reasons = data == null ? null : data.getReasons();
        if (reasons != null) {
            for (int i = 0; i < reasons.size(); i++) {
                final int position = i;
                final String reason = reasons.get(i);
                TextView row = new TextView(context);
                row.setText(reason);
                row.setPadding(padding, padding, padding, padding);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(position, reason);
                    }
                });
                rows.addView(row);
            }
        }
        return rows;
    }

    private void select(int position, String reason) {
        selected = true;
        if (adInfo != null) {
            AdEventReporter.reportEventWithValue(adInfo, source != null ? source : tag, "dislike", reason);
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        dismiss();
        if (callback != null) {
            callback.onSelected(position, reason);
        }
    }

    /** The ad whose dislike is reported. */
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /** The host's container of the ad, hidden once a reason is chosen. */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void setDislikeSource(String source) {
        this.source = source;
    }

    @Override
    public void showDislikeDialog() {
        show();
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void resetDislikeStatus() {
        selected = false;
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isShow() {
        return isShowing() || selected;
    }
}
