package com.vivo.mobilead.request;

import com.vivo.ad.model.AdDetail;
import com.vivo.mobilead.parser.ResponseParser;

import org.json.JSONObject;

/**
 * Reads an ad detail answer: the detail under "data", null when there is none.
 */
public class DetailRequestConfig implements ResponseParser {
    @Override
    public AdDetail parse(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        return data == null ? null : new AdDetail(data);
    }
}
