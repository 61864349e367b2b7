package com.vivo.mobilead.util;

import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.model.AdModel;
import com.vivo.ad.model.AdItem;
import android.view.View;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.bridge.HostInterface;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.Map;

/**
 * What a loader asks of the place the SDK runs in: whether it runs outside the app's main process,
 * the plugin host, and extra request values.
 */
public class AdViewBuilder {

    /** True when this process isn't the app's main process (named after the package). */
    public static boolean useMultiProcess() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null || Build.VERSION.SDK_INT < 28) {
            return false;
        }
        return !context.getPackageName().equals(Application.getProcessName());
    }

    /** The bundled SDK runs without a plugin host. */
    public static HostInterface getHostInterface() {
        return null;
    }

    /** No extra request values are configured. */
    public static Map<String, String> getRequestExtra() {
        return null;
    }

    /** The show report's model of an ad view: where the view is on screen. */
    public static AdModel buildShowModel(View view) {
        AdModel model = new AdModel();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            model.setX(location[0]).setY(location[1]).withView(view);
        }
        return model;
    }

    /**
     * The click report's model: the click's own model (a fresh one without) with the ad's
     * interaction, the clicked view's click area and the card's place on screen.
     */
    public static AdModel buildClickModel(AdItem adItem, AdModel clickModel, View clickView, View card) {
        AdModel model = clickModel != null ? clickModel : new AdModel();
        if (adItem != null && model.ad == null) {
            model.setAd(adItem.getDefaultAd());
        }
        if (clickView != null) {
            model.withView(clickView).setArea(NativeManager.getInstance().getArea(clickView));
        }
        if (card != null) {
            int[] location = new int[2];
            card.getLocationOnScreen(location);
            model.setOffsetX(location[0]).setOffsetY(location[1]);
        }
        return model;
    }
}
