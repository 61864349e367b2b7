package com.vivo.mobilead.request;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.parser.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an ad list answer: the ads under "data", at most the expected count when one is given.
 */
public class ListRequestConfig implements ResponseParser {
    private final int adType;
    private final int expectedCount;

    public ListRequestConfig(int adType, int expectedCount) {
        this.adType = adType;
        this.expectedCount = expectedCount;
    }

    public int getAdType() {
        return adType;
    }

    @Override
    public List<AdItem> parse(JSONObject answer) throws JSONException {
        List<AdItem> items = new ArrayList<>();
        JSONArray ads = answer.optJSONArray("data");
        if (ads == null) {
            return items;
        }
        for (int i = 0; i < ads.length() && (expectedCount <= 0 || items.size() < expectedCount); i++) {
            items.add(new AdItem(ads.getJSONObject(i)));
        }
        return items;
    }
}
