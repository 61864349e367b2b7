package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;

import org.json.JSONObject;

/** What a click or an exposure report says about the views of an ad's page. */
public class ViewInfoUtil {
    private ViewInfoUtil() {
    }

    /**
     * Fills in where the click happened: the clicked view (or the page) as the click's view, its
     * click area, and the page's rect for the report.
     */
    public static void fillClickInfo(AdItem adItem, ClickInfo info, View view, View page) {
        if (info == null) {
            return;
        }
        View clicked = view != null ? view : page;
        if (info.view == null) {
            info.setView(clicked);
        }
        if (clicked != null && info.area == 0) {
            info.area = NativeManager.getInstance().getArea(clicked);
        }
        info.pageInfo = ReportParams.getComponentInfo(page);
    }

    /** The page as a module of the exposure report. */
    public static JSONObject getModuleInfo(View page) {
        return ReportParams.getComponentInfo(page);
    }

    /** Text mostly of wide (CJK and other full-width) characters takes twice the room of Latin text. */
    public static boolean isWideText(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        int wide = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0x2E7F) {
                wide++;
            }
        }
        return wide * 2 > text.length();
    }
}
