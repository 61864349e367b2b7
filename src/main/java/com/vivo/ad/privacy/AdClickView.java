/*
 * Turns a touch-recording view into a click target that registers itself as its own click listener
 * in the three-argument constructor, which the other two constructors reach by chaining. On a
 * click it builds an AdModel from the up and down coordinates kept by TouchRecordView plus the
 * jump handler and area that NativeManager reports for the clicked view. It then hands the view
 * and that model to the listener set through setOnADWidgetClickListener.
 */
package com.vivo.ad.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls.ClickConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.view.TouchRecordView;

/**
 * Desc: 广告点击范围
 */
public class AdClickView extends TouchRecordView implements View.OnClickListener, S8View {
    private AdWidgetClickListener clickListener;

    private String labelText = decrypt_string.decrypt(new int[]{14417, 96});
    private String hintText = decrypt_string.decrypt(new int[]{55690, 185});
    private String actionText = decrypt_string.decrypt(new int[]{47155, 6});

    public AdClickView(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        // Created before the try so the listener still receives a model, without coordinates, if
        // building the full one throws.
        AdModel clickInfo = new AdModel();
        try {
            clickInfo = AdModel.create(upX, upY, downX, downY, false, ((ClickConfig) null).url)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
            // 失败时使用空的点击信息
        }
        if (clickListener != null) {
            clickListener.onAdWidgetClick(v, clickInfo);
        }
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    public AdClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }
}
