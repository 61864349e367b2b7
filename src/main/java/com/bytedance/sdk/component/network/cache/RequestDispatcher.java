/*
 * Routes cache loading, resuming, item loads and event reporting for one bound RequestContext.
 * Each public operation first checks that a config, its LogSettings, a context and an executor are
 * all present, and returns quietly if any is missing. For a single-process config the work goes
 * straight to the CacheSource or CacheOperations. For a multi-process config, calls made in the
 * main process also run locally; calls made elsewhere are forwarded through ActionProvider or
 * ComponentProvider, chosen by the settings type. Forwarding is moved onto the settings' executor
 * when the caller is on the Android main thread.
 */
package com.bytedance.sdk.component.network.cache;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.network.api.EventLoggerConfig;
import com.bytedance.sdk.component.event.api.CacheConfig;
import com.bytedance.sdk.component.event.api.CacheHandler;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.network.api.EventLogger;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.network.api.sender.Sender;
import com.bytedance.sdk.component.cache.database.DatabaseProvider;
import com.bytedance.sdk.component.x.f.event.EventSender;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.event.retry.CacheOperations;
import com.bytedance.sdk.component.network.cache.source.CacheSource;
import com.bytedance.sdk.component.provider2.ActionProvider;
import com.bytedance.sdk.component.provider2.ComponentProvider;
import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.utils.ProcessUtils;

import java.util.List;
import java.util.Map;

public class RequestDispatcher implements EventLogger {
    /**
     * Null until bindConfig runs; all public methods except flush test it before doing any work.
     */
    private RequestContext config;
    private Context context;
    private CacheHandler loader;
    /**
     * One Sender shared by every dispatcher in the process.
     */
    private static volatile Sender instance;

    public RequestDispatcher(EventLoggerConfig config) {
        setConfig(config);
    }

    public RequestDispatcher() {
    }

