/*
 * A request body that sends one JSON text as UTF-8 with the media type in json_mediaType. Each
 * setter replaces the stored text, and an unset or empty text is sent as an empty JSON object.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkHttpJsonRequestBody extends RequestBody{

    private String jsonStr;

    public static final MediaType json_mediaType = MediaType.parse( decrypt_string.decrypt(new int[]{28727,86,71,71,91,94,84,86,67,94,88,89,24,93,68,88,89,12,84,95,86,69,68,82,67,10,66,67,81,26,15}));


    public OkHttpJsonRequestBody(){

    }

    public OkHttpJsonRequestBody setJsonStr(String json){
        jsonStr = json;
        return this;
    }


    public OkHttpJsonRequestBody setJsonArray(JSONArray array){
        this.jsonStr = array.toString();
        return this;
    }

    public OkHttpJsonRequestBody setJsonObject(JSONObject object){
        this.jsonStr = object.toString();
        return this;
    }

    public OkHttpJsonRequestBody setMap(Map<String,Object> map){
        this.jsonStr = new JSONObject(map).toString();
        return this;
    }

    @Override
    public MediaType contentType() {
        return json_mediaType;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // contentLength is not overridden, so it stays at RequestBody's default of -1 and the
        // length is sent as unknown.
        bufferedSink.writeUtf8(getJsonStr());
    }

    protected String getJsonStr(){
        // A null or empty string falls back to "{}".
        if(!TextUtils.isEmpty(jsonStr)) return jsonStr;
        return new JSONObject().toString();
    };
}
