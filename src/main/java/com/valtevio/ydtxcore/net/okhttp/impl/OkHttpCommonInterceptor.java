/*
 * An OkHttp interceptor that lets callers plug in request and response hooks at run time.
 * intercept passes the request through each registered RequestInterceptor in order, sends it down
 * the chain, then passes the response through each ResponseInterceptor. This object's lock guards
 * the lists: register changes them under it, and each pass copies a snapshot under it. Hooks
 * therefore run without the lock, and changes made during a call apply only to later calls. Only
 * OkHttpAppException from a response hook escapes; other hook exceptions are printed and
 * processing stops with the value reached so far.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpCommonInterceptor implements Interceptor {

    public static final String key_error_length = "checkLengthError";
    protected List<RequestInterceptor> requestInterceptors = new ArrayList<>(10);
    protected List<ResponseInterceptor> responseInterceptors = new ArrayList<>(10);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = interceptRequest(chain.request(), chain);
        Response response = chain.proceed(request);
        return interceptResponse(response, chain);
    }

    private Request interceptRequest(Request request, Chain chain) {
        RequestInterceptor[] requestInterceptorArray = null;
        synchronized (this) {
            requestInterceptorArray = requestInterceptors.toArray(new RequestInterceptor[0]);
        }
        Request tmpRequest = request;
        try {
            if (requestInterceptorArray != null && requestInterceptorArray.length > 0) {
                for (RequestInterceptor requestInterceptor : requestInterceptorArray) {
                    // Each hook gets the previous hook's output, so a hook that returns null hands
                    // null to the next one. A null at the end falls back to the original request.
                    tmpRequest = requestInterceptor.newRequest(tmpRequest, chain);
                }
            }
        } catch (Exception e) {
            // After an exception the remaining hooks are skipped, and the request built so far is
            // still sent.
            e.printStackTrace();
        }
        return tmpRequest != null ? tmpRequest : request;
    }

    private Response interceptResponse(Response response, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException {
        ResponseInterceptor[] responseInterceptorArray = null;
        synchronized (this) {
            responseInterceptorArray = responseInterceptors.toArray(new ResponseInterceptor[0]);
        }
        Response tmpNewResponse = response;
        try {
            if (responseInterceptorArray != null && responseInterceptorArray.length > 0) {
                for (ResponseInterceptor responseInterceptor : responseInterceptorArray) {
                    // Response hooks chain the same way as request hooks; with no hooks the
                    // response passes through untouched.
                    tmpNewResponse = responseInterceptor.newResponse(tmpNewResponse, chain);
                }
            }
        } catch (Exception e) {
            // OkHttpAppException is rethrown so it propagates out of intercept to whoever runs the
            // chain. Any other hook error is swallowed here.
            if (e instanceof OkHttpExceptionInterceptor.OkHttpAppException) {
                throw (OkHttpExceptionInterceptor.OkHttpAppException) e;
            } else {
                e.printStackTrace();
            }
        }
        return tmpNewResponse != null ? tmpNewResponse : response;
    }

    /**
     * Registering an interceptor already in the list, by equals, does nothing. Passing false
     * removes it, which is a no-op if it is absent. Returns this for chaining.
     */
    public synchronized OkHttpCommonInterceptor register(RequestInterceptor requestInterceptor, boolean isRegisterOrUnRegister) {
        if (isRegisterOrUnRegister) {
            if (!requestInterceptors.contains(requestInterceptor)) {
                requestInterceptors.add(requestInterceptor);
            }
        } else {
            requestInterceptors.remove(requestInterceptor);
        }
        return this;
    }

    public synchronized OkHttpCommonInterceptor register(ResponseInterceptor responseInterceptor, boolean isRegisterOrUnRegister) {
        if (isRegisterOrUnRegister) {
            if (!responseInterceptors.contains(responseInterceptor)) {
                responseInterceptors.add(responseInterceptor);
            }
        } else {
            responseInterceptors.remove(responseInterceptor);
        }
        return this;
    }

    /**
     * 请求带有长度校验头、响应成功但内容长度为0且允许重试时，抛出 OkHttpAppException
     */
    public static ResponseInterceptor createDefaultResponseInterceptor() {
        return new ResponseInterceptor() {
            @Override
            public Response newResponse(Response response, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException {
                Request request = chain.request();
                // The check applies only when the request carries this header; its value matters
                // only in being non-null.
                String contentLengthCheck = request.header(decrypt_string.decrypt(new int[]{44987,216,211,222,216,208,247,222,213,220,207,211,254,201,201,212,201}));
                // contentLength is -1 when the length is unknown, so only a body declared as
                // exactly zero bytes matches.
                if (contentLengthCheck != null &&
                        response.isSuccessful() &&
                        response.body() != null &&
                        response.body().contentLength() == 0) {
                    LogUtils.i(decrypt_string.decrypt(new int[]{46698,2,11,25,74,6,15,4,13,30,2,74,12,3,18,74,2,15,11,14,15,24,74}));
                    // When canErrorAttempt allows it, the empty response is closed and an
                    // OkHttpAppException is thrown. Otherwise the empty response is returned as
                    // is.
                    if (OkHttpExceptionInterceptor.canErrorAttempt(request)) {
                        try {
                            response.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        throw (new OkHttpExceptionInterceptor.OkHttpAppException(decrypt_string.decrypt(new int[]{48116,150,155,144,141,212,152,145,154,147,128,156,212,157,135,212,196})));
                    }
                    return response;
                } else {
                    return response;
                }

            }
        };
    }


    /**
     * request 拦截器
     */
    public interface RequestInterceptor {
        Request newRequest(Request request, Chain chain);
    }



    /**
     * response 拦截器
     */
    public interface ResponseInterceptor {
        Response newResponse(Response response, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException;
    }

}
