/*
 * Routes ad download and deep-link requests into one shared DownloadFacade. The dialog entry
 * points all end in createDownloadDialog, run through TaskRunner. It either resumes a model
 * already cached in DownloadModelManager, or binds the listener, fills in a default event config
 * and controller, and then starts the download at once or shows a confirmation dialog whose
 * buttons report events. The URI entry points register the model, event config and controller in
 * DownloadModelManager before trying to open the target, so later lookups by id find them. Static
 * factories build the default controller and event config that stand in whenever a caller passes
 * null.
 */
package com.ss.android.downloadlib;

import com.ss.android.downloadad.api.info.AdDownloadInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DefaultDownloadController;
import com.ss.android.download.api.download.DefaultEventConfig;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.dialog.DownloadDialogBuilder;
import com.ss.android.download.api.model.dialog.DownloadDialogListener;
import com.ss.android.download.api.uri.UriHelper;
import com.ss.android.downloadad.api.DownloadActionApi;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadUtils;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.addownload.cache.ModelBundle;
import com.ss.android.downloadlib.addownload.cache.OpenResult;
import com.ss.android.downloadlib.addownload.compliance.DownloadComplianceManager;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.handler.OpenHandler;
import com.ss.android.downloadlib.task.TaskRunner;
import com.ss.android.downloadlib.util.ErrorLogger;
import com.ss.android.downloadlib.util.OpenResolver;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONObject;

/**
 * 总的代理类
 */
public class DownloadActionHandler implements DownloadActionApi {
    /**
     * Used only as the log tag for the message logged before the confirmation dialog is shown.
     */
    private static String TAG = "f";
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed handler, not a partly published one.
     */
    private static volatile DownloadActionHandler instance;
    /**
     * Fetched once in the constructor; every start, resume and release below goes through this
     * facade.
     */
    private DownloadFacade downloadHandler;

    /**
     * The facade is obtained with whatever context DownloadGlobals holds at the moment of the
     * first getInstance call.
     */
    private DownloadActionHandler() {
        downloadHandler = DownloadFacade.getInstance(DownloadGlobals.getContext());
    }

    /**
     * Double-checked locking: the outer check skips the lock once the handler exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static DownloadActionHandler getInstance() {
        if (instance == null) {
            synchronized (DownloadActionHandler.class) {
                if (instance == null) {
                    instance = new DownloadActionHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Passes enableContinue as false, so a model already in the cache is restarted through
     * startDownload rather than continueDownload, and no click listener is forwarded.
     */
    @Override
    public Dialog showDownloadDialog(Context context, final String packageName, final boolean forceDownload, final DownloadModel model, final DownloadEventConfig eventConfig, final DownloadController downloadController, final DownloadStatusChangeListener listener, final int chunkAdType) {
        return showDownloadDialogWithFlag(context, packageName, forceDownload, model, eventConfig, downloadController, listener, chunkAdType, false);
    }

    /**
     * Same defaults as showDownloadDialog, but the click listener is forwarded; it only reaches
     * the facade on the direct-download branch of createDownloadDialog.
     */
    @Override
    public Dialog showDownloadDialogWithListener(Context context, final String packageName, final boolean forceDownload, final DownloadModel model, final DownloadEventConfig eventConfig, final DownloadController downloadController, final DownloadStatusChangeListener listener, final int chunkAdType, IDownloadButtonClickListener clickListener) {
        return showDownloadDialogFull(context, packageName, forceDownload, model, eventConfig,
                downloadController, listener, chunkAdType, false, clickListener);
    }


    /**
     * Forwards a null click listener, so even a direct download gets no button-click callback.
     */
    public Dialog showDownloadDialogWithFlag(Context context, final String packageName, final boolean forceDownload, final DownloadModel model, final DownloadEventConfig eventConfig, final DownloadController downloadController, final DownloadStatusChangeListener listener, final int chunkAdType, final boolean enableContinue) {
        return showDownloadDialogFull(context, packageName, forceDownload, model, eventConfig,
                downloadController, listener, chunkAdType, enableContinue, null);
    }

