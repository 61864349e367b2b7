/*
 * A BaseAdView subclass marked as S1View that adds no click or layout logic. Its three string
 * fields are filled from decrypt_string.decrypt when an instance is built.
 */
package com.vivo.mobilead.unified.base.click;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.view.BaseAdView;

public class AdContainerView extends BaseAdView implements S1View {
    private String primaryText = decrypt_string.decrypt(new int[]{4163,114});
    private String secondaryText = decrypt_string.decrypt(new int[]{47022,156});
    private String extraText = decrypt_string.decrypt(new int[]{25744,164});

    /**
     * The one- and two-argument constructors chain down to the three-argument one with null
     * attributes and a default style of 0, so every instance goes through a single super call.
     */
    public AdContainerView(Context context) {
        this(context, null);
    }

    public AdContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }



}
