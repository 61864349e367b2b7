/*
 * Builds Retrofit service proxies for subclasses. A subclass supplies the base URL, and getService
 * joins it with the shared OkHttp client and a Gson converter. Debug mode only raises the OkHttp
 * log level. toRequestBody wraps a raw string as the single value of a JSON object.
 */
package com.valtevio.smarttask.base;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseTaskClient {

    /**
     * getService reads this, so a subclass must set its URL before calling getService, including
     * when it calls getService from its own constructor.
     */
    protected abstract String fillBaseUrl();

    protected boolean isDebug() {
        return false;
    }

    protected OkHttpClient getOkHttpClient() {
        OkHttpService.service().init(true, true);
        // Debug mode logs everything; otherwise logging is limited to the base_url level.
        OkHttpService.service().setLogLevel(isDebug() ? OkHttpService.LogLevel.all : OkHttpService.LogLevel.base_url);
        return OkHttpService.service().singleClient();
    }

    protected RequestBody toRequestBody(String str) {
        Map<String, Object> map = new HashMap<>();
        // The whole string becomes the value under one fixed key, so the server receives a
        // one-field JSON object.
        map.put(decrypt_string.decrypt(new int[]{9241,123,118,125,96}), str);
        return OkHttpService.service().newJsonRequestBody().setMap(map);
    }

    protected <Service> Service getService(Class<Service> type) {
        String url = fillBaseUrl();
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{23540,135,145,134,130,145,134,212,150,149,135,145,212,129,134,152,212,151,149,154,154,155,128,212,150,145,212,154,129,152,152,213}));
        }
        // Snake-case naming maps a Java field such as userName to the JSON key user_name. Lenient
        // parsing accepts JSON that the strict reader would reject.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(url)
                .build()
                .create(type);
    }

}
