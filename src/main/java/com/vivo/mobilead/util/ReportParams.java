package com.vivo.mobilead.util;

import org.json.JSONObject;
import org.json.JSONException;
import java.util.Map;
import java.util.HashMap;
import com.vivo.ad.model.AdItem;
import android.view.View;

/**
 * Values an ad request reports about itself: the ad type being requested and the time the request
 * was made (both set together when a request is built).
 */
public class ReportParams {
    private static volatile int type;
    private static volatile long timestamp = System.currentTimeMillis();

    public static void setType(int adType) {
        type = adType;
        timestamp = System.currentTimeMillis();
    }

    /** Milliseconds of the current request (of the class's loading before any request). */
    public static long getTimestamp() {
        return timestamp;
    }

    /**
     * A view as the reports describe an ad's parts: where it is on screen, its size, whether it is
     * shown; null without a view.
     */
    public static JSONObject getComponentInfo(View view) {
        if (view == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        try {
            info.put("x", location[0]);
            info.put("y", location[1]);
            info.put("width", view.getWidth());
            info.put("height", view.getHeight());
            info.put("shown", view.isShown());
            info.put("alpha", view.getAlpha());
        } catch (JSONException ignored) {
            // plain keys and numbers
        }
        return info;
    }

    /** The report values of an interaction component: its id and type. */
    public static Map<String, String> buildComponentParams(String componentId, int componentType) {
        Map<String, String> params = new HashMap<>();
        params.put("componentId", componentId);
        params.put("componentType", String.valueOf(componentType));
        return params;
    }

    /**
     * The report values of a layer shown over a video: the scene (4 the interaction layer, 6 the
     * task layer), the layer's type, where the ad was shown, the component and whether the
     * material is playable.
     */
    public static Map<String, String> buildLayerParams(AdItem adItem, int scene, int layerType, int showPosition,
                                                       String componentId, int componentType, String extra,
                                                       boolean playable) {
        Map<String, String> params = buildComponentParams(componentId, componentType);
        params.put("scene", String.valueOf(scene));
        params.put("layerType", String.valueOf(layerType));
        params.put("showPosition", String.valueOf(showPosition));
        params.put("rewardType", String.valueOf(adItem == null ? 0 : adItem.getRewardType()));
        params.put("playable", playable ? "1" : "0");
        if (extra != null) {
            params.put("extra", extra);
        }
        return params;
    }

    /** Adds the gesture of an interaction (its start and end points, length and duration) to params. */
    public static void appendInteractionParams(double startX, double duration, double endY, double distance,
                                               double startY, double endX, String extra, Map<String, String> params) {
        params.put("startX", String.valueOf(startX));
        params.put("startY", String.valueOf(startY));
        params.put("endX", String.valueOf(endX));
        params.put("endY", String.valueOf(endY));
        params.put("distance", String.valueOf(distance));
        params.put("duration", String.valueOf(duration));
        if (extra != null) {
            params.put("extra", extra);
        }
    }
}
