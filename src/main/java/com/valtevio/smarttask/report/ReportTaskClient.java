/*
 * Sends report payloads to a configurable endpoint through a Retrofit ReportService and hands the
 * outcome to an ISmartCallback. getInstance keeps one shared client in Holder. The first call
 * stores its client; later calls only replace the stored base URL and the static test flag, which
 * sets the log level of each client built afterwards. doReport posts with the stored URL and turns
 * every HTTP response, success or not, into a SmartResponse.
 */
package com.valtevio.smarttask.report;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.smarttask.base.BaseTaskClient;
import com.valtevio.smarttask.base.ISmartCallback;
import com.valtevio.rhsdk.utils.EncryptUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportTaskClient extends BaseTaskClient {

    /**
     * This is static, so each getInstance call overwrites it. It is read when the constructor
     * builds the OkHttp client.
     */
    private static boolean testEnv;

    @Override
    protected boolean isDebug() {
        return testEnv;
    }

    private String baseUrl;
    private final ReportService service;

    /**
     * baseUrl must be assigned before getService, because getService reads it back through
     * fillBaseUrl and throws when it is empty.
     */
    private ReportTaskClient(String baseUrl) {
        this.baseUrl = baseUrl;
        service = getService(ReportService.class);
    }

    @Override
    protected String fillBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns EncryptUtils.md5 of a fixed prefix, the timestamp, a fixed separator and the token,
     * concatenated in that order.
     */
    private String wrapAuthorization(long timestamp, String token) {

        return EncryptUtils.md5(decrypt_string.decrypt(new int[]{65278,138,151,147,155,141,138,159,147,142,195}) + timestamp + decrypt_string.decrypt(new int[]{52280,30}) + token);
    }

    public static ReportTaskClient getInstance(boolean testEnv, String baseUrl) {
        synchronized (ReportTaskClient.class) {
            // An empty or null URL is rejected before anything is built or stored.
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{54439,197,198,212,194,242,213,203,135,196,198,201,201,200,211,135,197,194,135,201,210,203,203,135,200,213,135,194,202,215,211,222,134}));
            }
            ReportTaskClient.testEnv = testEnv;
            // A new client, and so a new service, is built on every call, but only the first is
            // kept. Later calls only copy the URL into the kept instance.
            ReportTaskClient reportClient = new ReportTaskClient(baseUrl);
            if (Holder.INSTANCE == null) {
                Holder.INSTANCE = reportClient;
            } else {
                Holder.INSTANCE.baseUrl = baseUrl;
            }
            return Holder.INSTANCE;
        }
    }

    private static class Holder {
        private static ReportTaskClient INSTANCE;
    }

    /**
     * 上报记录
     *
     * @param params   参数
     * @param jsonBody 上报数据
     * @param callback 上报回调
     */
    public void doReport(Map<String, String> params, String jsonBody, final ISmartCallback<SmartResponse> callback) {
        if (service != null) {
            // The URL passed is the one most recently given to getInstance. The body is jsonBody
            // as wrapped by toRequestBody.
            service.report(Holder.INSTANCE.baseUrl, params, toRequestBody(jsonBody))
                    .enqueue(new Callback<SmartResponse>() {
                        @Override
                        public void onResponse(Call<SmartResponse> call, Response<SmartResponse> response) {
                            if (callback != null) {
                                // For non-2xx responses body() is null, so an empty SmartResponse
                                // is used and onSucceed still fires. Callers tell errors apart by
                                // the HTTP code and message set here.
                                SmartResponse responseBody = response.body();
                                if (responseBody == null) {
                                    responseBody = new SmartResponse();
                                }
                                responseBody.setCode(response.code());// 设置http code
                                responseBody.setMessage(response.message());
                                callback.onSucceed(responseBody);
                            }
                        }

                        @Override
                        public void onFailure(Call<SmartResponse> call, Throwable t) {
                            if (callback != null) {
                                // Retrofit calls this for transport failures and response
                                // conversion errors, not for HTTP error codes.
                                callback.onFailed(t);
                            }
                        }
                    });
        }

    }
}
