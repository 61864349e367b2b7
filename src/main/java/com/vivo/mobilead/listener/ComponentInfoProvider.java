package com.vivo.mobilead.listener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad view that describes its parts (the ad, its buttons, its close button) for reports.
 */
public interface ComponentInfoProvider {
    JSONObject getAdCompntInfo();

    JSONArray getBtnCompntInfos();

    JSONObject getCloseCompntInfo();
}
