package com.vivo.ad.privacy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.countdown.BaseCountdownView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

/**
 * A small download button that fills from the left as the app's download goes on: it follows
 * the ad's download task (its state texts) and fills fully once the download is done. A tap is a
 * click on it.
 */
public class ProgressButton extends BaseCountdownView {
    private final ClipDrawable fill;

    public ProgressButton(Context context) {
        super(context);
        fill = new ClipDrawable(new ColorDrawable(0x33456FFF), Gravity.START, ClipDrawable.HORIZONTAL);
        setBackground(new LayerDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT), fill}));
    }

    /** Text colour and size (sp). */
    public void setTextStyle(int color, int sizeSp) {
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void bindAd(AdItem adItem, AdWidgetClickListener listener) {
        setOnAWClickListener(listener);
        setText(adItem);
    }

    @Override
    public void updateStyle() {
        super.updateStyle();
        // display states 4 (downloaded) and later: full; 3 (downloading): half; none before.
        fill.setLevel(currentState >= 4 ? 10000 : currentState == 3 ? 5000 : 0);
    }

    @Override
    public void onClick(View view) {
        if (clickListener == null) {
            return;
        }
        updateState(currentState);
        AdModel model = AdModel.create(upX, upY, downX, downY, false, ApiUrls.ClickConfig.url)
                .setArea(NativeManager.getInstance().getArea(view)).withView(view);
        clickListener.onAdWidgetClick(view, model);
    }
}
