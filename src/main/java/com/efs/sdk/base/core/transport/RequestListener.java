/*
 * Singleton HTTP callback that reports each response's HTTP code, business code and URL to the
 * stat reporter. When a task completes, it hands the response to RequestSender.parseResponse,
 * which checks the JSON body and fills in the business code, the success flag and the optional
 * extra value. onSuccess sends that extra value as a separate stat event when stats are enabled.
 */
package com.efs.sdk.base.core.transport;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stats.StatEvent;
import com.efs.sdk.base.core.stats.StatReporter;
import com.efs.sdk.base.core.util.concurrent.Task;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

public final class RequestListener extends AbsHttpListener {
    /**
     * The holder class creates the instance on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    static final class RequestListenerHolder {
        private static final RequestListener INSTANCE = new RequestListener();
    }

    private RequestListener() {
    }

    public static RequestListener getInstance() {
        return RequestListenerHolder.INSTANCE;
    }

    @Override
    public final void onSuccess(HttpResponse httpResponse) {
        reportStat(httpResponse);

        String key = decrypt_string.decrypt(new int[]{63264, 67, 86, 69, 82});
        // The entry exists only when parseResponse found it in the body; an empty value sends
        // nothing.
        if (httpResponse.extra.containsKey(key)) {
            String text = httpResponse.extra.get(key);
            if (!TextUtils.isEmpty(text)) {
                int number = Integer.parseInt(text);
                StatReporter reporter = StatReporter.Holder.getInstance();
                // The event is sent only when the reporter has a sender and the environment
                // enables the stat; otherwise the number is dropped.
                if (reporter.sender != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                    StatEvent event = new StatEvent(decrypt_string.decrypt(new int[]{55978, 207, 204, 217, 245, 201, 197, 216, 207}),
                            decrypt_string.decrypt(new int[]{56600, 123, 119, 118, 126, 113, 127, 71, 123, 119, 110, 125,
                                    106, 121, 127, 125}),
                            reporter.info.name);
                    event.put(key, number);
                    reporter.sender.send(event);
                }
            }
        }
    }

    @Override
    public final void onError(HttpResponse httpResponse) {
        // A null response is ignored rather than reported.
        if (httpResponse == null) {
            return;
        }
        reportStat(httpResponse);
    }

    private static void reportStat(HttpResponse httpResponse) {
        StatReporter.Holder.getInstance().reportHttpResult(String.valueOf(httpResponse.getHttpCode()), httpResponse.getBizCode(), httpResponse.getReqUrl());
    }

    @Override
    public final void onTaskComplete(Task task, Object result) {
        HttpResponse response = (HttpResponse) result;
        // Null results are skipped; otherwise the response is checked and updated in place.
        if (null != response) {
            RequestSender.getInstance();
            RequestSender.parseResponse(response);
        }
    }
}
