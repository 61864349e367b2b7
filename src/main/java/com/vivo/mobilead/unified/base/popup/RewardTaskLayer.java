package com.vivo.mobilead.unified.base.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.CountdownTaskConfig;
import com.vivo.ad.rating.DrawableFactory;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.InteractionType;
import com.vivo.mobilead.unified.base.listener.WidgetClickListener;
import com.vivo.mobilead.util.AdCheck;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The task layer of a reward video: the task the reward asks for (install or open the ad's app,
 * or stay a number of seconds in it) with its button and a close mark. The button's click goes to
 * the widget listener, marked as an install while the app isn't installed.
 */
public class RewardTaskLayer extends LinearLayout {
    private final TextView taskText;
    private final TextView actionButton;
    private final TextView closeView;
    private AdItem adItem;
    private WidgetClickListener widgetListener;
    private int touchX;
    private int touchY;
    private int remainingSeconds;

    public RewardTaskLayer(Context context, boolean landscape) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        setBackground(DrawableFactory.createRoundRect(context, 12, "#E6FFFFFF"));
        setMinimumWidth(DensityUtils.dip2px(context, landscape ? 360 : 280));
        closeView = new TextView(context);
        closeView.setText("\u00d7");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        addView(closeView, closeParams);
        taskText = new TextView(context);
        taskText.setTextColor(Color.BLACK);
        taskText.setGravity(Gravity.CENTER);
        addView(taskText);
        actionButton = new TextView(context);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setBackground(DrawableFactory.createRoundRect(context, 18, "#FF456FFF"));
        actionButton.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding;
        addView(actionButton, buttonParams);
        actionButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                return false;
            }
        });
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (widgetListener != null) {
                    ClickInfo info = new ClickInfo().setX(touchX).setY(touchY).setView(v)
                            .setInteractionType(InteractionType.CLICK);
                    info.isInstall = !isInstalled();
                    widgetListener.onClick(v, info);
                }
            }
        });
    }

    public void bind(AdItem adItem, String source) {
        this.adItem = adItem;
        if (adItem != null && adItem.getTaskConfig() instanceof CountdownTaskConfig) {
            remainingSeconds = ((CountdownTaskConfig) adItem.getTaskConfig()).getDuration();
        }
        refresh(false, false);
    }

    public void setOnCloseClick(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setOnAdWidgetClickListener(WidgetClickListener listener) {
        this.widgetListener = listener;
    }

    /**
     * Shows the task as it stands: the app to install, to open, or the seconds still to stay in
     * it. back: the user came back from the app; changed: the remaining time changed.
     */
    public void refresh(boolean changed, boolean back) {
        String app = AdCheck.isAppAd(adItem) ? adItem.getAppInfo().getAppName() : "";
        boolean installed = isInstalled();
        if (adItem != null && adItem.getRewardType() == 6) {
            taskText.setText("Stay " + remainingSeconds + " s in " + app + " for the reward");
        } else {
            taskText.setText((installed ? "Open " : "Install ") + app + " for the reward");
        }
        actionButton.setText(installed ? "Open" : "Install");
    }

    /** The seconds still to stay in the app. */
    public void updateRemaining(int seconds, boolean changed) {
        remainingSeconds = Math.max(0, seconds);
        refresh(changed, true);
    }

    public void release() {
        widgetListener = null;
        closeView.setOnClickListener(null);
    }

    private boolean isInstalled() {
        return AdCheck.isAppAd(adItem) && AppUtils.isAppInstalled(getContext(), adItem.getAppInfo().getPackageName());
    }
}
