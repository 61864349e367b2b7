package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.base.click.ContextClickView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

/** The click parts added to an ad's views: click areas, the ad's tag line, confirmed clicks. */
public class AdClickUtils {
    private AdClickUtils() {
    }

    /**
     * Makes the group a click area of the ad when the ad takes clicks on its page: a transparent
     * click view behind its children reports the taps they leave (their own buttons keep theirs)
     * to the listener. The previous click area of the
     * group is taken off first; null is returned when the ad takes no page clicks.
     */
    public static View bindClickArea(Context context, ViewGroup group, AdItem adItem, View previous,
                                     AdWidgetClickListener listener) {
        if (previous != null) {
            ViewParent parent = previous.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(previous);
            }
        }
        if (context == null || group == null || !AdCheck.isClickEnabled(adItem)) {
            return null;
        }
        ContextClickView area = new ContextClickView(context);
        area.setOnADWidgetClickListener(listener);
        group.addView(area, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return area;
    }

    /** The ad has a tag line to show under its button. */
    public static boolean canAddTag(Context context, ViewGroup group, AdItem adItem) {
        return context != null && group != null && adItem != null && !TextUtils.isEmpty(adItem.getTagline());
    }

    /**
     * Adds the ad's tag line (textSize px) to the group with the params, in place of the previous
     * one; a tap on it is a click on the ad.
     */
    public static View addTagView(Context context, ViewGroup group, ViewGroup.LayoutParams params, AdItem adItem,
                                  int textSize, View previous, final AdWidgetClickListener listener) {
        if (previous != null && previous.getParent() == group) {
            group.removeView(previous);
        }
        TextView tag = new TextView(context);
        tag.setText(adItem.getTagline());
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tag.setTextColor(Color.GRAY);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine(true);
        tag.setEllipsize(TextUtils.TruncateAt.END);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdWidgetClick(v, new AdModel().withView(v));
                }
            }
        });
        group.addView(tag, params);
        return tag;
    }

    /**
     * A click on an ad whose bid carries a long token: the click is taken as the ad's report click
     * (its touch points are not what is judged) and goes to the listener.
     */
    public static void handleClick(Context context, AdItem adItem, AdWidgetClickListener listener) {
        if (listener != null && adItem != null) {
            listener.onAdWidgetClick(null, new AdModel().setClickConfig(ApiUrls.ClickConfig.ACTION_REPORT));
        }
    }
}
