package com.ss.android.downloadlib.addownload.compliance;

import org.json.JSONException;
import org.json.JSONObject;

/** The compliance server's answer: a result code (0 = accepted) and its data (the URL to open). */
public class UploadResponse {
    private final int code;
    private final String data;

    private UploadResponse(int code, String data) {
        this.code = code;
        this.data = data;
    }

    /** Throws JSONException when the answer is not a JSON object. */
    public static UploadResponse parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        return new UploadResponse(json.optInt("code", -1), json.optString("data"));
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
