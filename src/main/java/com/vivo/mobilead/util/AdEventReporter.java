package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.widget.TextView;
import android.content.Context;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.ItemInfo;
import com.vivo.mobilead.unified.base.click.JumpClickAdView;

import java.util.List;

/**
 * Reads the per-slot item entries an ad's config carries.
 */
public class AdEventReporter {

    /**
     * The config's item entry with the given level and position; null when there is none.
     */
    public static ItemInfo getItemInfo(Context context, AdItem adItem, int level, int position) {
        AdConfig config = adItem == null ? null : adItem.getBidding();
        List<ItemInfo> items = config == null ? null : config.getRequestParams();
        if (items == null) {
            return null;
        }
        for (ItemInfo item : items) {
            if (item.getLevel() == level && item.getPosition() == position) {
                return item;
            }
        }
        return null;
    }

    /**
     * An ad's button in a scene (1 a dialog, 3 a reward page, 5 a card): the config's entry for
     * the scene names the button's text, and the button's showing is reported.
     */
    public static void applyButtonScene(Context context, int scene, AdItem adItem, TextView button) {
        applyButtonScene(context, scene, null, adItem, button);
    }

    /**
     * The end card's install button on a reward page (scene 3), once it carries the ad's label;
     * its showing is reported with the page's report source.
     */
    public static void setupInstallView(Context context, String source, AdItem adItem, JumpClickAdView installView) {
        applyButtonScene(context, 3, source, adItem, installView);
    }

    private static void applyButtonScene(Context context, int scene, String source, AdItem adItem, TextView button) {
        ItemInfo info = getItemInfo(context, adItem, scene, 1);
        if (button != null && info != null && !TextUtils.isEmpty(info.getTitle())) {
            button.setText(info.getTitle());
        }
        ReportUtil.send("buttonShow", adItem, "scene", scene, "sourceAppend", source);
    }

    /** An event of the ad's view (type) and what was done (action). */
    public static void reportEvent(Context context, AdItem adItem, int type, int action) {
        ReportUtil.send("viewEvent", adItem, "type", type, "action", action);
    }
}
