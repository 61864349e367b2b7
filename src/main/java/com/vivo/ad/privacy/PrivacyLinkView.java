package com.vivo.ad.privacy;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.error.AdRequestContext;

/**
 * The privacy link at the end of an app's info row: a tap opens the app's privacy policy and
 * permissions (PrivacyPolicyDialog) for the ad bound to it.
 */
public class PrivacyLinkView extends android.widget.TextView {
    private AdItem adItem;
    private String sourceTag;

    public PrivacyLinkView(Context context) {
        super(context);
        setSingleLine(true);
        setText("Privacy | Permissions");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adItem != null) {
                    new PrivacyPolicyDialog(AdRequestContext.getDialogContext(getContext()), adItem, sourceTag).showAtTab(0);
                }
            }
        });
    }

    public void setTextColorAndSize(int color, int sizeDp) {
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        setShadowLayer(radius, dx, dy, color);
    }

    /** The ad whose pages the link opens, and the report source they are shown for. */
    public void setAdItem(AdItem adItem, String sourceTag) {
        this.adItem = adItem;
        this.sourceTag = sourceTag;
    }
}