    /**
     * The task's result is cast to Dialog; it is null whenever no dialog was shown, meaning the
     * download was resumed, started directly or refused.
     */
    public Dialog showDownloadDialogFull(Context context, final String packageName, final boolean forceDownload, final DownloadModel model, final DownloadEventConfig eventConfig, final DownloadController downloadController, final DownloadStatusChangeListener listener, final int chunkAdType, final boolean enableContinue, IDownloadButtonClickListener clickListener) {
        return (Dialog) TaskRunner.run(new TaskRunner.Task() {
            @Override
            public Object call() {
                return createDialog();
            }

            // Exists only so the anonymous task can call the outer method with the captured
            // arguments.
            public Dialog createDialog() {
                return createDownloadDialog(context, packageName, forceDownload, model,
                        eventConfig, downloadController, listener, chunkAdType, enableContinue, clickListener);
            }
        });
    }

    /**
     * The model must be non-null, because its id is read before any other check. The cached-id
     * check comes first: a known id is resumed and null is returned, with no dialog and no
     * listener binding, even if the context is null.
     */
    public Dialog createDownloadDialog(Context context, final String packageName, final boolean forceDownload, final DownloadModel model, final DownloadEventConfig eventConfig, final DownloadController downloadController, final DownloadStatusChangeListener listener, final int chunkAdType, final boolean enableContinue, IDownloadButtonClickListener clickListener) {
        if (hasDownloadModel(model.getId())) {
            if (enableContinue) {
                continueDownload(model.getId(), eventConfig, downloadController);
            } else {
                startDownload(model.getId());
            }
            return null;
        }
        // A fresh model needs both a context and a non-empty URL; otherwise nothing is bound and
        // null is returned.
        if (context == null || TextUtils.isEmpty(model.getDownloadUrl())) {
            return null;
        }
        // model绑定各个listener,用于回调
        downloadHandler.startDownload(context, chunkAdType, listener, model);
        // When the caller supplies an event config, the scene value set below is written into that
        // caller-owned object; only a null argument gets a fresh default.
        final DownloadEventConfig tempEventConfig = PackageUtils2.firstNonNull(eventConfig, createDefaultEventConfig());
        final DownloadController tempController = PackageUtils2.firstNonNull(downloadController, createDefaultController());
        // 下载场景设值
        tempEventConfig.setDownloadScene(1);

        // Non-short-circuit OR, so the settings value is always read; a missing key counts as 0.
        // Example: setting 0 and forceDownload false gives false and leads to the dialog, while
        // setting 1 or forceDownload true skips it.
        final boolean directDownload = DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{28144, 148, 153, 131, 145, 146, 156, 149, 175, 156, 128, 175, 148, 153, 145, 156, 159, 151}), 0) == 1 | forceDownload;

        boolean directDownloadInner;
        // A controller that enables the compliance dialog, combined with a model matching the web
        // URL pattern, forces the direct path even when directDownload is false.
        if (tempController.enableShowComplianceDialog() && DownloadComplianceManager.getInstance().matchesWebUrlPattern(model)) {
            directDownloadInner = true;
        } else {
            directDownloadInner = directDownload;
        }
        // The confirmation dialog is built only when neither the setting, forceDownload nor the
        // compliance match asked for a direct download.
        if (!directDownloadInner) {
            // 弹合规dialog
            ErrorLogger.log(TAG, decrypt_string.decrypt(new int[]{4837, 145, 151, 156, 182, 145, 132, 151, 145, 161, 138, 146, 139, 137, 138, 132, 129, 197, 150, 141, 138, 146, 197, 129, 140, 132, 137, 138, 130, 197, 132, 149, 149, 171, 132, 136, 128, 223}) + model.getDownloadUrl(), null);
            // The dialog is shown through the host app config with type 0 and the model name as
            // its title; the returned dialog is what this method hands back.
            Dialog dialog = DownloadGlobals.getAppConfig().showDialog(new DownloadDialogBuilder(context).setTitle(model.getName()).setMessage(decrypt_string.decrypt(new int[]{18965, 78459, 115121, 115604, 66590, 116072, 74097, 70785, 81725, 73218, 111882})).setPositiveText(decrypt_string.decrypt(new int[]{60065, 103119, 90373})).setNegativeText(decrypt_string.decrypt(new int[]{345, 86671, 93393})).setListener(new DownloadDialogListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    // Confirming starts the download in mode 2 with the resolved config and
                    // controller but with no click listener, then reports the event before
                    // dismissing.
                    downloadHandler.handleDownloadAction(model.getDownloadUrl(), model.getId(), 2, tempEventConfig, tempController, null);
                    AdEventSender.getInstance().sendModelEvent(decrypt_string.decrypt(new int[]{35652, 40, 37, 42, 32, 45, 42, 35, 27, 32, 43, 51, 42, 40, 43, 37, 32, 27, 32, 45, 37, 40, 43, 35, 27, 39, 43, 42, 34, 45, 54, 41}), model, tempEventConfig, tempController);
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                    // Declining only reports an event; no download is started.
                    AdEventSender.getInstance().sendModelEvent(decrypt_string.decrypt(new int[]{26280, 196, 201, 198, 204, 193, 198, 207, 247, 204, 199, 223, 198, 196, 199, 201, 204, 247, 204, 193, 201, 196, 199, 207, 247, 203, 201, 198, 203, 205, 196}), model, tempEventConfig, tempController);
                    dialog.dismiss();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling reports its own event and, unlike the two buttons, does not call
                    // dismiss.
                    AdEventSender.getInstance().sendModelEvent(decrypt_string.decrypt(new int[]{55389, 49, 60, 51, 57, 52, 51, 58, 2, 57, 50, 42, 51, 49, 50, 60, 57, 2, 57, 52, 60, 49, 50, 58, 2, 62, 60, 51, 62, 56, 49}), model, tempEventConfig, tempController);
                }
            }).setDialogType(0).build());
            // Reported straight after showDialog returns, before any button is pressed, so it
            // marks the dialog being requested rather than a choice.
            AdEventSender.getInstance().sendModelEvent(decrypt_string.decrypt(new int[]{42704, 188, 177, 190, 180, 185, 190, 183, 143, 180, 191, 167, 190, 188, 191, 177, 180, 143, 180, 185, 177, 188, 191, 183, 143, 163, 184, 191, 167}), model, tempEventConfig, tempController);
            return dialog;
        } else {
            // The direct path is the only one that passes the caller's click listener on to the
            // facade.
            downloadHandler.handleDownloadAction(model.getDownloadUrl(), model.getId(), 2, tempEventConfig, tempController, clickListener);
            return null;
        }
    }

    @Override
    public boolean openDownloadById(Context context, long downloadId, String packageName, DownloadStatusChangeListener listener, int chunkAdType) {
        // Cached ad info is preferred and turned into a model; a plain cached model is the
        // fallback. Returns false only when neither cache knows the id, in which case nothing is
        // bound.
        AdDownloadInfo model = DownloadModelManager.getInstance().getAdModel(downloadId);
        if (model != null) {
            downloadHandler.startDownload(context, chunkAdType, listener, model.buildAdDownloadModel());
        } else {
            DownloadModel backupModel = DownloadModelManager.getInstance().getModel(downloadId);
            if (backupModel != null) {
                downloadHandler.startDownload(context, chunkAdType, listener, backupModel);
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean openDownloadedFile(long downloadId, int chunkAdType) {
        // Looks only in the plain-model cache, so an id known only as ad info returns false; when
        // found, the model's URL is passed to releaseTask.
        DownloadModel backupModel = DownloadModelManager.getInstance().getModel(downloadId);
        if (backupModel != null) {
            downloadHandler.releaseTask(backupModel.getDownloadUrl(), chunkAdType);
            return true;
        }
        return false;
    }

    /**
     * Resolves the model like startDownload. An id unknown to both caches is ignored without any
     * result.
     */
    public void continueDownload(long downloadId, DownloadEventConfig eventConfig, DownloadController controller) {
        DownloadModel model = DownloadModelManager.getInstance().getModel(downloadId);
        AdDownloadInfo adModel = DownloadModelManager.getInstance().getAdModel(downloadId);
        if (model == null && adModel != null) {
            model = adModel.buildAdDownloadModel();
        }
        if (model == null) {
            return;
        }
        // Configs that are missing or are the library defaults count as absent, and startDownload
        // then rebuilds them from the cache. Only real caller configs drive the download here,
        // with the scene set to 1 on that caller object.
        if (eventConfig == null || controller == null || eventConfig instanceof DefaultEventConfig || controller instanceof DefaultDownloadController) {
            startDownload(downloadId);
        } else {
            eventConfig.setDownloadScene(1);
            downloadHandler.handleDownloadAction(model.getDownloadUrl(), downloadId, 2, eventConfig, controller, null);
        }
    }

    /**
     * Resumes a cached id using the configs stored with it. Stored defaults are treated as missing
     * so that ad info can supply richer ones; a plain model falls back to fresh defaults instead.
     */
    public void startDownload(long downloadId) {
        DownloadModel model = DownloadModelManager.getInstance().getModel(downloadId);
        AdDownloadInfo adModel = DownloadModelManager.getInstance().getAdModel(downloadId);
        if (model == null && adModel != null) {
            model = adModel.buildAdDownloadModel();
        }
        if (model == null) {
            return;
        }
        DownloadEventConfig eventConfig = DownloadModelManager.getInstance().getEventConfig(downloadId);
        DownloadController controller = DownloadModelManager.getInstance().getController(downloadId);
        // Clearing the default types here is what lets the ad-info branch below replace them.
        if (eventConfig instanceof DefaultEventConfig) {
            eventConfig = null;
        }
        if (controller instanceof DefaultDownloadController) {
            controller = null;
        }
        // Without ad info there is nothing ad-specific to rebuild from, so the factory defaults
        // fill any gap.
        if (adModel == null) {
            if (eventConfig == null) {
                eventConfig = createDefaultEventConfig();
            }
            if (controller == null) {
                controller = createDefaultController();
            }
        } else {
            if (eventConfig == null) {
                // Built from the ad info's button tag, refer and V3 flag, with click events turned
                // off, so resuming does not report a fresh click.
                eventConfig = new AdDownloadEventConfig.Builder().setClickButtonTag(
                        adModel.getClickButtonTag()).setRefer(adModel.getRefer())
                        .setIsEnableV3Event(adModel.isEnableV3Event())
                        .setIsEnableClickEvent(false)
                        .setClickStartLabel(decrypt_string.decrypt(new int[]{24958, 29, 18, 23, 29, 21, 33, 13, 10, 31, 12, 10, 33, 26, 27, 10, 31, 23, 18}))
                        .setClickPauseLabel(decrypt_string.decrypt(new int[]{10556, 95, 80, 85, 95, 87, 99, 76, 93, 73, 79, 89, 99, 88, 89, 72, 93, 85, 80}))
                        .setClickContinueLabel(decrypt_string.decrypt(new int[]{31859, 16, 31, 26, 16, 24, 44, 16, 28, 29, 7, 26, 29, 6, 22, 44, 23, 22, 7, 18, 26, 31}))
                        .setClickInstallLabel(decrypt_string.decrypt(new int[]{24847, 108, 99, 102, 108, 100, 80, 102, 97, 124, 123, 110, 99, 99, 80, 107, 106, 123, 110, 102, 99}))
                        .setStorageDenyLabel(decrypt_string.decrypt(new int[]{18519, 36, 35, 56, 37, 54, 48, 50, 8, 51, 50, 57, 46, 8, 51, 50, 35, 54, 62, 59}))
                        .build();
            }
            if (controller == null) {
                // The controller comes from the ad info itself rather than from the generic
                // factory.
                controller = adModel.buildAdController();
            }
        }
        // 下载场景设值
        eventConfig.setDownloadScene(1);
        // Mode 2 is the same action value used by every other start path in this class.
        downloadHandler.handleDownloadAction(model.getDownloadUrl(), downloadId, 2, eventConfig, controller, null);
    }

    @Override
    public boolean hasDownloadModel(long downloadId) {
        // An id counts as known when either cache holds it; createDownloadDialog uses this to
        // choose resume over a fresh start.
        return DownloadModelManager.getInstance().getModel(downloadId) != null || DownloadModelManager.getInstance().getAdModel(downloadId) != null;
    }

    @Override
    public boolean openUri(Context context, Uri uri, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        // Same as openUriWithListener with no click listener, so a market failure never triggers
        // the compliance callback.
        return openUriWithListener(context, uri, model, eventConfig, controller, null);
    }

    @Override
    public boolean openUriWithListener(final Context context, final Uri uri, final DownloadModel model, final DownloadEventConfig eventConfig, final DownloadController controller, final IDownloadButtonClickListener listener) {
        // The task's result is unboxed to boolean, so doOpenUri's Boolean must come back non-null.
        return (Boolean) TaskRunner.run(new TaskRunner.Task() {
            @Override
            public Object call() {
                return openTask();
            }

            public Boolean openTask() {
                return doOpenUri(context, uri, model, eventConfig, controller, listener);
            }
        });
    }

    /**
     * Opens a deep link or market URI for a model. It returns false for unsupported URIs, when a
     * settings flag equals 1, or when the open attempt reports type 6; otherwise it returns true.
     * A null context is replaced by the global context.
     */
    private boolean doOpenUri(Context context, Uri uri, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller, IDownloadButtonClickListener clickListener) {
        if (!UriHelper.isSupportedUri(uri)) {
            return false;
        }
        if (DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{10618, 30, 19, 9, 27, 24, 22, 31, 37, 23, 27, 8, 17, 31, 14})) == 1) {
            return false;
        }
        if (context == null) {
            context = DownloadGlobals.getContext();
        }
        String packageName = UriHelper.getPackageName(uri);
        // Without a model nothing is registered or reported; success is only an open result of
        // type 5 for the URI's package.
        if (model == null) {
            return OpenResolver.tryOpen(context, null, packageName).getType() == 5;
        }

        // deep link, 判断设置package name
        if (!TextUtils.isEmpty(packageName) && model instanceof AdDownloadModel) {
            ((AdDownloadModel) model).setPackageName(packageName);
        }
        // 设置controller
        if (controller != null) {
            // A caller's controller is switched to mode 2 in place. An AdDownloadModel with an
            // empty URL takes the URI itself as its download URL and gets a new mode 2 controller.
            controller.setDownloadMode(2);
        } else if (model instanceof AdDownloadModel && TextUtils.isEmpty(model.getDownloadUrl())) {
            ((AdDownloadModel) model).setDownloadUrl(uri.toString());
            controller = createController(true);
        } else {
            // Other models choose by URL prefix: a match gets a mode 2 controller, anything else
            // the mode 0 default.
            if (model.getDownloadUrl().startsWith(decrypt_string.decrypt(new int[]{48413, 112, 124, 111, 118, 120, 105}))) {
                controller = createController(true);
            } else {
                controller = createDefaultController();
            }
        }
        // All three pieces are keyed by the model id, so startDownload, continueDownload and
        // hasDownloadModel later find this model by id.
        ModelBundle downloadInfo = new ModelBundle(model.getId(), model, PackageUtils2.firstNonNull(eventConfig, createDefaultEventConfig()), controller);
        DownloadModelManager.getInstance().addModel(downloadInfo.model);
        DownloadModelManager.getInstance().addEventConfig(downloadInfo.id, downloadInfo.eventConfig);
        DownloadModelManager.getInstance().addController(downloadInfo.id, downloadInfo.controller);
        // For an installed app with a setting equal to 1, the deep-link handler gets the first
        // try; only when it reports success does this return early, otherwise the normal open
        // attempt follows.
        if (PackageUtils2.isModelInstalled(model) && DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{47171, 34, 51, 51, 28, 47, 42, 45, 40, 28, 44, 51, 55})) == 1) {
            if (OpenHandler.handleDeepLinkClick(downloadInfo)) {
                return true;
            }
        }
        // This JSON carries the URI string and a fixed flag of 1. It is sent with the click event
        // before the open attempt and reused in the later events, gaining a status code on
        // failure.
        JSONObject extraJson = new JSONObject();
        String uriString = uri.toString();
        PackageUtils2.putJsonSafely(extraJson, decrypt_string.decrypt(new int[]{44817, 124, 112, 99, 122, 116, 101, 78, 100, 99, 125}), uriString);
        PackageUtils2.putJsonSafely(extraJson, decrypt_string.decrypt(new int[]{12773, 129, 138, 146, 139, 137, 138, 132, 129, 186, 150, 134, 128, 139, 128}), 1);
        AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{9162, 167, 171, 184, 161, 175, 190, 149, 169, 166, 163, 169, 161, 149, 165, 186, 175, 164}), extraJson, downloadInfo);

        OpenResult openResult = OpenResolver.tryOpen(context, downloadInfo, packageName);
        // The event label comes from the open result's source, or a fixed fallback when the source
        // is null.
        String logName = PackageUtils2.firstNonNull(openResult.getSource(), decrypt_string.decrypt(new int[]{21427, 220, 195, 214, 221, 236, 222, 210, 193, 216, 214, 199}));
        // Type 5 hands off to performOpen and returns true; type 6 adds the result code, reports
        // it and returns false; any other type returns true with no further event.
        if (openResult.getType() == 5) {
            OpenHandler.performOpen(logName, extraJson, downloadInfo, true);
            return true;
        } else if (openResult.getType() == 6) {
            int status = openResult.getCode();
            PackageUtils2.putJsonSafely(extraJson, decrypt_string.decrypt(new int[]{48973, 40, 63, 63, 34, 63, 18, 46, 34, 41, 40}), status);
            AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{63351, 26, 22, 5, 28, 18, 3, 40, 24, 7, 18, 25, 40, 17, 22, 30, 27, 18, 19}), extraJson, downloadInfo);
            // The host's compliance dialog is requested only when isAdClickable accepts the model
            // together with the click listener; otherwise the failure is just reported.
            if (DownloadUtils.isAdClickable(model, clickListener)) {
                // 集成方回调展示合规弹窗
                clickListener.handleMarketFailedComplianceDialog();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mode 0 controller, the fallback wherever no caller controller exists.
     */
    public static DownloadController createDefaultController() {
        return createController(false);
    }

    /**
     * Each call builds a new controller with link mode 0, back dialog on, multiple download off
     * and the new WebView off. Only the download mode differs: true gives 2, matching
     * controller.setDownloadMode(2) in doOpenUri, and false gives 0.
     */
    public static DownloadController createController(boolean directOpen) {
        final AdDownloadController.Builder builder = new AdDownloadController.Builder().setLinkMode(0).setIsEnableBackDialog(true).setIsEnableMultipleDownload(false).setShouldUseNewWebView(false);
        if (directOpen) {
            builder.setDownloadMode(2);
        } else {
            builder.setDownloadMode(0);
        }
        return builder.build();
    }

    /**
     * Returns a new object on every call, so a later setDownloadScene on it never touches another
     * caller's config. Scene is 1, the normal click event is off, the no-charge click event is on
     * and V3 events are off.
     */
    public static DownloadEventConfig createDefaultEventConfig() {
        final AdDownloadEventConfig.Builder builder = new AdDownloadEventConfig.Builder();

        // One tag value serves as both the button tag and the item tag.
        String clickDefaultTag = decrypt_string.decrypt(new int[]{36086, 154, 151, 152, 146, 159, 152, 145, 169, 158, 195, 169, 146, 153, 129, 152, 154, 153, 151, 146, 169, 151, 146, 169, 148, 131, 130, 130, 153, 152});

        return builder.setClickButtonTag(clickDefaultTag)
                .setClickItemTag(clickDefaultTag)
                .setClickStartLabel(decrypt_string.decrypt(new int[]{23099, 88, 87, 82, 88, 80, 100, 72, 79, 90, 73, 79, 100, 95, 94, 79, 90, 82, 87}))
                .setClickPauseLabel(decrypt_string.decrypt(new int[]{60512, 3, 12, 9, 3, 11, 63, 16, 1, 21, 19, 5, 63, 4, 5, 20, 1, 9, 12}))
                .setClickContinueLabel(decrypt_string.decrypt(new int[]{31925, 214, 217, 220, 214, 222, 234, 214, 218, 219, 193, 220, 219, 192, 208, 234, 209, 208, 193, 212, 220, 217}))
                .setClickInstallLabel(decrypt_string.decrypt(new int[]{40032, 3, 12, 9, 3, 11, 63, 9, 14, 19, 20, 1, 12, 12, 63, 4, 5, 20, 1, 9, 12}))
                .setClickOpenLabel(decrypt_string.decrypt(new int[]{59903, 156, 147, 150, 156, 148, 160, 144, 143, 154, 145, 160, 155, 154, 139, 158, 150, 147}))
                .setStorageDenyLabel(decrypt_string.decrypt(new int[]{22212, 183, 176, 171, 182, 165, 163, 161, 155, 160, 161, 170, 189, 155, 160, 161, 176, 165, 173, 168}))
                .setDownloadScene(1)
                .setIsEnableClickEvent(false)
                .setIsEnableNoChargeClickEvent(true)
                .setIsEnableV3Event(false)
                .build();
    }
}
