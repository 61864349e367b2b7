package com.bytedance.sdk.openadsdk.downloadnew.core;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadFacade;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.addownload.DownloadActionHandler;

import java.util.Map;

/**
 * The plugin host's bridge for the ad core's app downloads: hands them to the app downloader
 * (DownloadFacade). The core passes each call's values as one map under key 0; its keys are the
 * core's own, so the values are told apart by type (model, listener, configs, the URL, the ad id
 * and the handler's hash). The host's other services (opening apps, market and compliance
 * dialogs, reports) are not here: those calls get "no", so the core goes its own way.
 */
public final class DownloaderBridge implements Bridge {
    static final int CALL_UNBIND = 4;
    static final int CALL_BIND = 5;
    static final int CALL_CLEAR_CACHE = 7;
    static final int CALL_AD_DOWNLOAD = 13;
    static final int CALL_DOWNLOAD = 16;
    static final int CALL_DOWNLOAD_CONFIRMED = 17;
    /** The downloader's click type of a click on the download button. */
    static final int CLICK_TYPE_BUTTON = 2;

    private static final DownloaderBridge INSTANCE = new DownloaderBridge();

    private DownloaderBridge() {
    }

    public static DownloaderBridge getInstance() {
        return INSTANCE;
    }

    @Override
    public <T> T call(int id, ValueSet values, Class<T> type) {
        Map<?, ?> params = values == null ? null : values.objectValue(0, Map.class);
        Context context = AppContext.getContext();
        if (context != null) {
            switch (id) {
                case CALL_UNBIND:
                    unbind(context, params);
                    break;
                case CALL_BIND:
                    bind(context, params);
                    break;
                case CALL_CLEAR_CACHE:
                    DownloadFacade.getInstance(context).clearDownloadCaches();
                    break;
                case CALL_AD_DOWNLOAD:
                case CALL_DOWNLOAD:
                case CALL_DOWNLOAD_CONFIRMED:
                    download(context, params);
                    break;
                default:
                    break;
            }
        }
        return no(type);
    }

    @Override
    public ValueSet values() {
        return com.bykv.u.u.u.u.f.u;
    }

    /**
     * Binds the model to the downloader under the hash (with its listener, if any), then clicks
     * its download button with the configs given; both run in this order on the downloader's
     * pool. Nothing happens for a model without a URL.
     */
    public static void download(Context context, final DownloadModel model, final int hash,
                                final DownloadStatusChangeListener listener, final DownloadEventConfig eventConfig,
                                final DownloadController controller, final IDownloadButtonClickListener buttonListener) {
        if (context == null || model == null || TextUtils.isEmpty(model.getDownloadUrl())) {
            return;
        }
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        DownloadFacade.getInstance(appContext);
        ThreadPoolManager.getInstance().executeLight(new Runnable() {
            @Override
            public void run() {
                DownloadTaskManager manager = DownloadTaskManager.getInstance();
                String url = model.getDownloadUrl();
                if (manager.getDownloadTask(url) == null) {
                    manager.startDownload(appContext, hash, listener, model);
                }
                manager.bindButtonListener(url, model.getId(), 0, eventConfig, controller, buttonListener);
                DownloadActionHandler task = manager.getDownloadTask(url);
                if (task != null) {
                    task.handleClick(CLICK_TYPE_BUTTON);
                }
            }
        });
    }

    /**
     * Cancels the app download of the URL: the downloader drops it with its file. Runs on the
     * downloader's pool after the downloads handed over before it; nothing when it holds none.
     */
    public static void cancel(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolManager.getInstance().executeLight(new Runnable() {
            @Override
            public void run() {
                DownloadActionHandler task = DownloadTaskManager.getInstance().getDownloadTask(url);
                if (task != null) {
                    task.cancelDownload(true);
                }
            }
        });
    }

    private static void bind(Context context, Map<?, ?> params) {
        DownloadModel model = find(params, DownloadModel.class);
        if (model == null) {
            return;
        }
        Integer hash = find(params, Integer.class);
        DownloadFacade.getInstance(context).startDownload(context, hash == null ? 0 : hash, find(params,
                DownloadStatusChangeListener.class), model);
    }

    private static void unbind(Context context, Map<?, ?> params) {
        String url = findUrl(params);
        Integer hash = find(params, Integer.class);
        if (!TextUtils.isEmpty(url)) {
            DownloadFacade.getInstance(context).releaseTask(url, hash == null ? 0 : hash);
        }
    }

    /** A download model given, else one made of the URL and the ad id given. */
    private static void download(Context context, Map<?, ?> params) {
        DownloadModel model = find(params, DownloadModel.class);
        if (model == null) {
            String url = findUrl(params);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Long adId = find(params, Long.class);
            model = new AdDownloadModel.Builder().setIsAd(true).setAdId(adId == null ? 0 : adId)
                    .setDownloadUrl(url).build();
        }
        Integer hash = find(params, Integer.class);
        download(context, model, hash == null ? 0 : hash, find(params, DownloadStatusChangeListener.class),
                find(params, DownloadEventConfig.class), find(params, DownloadController.class),
                find(params, IDownloadButtonClickListener.class));
    }

    private static <V> V find(Map<?, ?> params, Class<V> type) {
        if (params != null) {
            for (Object value : params.values()) {
                if (type.isInstance(value)) {
                    return type.cast(value);
                }
            }
        }
        return null;
    }

    private static String findUrl(Map<?, ?> params) {
        if (params != null) {
            for (Object value : params.values()) {
                if (value instanceof String && (((String) value).startsWith("http://")
                        || ((String) value).startsWith("https://"))) {
                    return (String) value;
                }
            }
        }
        DownloadModel model = find(params, DownloadModel.class);
        return model == null ? null : model.getDownloadUrl();
    }

    /** The "no" answer of the host: false, 0, or nothing. */
    private static <T> T no(Class<T> type) {
        if (type == Boolean.class) {
            return type.cast(Boolean.FALSE);
        }
        if (type == Integer.class) {
            return type.cast(0);
        }
        if (type == Long.class) {
            return type.cast(0L);
        }
        return null;
    }
}
