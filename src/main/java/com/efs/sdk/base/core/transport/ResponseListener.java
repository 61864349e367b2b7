/*
 * Single shared callback for upload requests, turning each HTTP result into bookkeeping. A
 * finished task first has its headers merged into the response extras before the response is
 * parsed. On success, the extras feed FlowLimitHandler with the size the server reports, and the
 * HTTP stats, the success counter and the config version are updated. On error, only the stats and
 * the config version are updated, after a debug-only log line.
 */
package com.efs.sdk.base.core.transport;

import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.stats.StatReporter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.Task;
import com.efs.sdk.base.core.util.http.HttpRequestTask;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.core.dispatch.FlowLimitHandler;

import java.util.Map;

/**
 * @brief 网络请求的回调处理，用于返回 HTTP 请求的结果
 */
public final class ResponseListener extends AbsHttpListener {

    private ResponseListener() {
    }

    public static ResponseListener getInstance() {
        return ResponseListenerHolder.INSTANCE;
    }

    @Override
    public final void onSuccess(HttpResponse response) {
        int flowSize = 0;
        String level = "";
        // Flow accounting is skipped only when one extra holds exactly "false"; a missing key
        // counts as enabled.
        if (response.extra.containsKey(decrypt_string.decrypt(new int[]{5125, 99, 105, 106, 114, 90, 105, 108, 104, 108, 113}))
                && Boolean.FALSE.toString().equals(response.extra.get(decrypt_string.decrypt(new int[]{5125, 99, 105, 106, 114, 90, 105, 108, 104, 108, 113})))) {
        } else {
            // A missing level extra falls back to a fixed default, which becomes the queue name in
            // the flow counters.
            level = response.extra.containsKey(decrypt_string.decrypt(new int[]{48882, 134, 139, 130, 151})) ? response.extra.get(decrypt_string.decrypt(new int[]{48882, 134, 139, 130, 151})) : decrypt_string.decrypt(new int[]{14853});
            if (response.extra.containsKey(decrypt_string.decrypt(new int[]{30835, 0, 26, 9, 22}))) {
                String temp = response.extra.get(decrypt_string.decrypt(new int[]{30835, 0, 26, 9, 22}));
                if (!TextUtils.isEmpty(temp)) {
                    // A non-numeric value throws out of onSuccess before any of the stats below
                    // are recorded; an empty value leaves the size at 0.
                    flowSize = Integer.parseInt(temp);
                }
            }
            // Message 0 makes FlowLimitHandler add flowSize bytes to the counters for this level
            // and the current network on its looper thread.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = level;
            msg.arg1 = flowSize;
            FlowLimitHandler.getInstance().sendMessage(msg);
        }

        reportHttpStat(response);
        StatReporter.Holder.getInstance().counters.successCount.incrementAndGet();
        applyConfigVersion(response);
        logResponse(response);
    }

    @Override
    public final void onError(HttpResponse response) {
        // Logging comes first because logResponse handles a null response, while the stats calls
        // below dereference it.
        logResponse(response);
        if (response == null) {
            return;
        }
        reportHttpStat(response);
        applyConfigVersion(response);
    }

    @Override
    public final void onTaskComplete(Task task, Object data) {
        HttpResponse response = (HttpResponse) data;
        if (response != null) {
            HttpRequestTask httpTask = (HttpRequestTask) task;
            ((Map) response.extra).putAll(httpTask.headers);
            httpTask.headers.clear();
            RequestSender.parseResponse(response);
        }
    }

    private static void logResponse(HttpResponse response) {
        if (ControllerCenter.getGlobalEnvStruct().isDebug()) {
            String str = decrypt_string.decrypt(new int[]{38576, 197, 192, 220, 223, 209, 212, 144, 194, 213, 195, 197, 220, 196, 144, 138, 144});
            if (response == null) {
                str = str + decrypt_string.decrypt(new int[]{20814, 40, 47, 34, 61, 43});
            } else {
                str = str + response.succ + decrypt_string.decrypt(new int[]{57583, 195, 207, 157, 138, 156, 159, 207, 134, 156, 207}) + response.toString();
            }
            Log.i(decrypt_string.decrypt(new int[]{31050, 47, 44, 57, 100, 58, 50, 100, 43, 58, 35}), str);
        }
    }

    private static void reportHttpStat(HttpResponse response) {
        StatReporter.Holder.getInstance().reportHttpResult(String.valueOf(response.getHttpCode()), response.getBizCode(), response.getReqUrl());
    }

    private static void applyConfigVersion(HttpResponse response) {
        // Missing or empty version values are ignored, so the config version never changes without
        // a server value.
        if (!response.extra.containsKey(decrypt_string.decrypt(new int[]{50351, 204, 217, 202, 221}))) {
            return;
        }
        String temp = response.extra.get(decrypt_string.decrypt(new int[]{50351, 204, 217, 202, 221}));
        if (TextUtils.isEmpty(temp)) {
            return;
        }

        int cfgVersion = Integer.parseInt(temp);
        // The version only moves forward: with a local version of 3, a server value of 5 updates
        // it and a value of 2 is ignored.
        if (cfgVersion > RemoteConfigManager.getInstance().remoteConfig.mConfigVersion) {
            RemoteConfigManager.getInstance().updateConfigVersion(cfgVersion);
        }

    }

    static final class ResponseListenerHolder {
        /**
         * Built once, on first use of getInstance; the class initialization guarantees a single
         * instance.
         */
        private static final ResponseListener INSTANCE = new ResponseListener();
    }
}
