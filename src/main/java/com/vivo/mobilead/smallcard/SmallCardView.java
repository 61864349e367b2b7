package com.vivo.mobilead.smallcard;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.view.BaseAdView;

/**
 * An ad view with three string fields set from decoded values and only a constructor that passes
 * the Context to BaseAdView.
 */
public class SmallCardView extends BaseAdView implements S8View {

    private String label = decrypt_string.decrypt(new int[]{28471,6});
    private String description = decrypt_string.decrypt(new int[]{42143,172});
    private String buttonText = decrypt_string.decrypt(new int[]{24642,119});


    public SmallCardView(Context context) {
        super(context);
    }
}
