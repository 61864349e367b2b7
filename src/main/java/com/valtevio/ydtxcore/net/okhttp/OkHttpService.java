package com.valtevio.ydtxcore.net.okhttp;

import com.valtevio.ydtxcore.net.okhttp.impl.LogUtils;
import com.valtevio.ydtxcore.net.okhttp.impl.OKHttpRequestBodyFactory;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpCommonInterceptor;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpExceptionInterceptor;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpHook;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpJsonRequestBody;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpRequestRetryInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's one OkHttpClient: common request/response interceptors, a delayed retry for
 * white-listed IO exceptions, optional retries of failed responses, and request logging.
 */
public class OkHttpService {

    public enum LogLevel {
        none, base_url, all
    }

    private static final OkHttpService instance = new OkHttpService();

    private final OkHttpExceptionInterceptor exceptionInterceptor = new OkHttpExceptionInterceptor();
    private volatile LogLevel logLevel = LogLevel.none;
    private boolean retry;
    private OkHttpClient client;

    private OkHttpService() {
    }

    public static OkHttpService service() {
        return instance;
    }

    /**
     * Sets up the client once: retry repeats failed responses, hook puts OkHttp's connection
     * pool cleanup on one shared thread. Later calls change nothing.
     */
    public synchronized void init(boolean retry, boolean hook) {
        if (client != null) {
            return;
        }
        this.retry = retry;
        if (hook) {
            OkHttpHook.hook();
        }
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public void addWhiteException(Class<? extends IOException> clazz) {
        exceptionInterceptor.addWhiteException(clazz);
    }

    public synchronized OkHttpClient singleClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new LogInterceptor())
                    .addInterceptor(new OkHttpCommonInterceptor()
                            .register(OkHttpCommonInterceptor.createDefaultResponseInterceptor(), true))
                    .addInterceptor(exceptionInterceptor);
            if (retry) {
                builder.addInterceptor(new OkHttpRequestRetryInterceptor());
            }
            client = builder.build();
        }
        return client;
    }

    public OkHttpJsonRequestBody newJsonRequestBody() {
        return OKHttpRequestBodyFactory.createJsonBody();
    }

    private class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (logLevel == LogLevel.all) {
                LogUtils.i(request.method(), request.url(), request.headers());
            } else if (logLevel == LogLevel.base_url) {
                LogUtils.i(request.method(), request.url().scheme() + "://" + request.url().host());
            }
            return chain.proceed(request);
        }
    }
}
