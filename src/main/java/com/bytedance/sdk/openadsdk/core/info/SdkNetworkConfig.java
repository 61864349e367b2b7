/*
 * Supplies the settings that AdSdkBootstrap.initNetwork creates the logging component with:
 * executors, the HTTP request builder, a factory for cache items, JSON encoding, network and
 * user-agent lookups, and on/off switches. Most answers are constants. The trace, enable, network
 * and header values are read afresh from the settings, AdUtils2 and NetworkUtils on each call, and
 * getNetworkInfo hands out EventUploadConfig.INSTANCE.
 */
package com.bytedance.sdk.openadsdk.core.info;

import android.content.Context;

import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.report.api.NetworkInfo2;
import com.bytedance.sdk.component.report.api.net.RequestBuilder;
import com.bytedance.sdk.component.log.core.model.item.CacheItem;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.JsonUtil;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.core.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.common.decrypt_string;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkNetworkConfig implements LogSettings {


    @Override
    public Policy getPolicy() {
        // No policy object is given; getConfig below also returns null.
        return null;
    }


    @Override
    public Executor getExecutor() {
        return TaskExecutor.getExecutor();
    }

    @Override
    public Executor getPriorityExecutor() {
        // getPriorityExecutor and getThreadPool return the same TaskExecutor pool.
        return getThreadPool();
    }

    /**
     * The shared pool from TaskExecutor, which also serves as the priority executor.
     */
    public ExecutorService getThreadPool() {
        return TaskExecutor.getPool();
    }

    @Override
    public boolean isStatsEnabled() {
        return false;
    }


    @Override
    public boolean isQueueEnabled(Context context) {
        return true;
    }

    @Override
    public void onRequestFinished(boolean success, int code, final String state, String reason, long duration) {

    }

    @Override
    public void prepare() {

    }

    /**
     * Reads the same setting that AdSdkBootstrap.dispatchEvent checks before tagging items.
     */
    @Override
    public boolean isTraceEnabled() {
        return AppContext.getSettings().isEventTraceEnabled();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean isMainProcess() {
        // Reports the main process no matter which process this runs in.
        return true;
    }


    @Override
    public RequestBuilder createRequest() {
        // Each call wraps the shared client from AdLoadManager in a new SdkHttpClient.
        return new SdkHttpClient(AdLoadManager.getInstance().getNetClient().getClient());
    }

    @Override
    public CacheItem createItem(JSONObject json) {
        try {
            String flag = decrypt_string.decrypt(new int[]{ 20008 ,65, 91 ,119 ,70 ,77 ,95 });
            json.put(flag, true);
            String session = decrypt_string.decrypt(new int[]{ 14962 ,1 ,22 ,25 ,45 ,1 ,23 ,1 ,1 ,27 ,29 ,28 ,45 ,27 ,22 });
            json.put(session, AdSdkBootstrap.SESSION_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The marked json travels as the package-name field of a typed report.
        ReportBuilder builder = ReportBuilder.create()
                .setType(decrypt_string.decrypt(new int[]{47428 ,42 ,33 ,51 ,27 ,37 ,32 ,40 ,43 ,35 ,27 ,41 ,43 ,42 ,45 ,48 ,43 ,54 }) )
                .setPkgName(json.toString());

        // Each item gets a random id, status 0, type 2 and flag 1. sendAdEvent also uses type 2
        // for normal-priority events, but with flag 0.
        CacheItem cacheItem = new CacheItem(UUID.randomUUID().toString(), builder.toJson());
        cacheItem.setStatus((byte) 0);
        cacheItem.setType((byte) 2);
        cacheItem.setFlag((byte) 1);
        return cacheItem;
    }

    @Override
    public boolean isEnabled() {
        // The component is enabled only while AdUtils2 reports the SDK ready.
        return AdUtils2.isSdkReady();
    }

    @Override
    public int getType() {
        // Type 0: other processes are reached through ActionProvider.
        return 0;
    }

    @Override
    public int getUrlMode() {
        // 0: placeholders in tracking URLs are filled in before sending.
        return 0;
    }

    @Override
    public String getTag() {
        // No tag of its own: the component's log uses its default tag.
        return null;
    }

    @Override
    public Config getConfig() {
        return null;
    }

    @Override
    public String encode(String content) {
        // Both directions delegate to JsonUtil.
        return JsonUtil.encode(content);
    }

    @Override
    public String decode(String content) {
        return JsonUtil.decode(content);
    }

    @Override
    public String getSettingValue() {
        return decrypt_string.decrypt(new int[]{ 13518 ,173 ,189 ,164 ,145 });
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        // Connectivity is checked with whatever context the component passes in.
        return NetworkUtils.isNetworkConnected(context);
    }

    @Override
    public void setLastRequestSuccess(boolean enabled) {

    }

    @Override
    public String getHeaderValue() {
        // The user agent from AdUtils2 is supplied as the header value.
        return AdUtils2.getUserAgent();
    }

    @Override
    public NetworkInfo2 getNetworkInfo() {
        // Always returns the shared EventUploadConfig instance.
        return EventUploadConfig.INSTANCE;
    }
}