    /**
     * Double-checked locking; volatile guarantees that a second thread sees a fully constructed
     * EventSender rather than a partially built one.
     */
    public static Sender getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new EventSender();
                }
            }
        }
        return instance;
    }

    public void setConfig(RequestContext requestContext) {
        bindConfig(requestContext);
    }

    @Override
    public CacheHandler getCacheHandler() {
        return this.loader;
    }

    /**
     * requestContext must not be null, because getContext is called on it at once. Each bind
     * builds a new CacheSource that replaces the previous loader.
     */
    public void bindConfig(RequestContext requestContext) {
        this.config = requestContext;
        this.context = this.config.getContext();
        this.loader = new CacheSource(this.config);
    }

    @Override
    public LogSettings getLogSettings() {
        RequestContext requestContext = this.config;
        if (requestContext == null) {
            return null;
        }
        return requestContext.getLogSettings();
    }

    @Override
    public RequestContext getRequestContext() {
        RequestContext requestContext = this.config;
        if (requestContext == null) {
            return null;
        }
        return requestContext;
    }

    @Override
    public void setCacheConfig(CacheConfig cacheConfig) {
        RequestContext requestContext = this.config;
        if (requestContext != null) {
            if (cacheConfig == null) {
                // A null cacheConfig falls back to the database default, so the context always
                // receives a non-null value.
                cacheConfig = DatabaseProvider.INSTANCE;
            }
            requestContext.setCacheConfig(cacheConfig);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        RequestContext requestContext = this.config;
        if (requestContext != null) {
            requestContext.setEnabled(enabled);
        }
    }

    // Type 1 settings answer the process check themselves; otherwise it is done on the context.
    private boolean checkAvailable(Context context, LogSettings settings) {
        if (context == null || settings == null) {
            return false;
        }
        if (settings.getType() == 1) {
            return settings.isMainProcess();
        }
        // If the process lookup throws, the caller is treated as the main process, and the work
        // then runs locally.
        try {
            return ProcessUtils.isMainProcess(context);
        } catch (Throwable th) {
            th.printStackTrace();
            return true;
        }
    }

    @Override
    public void load() {
        CacheLog.d(com.common.decrypt_string.decrypt(new int[]{10572, 9, 58, 41, 34, 56, 1, 57, 32, 56, 37, 25, 56, 37, 32, 63, 108, 63, 56, 45, 62, 56}), this.config);
        RequestContext requestContext = this.config;
        if (requestContext == null) {
            return;
        }
        final LogSettings settings = requestContext.getLogSettings();
        if (settings == null || this.config.getContext() == null || settings.getExecutor() == null) {
            return;
        }
        // Multi-process routing: the main process loads directly, while any other process sends
        // the request through a provider chosen by loadByType.
        if (this.config.isMultiProcess()) {
            if (checkAvailable(this.config.getContext(), settings)) {
                CacheHandler handler = this.loader;
                if (handler != null) {
                    handler.load();
                    return;
                }
                return;
            } else if (isMainThread()) {
                settings.getExecutor().execute(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{54697, 218, 221, 200, 219, 221})) {
                    @Override
                    public void run() {
                        CacheLog.d(com.common.decrypt_string.decrypt(new int[]{43652, 208, 208, 193, 252, 225, 231, 241, 240, 235, 246, 164, 247, 240, 229, 246, 240}), RequestDispatcher.this.config);
                        RequestDispatcher.this.loadByType(settings.getType());
                    }
                });
                return;
            } else {
                loadByType(settings.getType());
                return;
            }
        }
        CacheHandler handler = this.loader;
        if (handler != null) {
            handler.load();
        }
    }

    /**
     * Types 0 and 2 go through ActionProvider and type 1 through ComponentProvider; for example,
     * type 2 calls notifyStart. Any other type does nothing.
     */
    private void loadByType(int type) {
        if (type != 0 && type != 2) {
            if (type == 1) {
                ComponentProvider.triggerRefresh(this.config);
                return;
            }
            return;
        }
        ActionProvider.notifyStart(this.config);
    }

    /**
     * Same checks and routing as load, but the local path calls resume on the handler and the
     * remote path uses resumeByType.
     */
    @Override
    public void resume() {
        RequestContext requestContext = this.config;
        if (requestContext == null) {
            return;
        }
        final LogSettings settings = requestContext.getLogSettings();
        if (settings == null || this.config.getContext() == null || settings.getExecutor() == null) {
            return;
        }
        if (this.config.isMultiProcess()) {
            if (checkAvailable(this.config.getContext(), settings)) {
                CacheHandler handler = this.loader;
                if (handler != null) {
                    handler.resume();
                    return;
                }
                return;
            } else if (isMainThread()) {
                settings.getExecutor().execute(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{25191, 20, 19, 8, 23})) {
                    @Override
                    public void run() {
                        RequestDispatcher.this.resumeByType(settings.getType());
                    }
                });
                return;
            } else {
                resumeByType(settings.getType());
                return;
            }
        }
        CacheHandler handler = this.loader;
        if (handler != null) {
            handler.resume();
        }
    }

    /**
     * Same type mapping as loadByType: 0 or 2 calls notifyEnd and 1 calls triggerLoad.
     */
    private void resumeByType(int type) {
        if (type != 0 && type != 2) {
            if (type == 1) {
                ComponentProvider.triggerLoad(this.config);
                return;
            }
            return;
        }
        ActionProvider.notifyEnd(this.config);
    }

    @Override
    public void load(CacheItem item) {
        dispatchLoad(item);
    }

    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Unlike load, a missing config or loader is logged as an error. A null item, and any missing
     * settings, context or executor, return silently.
     */
    private void dispatchLoad(final CacheItem item) {
        RequestContext requestContext = this.config;
        if (requestContext == null || this.loader == null) {
            Log.e(com.common.decrypt_string.decrypt(new int[]{50199, 123, 120, 112, 72, 114, 101, 101, 120, 101}), com.common.decrypt_string.decrypt(new int[]{19214, 106, 103, 125, 126, 111, 122, 109, 102, 46, 107, 120, 107, 96, 122, 46, 109, 97, 96, 104, 103, 105, 67, 111, 96, 111, 105, 107, 124, 46, 103, 125, 46, 96, 123, 98, 98}));
            return;
        }
        final LogSettings settings = requestContext.getLogSettings();
        if (item == null || settings == null || this.config.getContext() == null || settings.getExecutor() == null) {
            return;
        }
        if (this.config.isMultiProcess()) {
            // Computed once, so the value in the log line is the same one that picks the branch.
            final boolean checkAvailable = checkAvailable(this.config.getContext(), settings);
            CacheLog.d(com.common.decrypt_string.decrypt(new int[]{63654, 194, 207, 213, 214, 199, 210, 197, 206, 227, 208, 195, 200, 210, 134, 203, 199, 207, 200, 246, 212, 201, 197, 195, 213, 213, 156}) + checkAvailable, this.config);
            if (checkAvailable) {
                this.loader.load(item);
                return;
            }
            CacheLog.d(com.common.decrypt_string.decrypt(new int[]{6690, 81, 87, 64, 2, 86, 74, 80, 71, 67, 70, 2, 70, 75, 81, 82, 67, 86, 65, 74, 24}) + isMainThread(), this.config);
            if (isMainThread()) {
                settings.getExecutor().execute(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{4927, 91, 86, 76, 79, 94, 75, 92, 87, 122, 73, 90, 81, 75})) {
                    @Override
                    public void run() {
                        RequestDispatcher.this.loadWithType(item, settings.getType());
                    }
                });
                return;
            } else {
                loadWithType(item, settings.getType());
                return;
            }
        }
        this.loader.load(item);
    }

    /**
     * Type 0 or 2 passes the item to ActionProvider, and type 1 passes it to ComponentProvider.
     */
    private void loadWithType(CacheItem item, int type) {
        if (type != 0 && type != 2) {
            if (type == 1) {
                ComponentProvider.reportResult(item, this.config);
                return;
            }
            return;
        }
        ActionProvider.notifyWithData(item, this.config);
    }

    @Override
    public void sendLogs(final String str, final List<String> list, final boolean flag, final Map<String, String> map) {
        RequestContext requestContext = this.config;
        if (requestContext == null) {
            Log.e(com.common.decrypt_string.decrypt(new int[]{27545, 245, 246, 254, 198, 252, 235, 235, 246, 235}), com.common.decrypt_string.decrypt(new int[]{52234, 126, 120, 107, 105, 97, 42, 105, 101, 100, 108, 99, 109, 71, 107, 100, 107, 109, 111, 120, 42, 99, 121, 42, 100, 127, 102, 102}));
            return;
        }
        final LogSettings settings = requestContext.getLogSettings();
        // Unlike load and resume, sending also requires the settings to report enabled.
        if (settings == null || this.config.getContext() == null || settings.getExecutor() == null || !settings.isEnabled()) {
            return;
        }
        // Checks depend on the type. Type 1 needs only a non-empty list, so a null str with list
        // ["a"] passes. Type 0 needs both a non-empty str and list, so the same input returns. Any
        // other type is not checked.
        if (settings.getType() == 1) {
            if (list == null || list.isEmpty()) {
                return;
            }
        } else if (settings.getType() == 0 && (TextUtils.isEmpty(str) || list == null || list.isEmpty())) {
            return;
        }
        // Only this local path passes map on; the forwarded path below drops it.
        if (!this.config.isMultiProcess() || checkAvailable(this.config.getContext(), settings)) {
            CacheOperations.get(this.config).reportEvents(str, list, flag, map);
        } else if (isMainThread()) {
            settings.getExecutor().execute(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{32914, 230, 224, 243, 241, 249, 212, 243, 251, 254, 247, 246})) {
                @Override
                public void run() {
                    RequestDispatcher.this.sendByType(str, list, flag, settings.getType());
                }
            });
        } else {
            sendByType(str, list, flag, settings.getType());
        }
    }

    /**
     * Only types 0 and 1 are handled, so a type 2 config that reaches this method sends nothing.
     */
    private void sendByType(String str, List<String> list, boolean flag, int type) {
        if (type == 0) {
            ActionProvider.notifyBatch(str, list, flag, this.config);
        } else if (type == 1) {
            ComponentProvider.reportBatch(str, list, flag, this.config);
        }
    }

    @Override
    public void flush() {
        // Has none of the null checks the other operations make; the current config is passed as
        // it is.
        CacheOperations.get(this.config).flush();
    }

    @Override
    public void sendReport(final String str) {
        RequestContext requestContext = this.config;
        if (requestContext == null) {
            CacheLog.e(com.common.decrypt_string.decrypt(new int[]{63694, 162, 161, 169, 145, 171, 188, 188, 161, 188}), com.common.decrypt_string.decrypt(new int[]{7584, 212, 210, 193, 195, 203, 230, 193, 201, 204, 197, 196, 245, 210, 204, 211, 128, 195, 207, 206, 198, 201, 199, 237, 193, 206, 193, 199, 197, 210, 128, 201, 211, 128, 206, 213, 204, 204}), this.config);
            return;
        }
        final LogSettings settings = requestContext.getLogSettings();
        if (settings == null || this.config.getContext() == null || settings.getExecutor() == null || !settings.isEnabled()) {
            return;
        }
        // Only type 0 rejects an empty or null str; other types pass it on unchanged.
        if (settings.getType() == 0 && TextUtils.isEmpty(str)) {
            return;
        }
        if (!this.config.isMultiProcess() || checkAvailable(this.config.getContext(), settings)) {
            CacheOperations.get(this.config).reportStored(str);
        } else if (isMainThread()) {
            settings.getExecutor().execute(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{58535, 211, 213, 198, 196, 204, 225, 198, 206, 203, 194, 195})) {
                @Override
                public void run() {
                    RequestDispatcher.this.reportByType(str, settings.getType());
                }
            });
        } else {
            reportByType(str, settings.getType());
        }
    }

    /**
     * Same mapping as sendByType: type 0 goes to ActionProvider, type 1 to ComponentProvider, and
     * any other type does nothing.
     */
    private void reportByType(String str, int type) {
        if (type == 0) {
            ActionProvider.notifyId(str, this.config);
        } else if (type == 1) {
            ComponentProvider.reportMessage(str, this.config);
        }
    }
}
