package com.vivo.mobilead.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.countdown.AdInfoBar;
import com.vivo.mobilead.unified.base.view.popup.RewardCloseView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

/**
 * The base of an ad's full-page content (the end card): the ad and the report source it is shown
 * for, its install button listener, the close button or reward bar and the info bar the subclass
 * builds, and the click area over the content.
 */
public class BaseContentView extends RelativeLayout {
    protected AdItem adItem;
    protected String adSource;
    protected AdWidgetClickListener btnClickListener;
    protected TextView closeView;
    protected RewardCloseView rewardView;
    protected AdInfoBar adBottomView;
    /** The click area laid over the content (AdClickUtils.bindClickArea), null without one. */
    protected View buttonState;

    public BaseContentView(Context context) {
        super(context);
    }

    public void bindInfo(AdItem adItem, String reportUrl) {
        this.adItem = adItem;
        this.adSource = reportUrl;
    }

    public void bindButtonInfo(AdItem adItem, boolean clickEnable, String btnText) {
        this.adItem = adItem;
    }

    public void setBtnText(AdItem adItem) {
        this.adItem = adItem;
    }

    public void setBtnClick(AdWidgetClickListener listener) {
        this.btnClickListener = listener;
    }

    public void hideClickArea() {
        if (buttonState != null) {
            buttonState.setVisibility(GONE);
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
