/*
 * Builds analytics events for ad-driven downloads (clicks, download actions, quick-app opens,
 * errors, failures, completion and free-form labels) and passes them to the ad config held by
 * DownloadGlobals. Each public method resolves an AdInfo, either a stored AdDownloadInfo from
 * DownloadModelManager or a ModelBundle from buildBundle, and attaches a JSONObject of extra
 * fields. Every path ends in dispatchEvent, usually through sendEventWithExtra. dispatchEvent
 * rejects null or invalid bundles, merges the common fields from buildEventJson with the caller's
 * extra, builds a DownloadEvent, and sendEvent reports it immediately or normally. The class has
 * no fields of its own, but the failure and download paths change the AdDownloadInfo they are
 * given (retry count, status, update time) and save it to AdInfoStore.
 */
package com.ss.android.downloadlib.database;

import android.os.Build;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadEvent;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.AdDownloadController2;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.ModelBundle;
import com.ss.android.downloadlib.addownload.cache.AdInfoStore;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.util.DownloadStatsJson;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventSender {

        /**
         * Holder idiom: the instance is created the first time getInstance touches InstanceHolder,
         * and JVM class initialization makes that creation happen once without explicit locking.
         */
        private static class InstanceHolder {
            private static AdEventSender instance = new AdEventSender();
        }

        public static AdEventSender getInstance() {
            return AdEventSender.InstanceHolder.instance;
        }

        /**
         * A private constructor leaves getInstance as the only way to obtain the sender.
         */
        private AdEventSender() {
        }

        /**
         * Sends a click event for the model with this key. A clickType of 1 selects the config's
         * item tag and any other value selects the button tag, so 1 yields getClickItemTag and 2
         * yields getClickButtonTag. An invalid bundle reports a warning and sends nothing.
         */
        public void sendClickEvent(long key, int clickType) {
            ModelBundle adModel = DownloadModelManager.getInstance().buildBundle(key);
            if (adModel.isInvalid()) {
                ErrorReporter.getInstance().reportWarning(decrypt_string
                        .decrypt(new int[]{30321, 2, 20, 31, 21, 50, 29, 24, 18, 26, 52, 7, 20, 31, 5, 81,
                                60, 30, 21, 20, 29, 51, 30, 9, 81, 31, 30, 5, 39, 16, 29, 24, 21}));
                return;
            }
            // When click events are disabled in the event config, the method returns silently,
            // without a warning and without a record insert.
            if (!adModel.eventConfig.isEnableClickEvent()) {
                return;
            }
            DownloadEventConfig config = adModel.eventConfig;
            String tag = clickType == 1 ? config.getClickItemTag() : config.getClickButtonTag();
            String defaultLabel = decrypt_string.decrypt(new int[]{4830, 189, 178, 183, 189, 181});
            // The label is joined from the configured click label and defaultLabel. The equality
            // check further down depends on this same defaultLabel instance being part of the
            // join.
            String label = PackageUtils2.joinStrings(new String[]{config.getClickLabel(), defaultLabel});
            // Every extra holds the click type plus two flags coded 1 for yes and 2 for no:
            // whether notifications are enabled and whether the network is available.
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.putOpt(decrypt_string.decrypt(new int[]{45090, 70, 77, 85, 76, 78, 77, 67, 70, 125, 65, 78, 75, 65, 73, 125, 86, 91, 82, 71}), clickType);
                extraJson.putOpt(decrypt_string.decrypt(new int[]{29503, 79, 90, 77, 82, 86, 76, 76, 86, 80, 81, 96, 81, 80, 75, 86, 89, 86, 92, 94, 75, 86, 80, 81}), NotificationDialogHelper.areNotificationsEnabled() ? 1 : 2);
                extraJson.putOpt(decrypt_string.decrypt(new int[]{48455, 41, 34, 51, 48, 40, 53, 44, 24, 38, 49, 38, 46, 43, 38, 37, 43, 34}), NetworkUtils.isNetworkAvailable(DownloadGlobals.getContext()) ? 1 : 2);
            } catch (JSONException e) {
                // A JSONException only prints a stack trace; the event is still sent with the
                // fields added before the failure.
                e.printStackTrace();
            }
            sendEventWithExtra(tag, label, extraJson, adModel);
            // The record is inserted only when the joined label equals the default label and the
            // bundle carries a model. It is keyed by the same key and stores the model's log
            // extra.
            if (defaultLabel.equals(label)) {
                if (adModel.model != null) {
                        DownloadRecordStore.getInstance().insertRecord(key, adModel.model.getLogExtra());
                }
            }
        }

        /**
         * 发送下载操作事件
         * @param downloadId {@link Long}，事件来源的下载id
         * @param action {@link Integer}，类型，1存储权限拒绝，2开始，3暂停，4继续，5安装
         */
        public void sendDownloadAction(long downloadId, int action, DownloadInfo info) {
            // Sends one download-action event. Each known action builds its string with
            // joinStrings from a config label and a fixed fallback, then adds the stats that fit
            // that action. The resulting string is passed to dispatchEvent in the label position,
            // so it becomes the event category. Type 1 is passed here, while most other senders
            // pass 0, which becomes 2.
            ModelBundle adModel = DownloadModelManager.getInstance().buildBundle(downloadId);
            if (adModel.isInvalid()) {
                ErrorReporter.getInstance().reportWarning(decrypt_string
                        .decrypt(new int[]{12396, 31, 9, 2, 8, 41, 26, 9, 2, 24, 76, 33, 3, 8, 9, 0, 46, 3, 20, 76, 2, 3, 24, 58, 13, 0, 5, 8}));
                return;
            }
            String tag = null;
            JSONObject object = new JSONObject();
            {
                // The tracking value is added before the switch, so it is present for every
                // action, including unknown ones.
                Integer value = adModel.getTrackingValue();
                PackageUtils2.putJsonSafely(object, decrypt_string.decrypt(new int[]{53204, 176, 187, 163, 186, 184, 187, 181, 176, 139, 167, 183, 177, 186, 177}), value);
            }
            switch (action) {
                case 2:
                    tag = PackageUtils2.joinStrings(new String[]{adModel.eventConfig.getClickStartLabel(), decrypt_string.decrypt(new int[]{10446, 173, 162, 167, 173, 165, 145, 189, 186, 175, 188, 186})});
                    DownloadStatsJson.putAdInfo(info, object);
                    break;
                case 3:
                    tag = PackageUtils2.joinStrings(new String[]{adModel.eventConfig.getClickPauseLabel(), decrypt_string.decrypt(new int[]{25038, 173, 162, 167, 173, 165, 145, 190, 175, 187, 189, 171})});
                    DownloadStatsJson.putDownloadStats(info, object);
                    break;
                case 5:
                    // info may be null, for example when the call comes from
                    // sendDownloadActionById. Task and speed fields are added only when info
                    // exists, and any Throwable from them is ignored so the install event still
                    // goes out.
                    if (info != null) {
                        try {
                            DownloadStatsJson.putDownloadTaskInfo(object, info.getId());
                            AdDownloadController2.fillSpeedInfo(object, info);
                        } catch (Throwable e) {
                        }
                    }
                    tag = PackageUtils2.joinStrings(new String[]{adModel.eventConfig.getClickInstallLabel(), decrypt_string.decrypt(new int[]{38319, 204, 195, 198, 204, 196, 240, 198, 193, 220, 219, 206, 195, 195})});
                    break;
                case 4:
                    tag = PackageUtils2.joinStrings(new String[]{adModel.eventConfig.getClickContinueLabel(), decrypt_string.decrypt(new int[]{31944, 171, 164, 161, 171, 163, 151, 171, 167, 166, 188, 161, 166, 189, 173})});
                    DownloadStatsJson.putBaseInfo(info, object);
                    break;
                case 1:
                    tag = PackageUtils2.joinStrings(new String[]{adModel.eventConfig.getStorageDenyLabel(), decrypt_string.decrypt(new int[]{7834, 233, 238, 245, 232, 251, 253, 255, 197, 254, 255, 244, 227})});
                    break;
                // An action outside 1 to 5 leaves tag null, yet the event is still dispatched with
                // the tracking value and a null category.
                default:
                    break;
            }
            dispatchEvent(null, tag, object, 0, 1, adModel);
        }

        /**
         * 不带{@link DownloadInfo}发送下载操作事件
         * @param downloadId {@link Long}，事件来源的下载id
         * @param action {@link Integer}，操作类型
         */
        public void sendDownloadActionById(long downloadId, int action) {
            // Passing null info means the install action carries no task or speed fields.
            sendDownloadAction(downloadId,action,null);
        }

        /**
         * 发送label事件
         * @param label，{@link String}，事件的标识
         */
        public void sendLabelEvent(String label, int id, ModelBundle model) {
            // id becomes the event id when it is positive; otherwise dispatchEvent falls back to
            // the ad id. Type 0 is turned into 2.
            dispatchEvent(null, label, null, id, 0, model);
        }

        /**
         * 发送快应用相关事件
         * @param id {@link Long}
         * @param value {@link Boolean}
         */
        public void sendQuickAppEvent(long id, boolean value, int order) {
            // Sends a quick-app result event only when the model has a quick-app model. value
            // picks one of two fixed labels, and order is stored in the extra.
            ModelBundle model = DownloadModelManager.getInstance().buildBundle(id);
            if (model.isInvalid()) {
                ErrorReporter.getInstance().reportWarning(decrypt_string
                        .decrypt(new int[]{40685, 158, 136, 131, 137, 188, 152, 132, 142, 134, 172, 157, 157, 168, 155, 136, 131, 153, 205, 160, 130, 137, 136, 129, 175, 130, 149, 205, 131, 130, 153, 187, 140, 129, 132, 137}));
                return;
            }
            if (model.model.getQuickAppModel() == null) {
                return;
            }
            // An AdDownloadModel is switched to funnel type 3 before sending, and that change
            // stays on the model object after this call.
            if (model.model instanceof AdDownloadModel) {
                ((AdDownloadModel) model.model).setFunnelType(3);
            }
            JSONObject extra = new JSONObject();
            try {
                extra.putOpt(decrypt_string.decrypt(new int[]{22743, 179, 184, 160, 185, 187, 184, 182, 179, 136, 180, 187, 190, 180, 188, 136, 163, 174, 167, 178}), order);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEventLabelWithExtra(value ? decrypt_string.decrypt(new int[]{63264, 68, 69, 69, 80, 76, 73, 78, 75, 127, 81, 85, 73, 67, 75, 65, 80, 80, 127, 83, 85, 67, 67, 69, 83, 83}) : decrypt_string.decrypt(new int[]{5395, 119, 118, 118, 99, 127, 122, 125, 120, 76, 98, 102, 122, 112, 120, 114, 99, 99, 76, 117, 114, 122, 127, 118, 119}), extra, model);
        }

        /**
         * 发送下载异常事件
         * @param downloadId {@link Long}，事件来源的下载id
         * @param baseException {@link BaseException}，异常封装类
         */
        public void sendErrorEvent(long downloadId, BaseException baseException) {
            // Unlike the click and action senders, this one does not check validity itself;
            // dispatchEvent reports and drops an invalid bundle. The extra always holds a 0 flag,
            // plus the error code and message when an exception is given.
            ModelBundle model = DownloadModelManager.getInstance().buildBundle(downloadId);
            JSONObject eventJson = new JSONObject();
            try {
                eventJson.putOpt(decrypt_string.decrypt(new int[]{18826, 238, 229, 253, 228, 230, 229, 235, 238, 213, 254, 227, 231, 239}), 0);
                if (baseException != null) {
                    eventJson.putOpt(decrypt_string.decrypt(new int[]{2441, 239, 232, 224, 229, 214, 250, 253, 232, 253, 252, 250}), baseException.getErrorCode());
                    eventJson.putOpt(decrypt_string.decrypt(new int[]{42418, 212, 211, 219, 222, 237, 223, 193, 213}), baseException.getErrorMessage());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{3941, 1, 10, 18, 11, 9, 10, 4, 1, 58, 3, 4, 12, 9, 0, 1}), eventJson, model);

        }

        /**
         * 记录更新时间，发送事件并保存广告信息
         * @param downloadInfo
         */
        public void sendAdDownloadEvent(final DownloadInfo downloadInfo) {
            // Looks up the stored AdDownloadInfo for this download and returns silently when there
            // is none. It stamps the current time as the last update, sends the event and then
            // persists the model. The time stamped here is what sendDownloadFinished later
            // subtracts from now.
            final com.ss.android.downloadad.api.info.AdDownloadInfo dModel = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);
            if (dModel == null) {
                return;
            }
            // Any Throwable is caught and printed. If sending throws, the save to AdInfoStore is
            // skipped, but the new update time remains on the in-memory model.
            try {
                JSONObject data = new JSONObject();
                DownloadStatsJson.putBaseInfo(downloadInfo, data);
                dModel.setLastUpdateTime(System.currentTimeMillis());
                sendEventWithExtra(dModel.getClickButtonTag(), decrypt_string.decrypt(new int[]{51895, 211, 216, 192, 217, 219, 216, 214, 211, 232, 197, 210, 196, 194, 218, 210}), data, dModel);
                AdInfoStore.getInstance().save(dModel);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        /**
         * 带额外数据发送广告事件
         *  @param data，需要插入的参数
         * @param model，广告信息
         */
        public void sendAdEvent(JSONObject data, final com.ss.android.downloadad.api.info.AdDownloadInfo model) {
            // model must not be null, because its button tag is read here before dispatchEvent's
            // null check can run.
            sendEventWithExtra(model.getClickButtonTag(), decrypt_string.decrypt(new int[]{50856, 193, 198, 219, 220, 201, 196, 196, 247, 206, 193, 198, 193, 219, 192}), data, model);
        }

        /**
         * 上报下载结束时的状态信息，填充数据出错时仍然发送
         * @param downloadInfo，下载信息{@link DownloadInfo}
         */
        public void sendDownloadFinished(final DownloadInfo downloadInfo, final BaseException baseException) {
            // Returns without sending when info is null, when no stored model matches it, or when
            // the model's cancelRequested flag is set. Otherwise the extra is filled from the
            // download info and from model state.
            if (downloadInfo == null) {
                return;
            }
            final com.ss.android.downloadad.api.info.AdDownloadInfo dModel = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);
            if (dModel == null) {
                return;
            }
            if (dModel.cancelRequested.get()) {
                return;
            }
            JSONObject data = new JSONObject();
            try {
                AdDownloadController2.fillDownloadInfo(data, downloadInfo);
                // Status and path are read back from the model; sendDownloadFailed writes the last
                // error code and message into these same fields.
                data.putOpt(decrypt_string.decrypt(new int[]{18552, 30, 25, 17, 20, 39, 11, 12, 25, 12, 13, 11}), dModel.getDownloadStatus());
                data.putOpt(decrypt_string.decrypt(new int[]{10420, 210, 213, 221, 216, 235, 217, 199, 211}), dModel.getFilePath());
                data.put(decrypt_string.decrypt(new int[]{546, 70, 77, 85, 76, 78, 77, 67, 70, 125, 68, 67, 75, 78, 71, 70, 125, 86, 75, 79, 71, 81}), dModel.getRetryCount());
                // Progress is added only when the total is positive, which avoids dividing by
                // zero. The cast makes the division floating point: 300 of 1200 bytes gives 0.25.
                if (downloadInfo.getTotalBytes() > 0) {
                    data.put(decrypt_string.decrypt(new int[]{60781, 9, 2, 26, 3, 1, 2, 12, 9, 50, 29, 8, 31, 14, 8, 3, 25}), (double) downloadInfo.getCurBytes() / downloadInfo.getTotalBytes());
                }
                data.put(decrypt_string.decrypt(new int[]{54608, 52, 63, 39, 62, 60, 63, 49, 52, 15, 35, 36, 49, 36, 37, 35}), downloadInfo.getRealStatus());
                // One timestamp serves both durations, so they are measured against the same
                // instant. Each duration is added only when its stored time is positive: created
                // at 1000 with now at 6000 gives 5000.
                long time = System.currentTimeMillis();
                if (dModel.getCreateTime() > 0) {
                    data.put(decrypt_string.decrypt(new int[]{61133, 185, 164, 160, 168, 146, 171, 191, 162, 160, 146, 190, 185, 172, 191, 185, 146, 169, 162, 186, 163, 161, 162, 172, 169}), time - dModel.getCreateTime());
                }
                if (dModel.getLastUpdateTime() > 0) {
                    data.put(decrypt_string.decrypt(new int[]{15127, 99, 126, 122, 114, 72, 113, 101, 120, 122, 72, 115, 120, 96, 121, 123, 120, 118, 115, 72, 101, 114, 100, 98, 122, 114}), time - dModel.getLastUpdateTime());
                }
                // Boolean state is coded 1 for true and 2 for false, matching the other flags in
                // this class.
                data.put(decrypt_string.decrypt(new int[]{16020, 253, 231, 203, 225, 228, 240, 245, 224, 241, 203, 240, 251, 227, 250, 248, 251, 245, 240}), dModel.isAutoDownload() ? 1 : 2);
                data.put(decrypt_string.decrypt(new int[]{8771, 32, 34, 45, 28, 48, 43, 44, 52, 28, 45, 44, 55, 42, 37, 42, 32, 34, 55, 42, 44, 45}), NotificationDialogHelper.areNotificationsEnabled() ? 1 : 2);
                data.put(decrypt_string.decrypt(new int[]{60928, 104, 97, 115, 95, 115, 101, 110, 100, 95, 100, 111, 119, 110, 108, 111, 97, 100, 95, 102, 97, 105, 108, 101, 100, 95, 102, 105, 110, 97, 108, 108, 121}), dModel.pauseRequested.get() ? 1 : 2);
            } catch (JSONException e) {
                // A JSONException stops filling the remaining fields, but the event is still sent
                // with whatever was added.
                e.printStackTrace();
            }
            sendEventWithExtra(dModel.getClickButtonTag(), decrypt_string.decrypt(new int[]{56128, 36, 47, 55, 46, 44, 47, 33, 36, 31, 35, 33, 46, 35, 37, 44}), data, dModel);
        }

        /**
         * 上报下载失败信息，记录错误并保存广告信息
         * @param downloadInfo，下载信息{@link DownloadInfo}
         */
        public void sendDownloadFailed(final DownloadInfo downloadInfo, final BaseException baseException) {
            // Records a failure. An unknown model reports a warning and a model with
            // cancelRequested set is skipped. Otherwise the error is copied onto the model, the
            // retry count is raised, the event is sent and the model is saved.
            if (downloadInfo == null) {
                return;
            }
            com.ss.android.downloadad.api.info.AdDownloadInfo dModel = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);
            if (dModel == null) {
                ErrorReporter.getInstance().reportWarning(decrypt_string
                        .decrypt(new int[]{53322, 57, 47, 36, 46, 14, 37, 61, 36, 38, 37, 43, 46, 12, 43, 35, 38, 47, 46, 15, 60, 47, 36, 62, 106, 36, 43, 62, 35, 60, 47, 7, 37, 46, 47, 38, 106, 36, 63, 38, 38}));
                return;
            }
            if (dModel.cancelRequested.get()) {
                return;
            }
            JSONObject data = new JSONObject();
            try {
                DownloadStatsJson.putBaseInfo(downloadInfo, data);
                AdDownloadController2.fillDownloadInfo(data, downloadInfo);
                if (baseException != null) {
                    data.putOpt(decrypt_string.decrypt(new int[]{47739, 29, 26, 18, 23, 36, 8, 15, 26, 15, 14, 8}), baseException.getErrorCode());
                    data.putOpt(decrypt_string.decrypt(new int[]{28981, 83, 84, 92, 89, 106, 88, 70, 82}), baseException.getErrorMessage());
                    // The error code and message are stored through setDownloadStatus and
                    // setFilePath. sendDownloadFinished reads them back with getDownloadStatus and
                    // getFilePath.
                    dModel.setDownloadStatus(baseException.getErrorCode());
                    dModel.setFilePath(baseException.getErrorMessage());
                }
                // The count is raised before it is written, so the reported value includes this
                // failure: two earlier failures are reported as 3.
                dModel.incrementRetryCount();
                data.put(decrypt_string.decrypt(new int[]{62587, 31, 20, 12, 21, 23, 20, 26, 31, 36, 29, 26, 18, 23, 30, 31, 36, 15, 18, 22, 30, 8}), dModel.getRetryCount());
                if (downloadInfo.getTotalBytes() > 0) {
                    data.put(decrypt_string.decrypt(new int[]{48530, 246, 253, 229, 252, 254, 253, 243, 246, 205, 226, 247, 224, 241, 247, 252, 230}), (double) downloadInfo.getCurBytes() / downloadInfo.getTotalBytes());
                }
                data.put(decrypt_string.decrypt(new int[]{24669, 53, 60, 46, 2, 46, 56, 51, 57, 2, 57, 50, 42, 51, 49, 50, 60, 57, 2, 59, 60, 52, 49, 56, 57, 2, 59, 52, 51, 60, 49, 49, 36}), dModel.pauseRequested.get() ? 1 : 2);
                DownloadStatsJson.putAdFlags(dModel, data);
                data.put(decrypt_string.decrypt(new int[]{46954, 3, 25, 53, 31, 26, 14, 11, 30, 15, 53, 14, 5, 29, 4, 6, 5, 11, 14}), dModel.isAutoDownload() ? 1 : 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEventWithExtra(dModel.getClickButtonTag(), decrypt_string.decrypt(new int[]{12626, 54, 61, 37, 60, 62, 61, 51, 54, 13, 52, 51, 59, 62, 55, 54}), data, dModel);

            // The save runs after the send, and also when filling the JSON threw, so the updated
            // status, path and retry count persist in every case that reaches this point.
            AdInfoStore.getInstance().save(dModel);
        }


        /**
         * 不带数据，通过{@link AdEventSender#sendLogEvent(String, JSONObject, AdInfo)}发送
         * @param label，事件标识
         * @param model，{@link AdInfo}的实现类
         */
        public void sendEventWithModel(String label, AdInfo model) {
            // Sends a label event with no extra data of its own; the label still goes into the
            // extra through sendLogEvent.
            sendLogEvent(label, null, model);
        }

        /**
         * 按下载id取已保存的广告信息，没有时本地构造，再发送日志事件
         * @param label
         * @param data
         * @param downloadId {@link DownloadInfo#getId()}
         */
        public void sendEventById(String label, JSONObject data, long downloadId) {
            // A stored model is used first. Only when none exists is a bundle built; an invalid
            // bundle reports a warning here and nothing is sent.
            com.ss.android.downloadad.api.info.AdDownloadInfo dModel = DownloadModelManager.getInstance().getAdModel(downloadId);
            if (dModel != null) {
                sendLogEvent(label, data, dModel);
            } else {
                ModelBundle iModel = DownloadModelManager.getInstance().buildBundle(downloadId);
                if (iModel.isInvalid()) {
                    ErrorReporter.getInstance().reportWarning(decrypt_string
                            .decrypt(new int[]{51715, 112, 102, 109, 103, 86, 109, 106, 119, 122, 70, 117, 102, 109, 119, 35, 78, 108, 103, 102, 111, 65, 108, 123, 35, 109, 108, 119, 85, 98, 111, 106, 103}));
                    return;
                }
                sendLogEvent(label, data, iModel);
            }
        }


        /**
         * 把label合并进数据后发送事件
         * @param label，事件标识
         * @param data，数据
         * @param model，{@link AdInfo}的实现类
         */
        public void sendLogEvent(String label, JSONObject data, AdInfo model) {
            // The caller's label is wrapped into a one-key object and merged with data. The event
            // itself then goes out with a fixed category and tag, so the caller's label travels
            // only inside the extra.
            JSONObject labelObject = new JSONObject();
            PackageUtils2.putJsonSafely(labelObject, decrypt_string.decrypt(new int[]{57945, 44, 55, 48, 45, 32, 6, 53, 56, 59, 60, 53}), label);
            JSONObject mergedObject = PackageUtils2.mergeJson(data, labelObject);
            sendEventWithExtra(decrypt_string.decrypt(new int[]{55764, 177, 185, 182, 177, 176, 177, 176, 139, 181, 176}), decrypt_string.decrypt(new int[]{42261, 97, 97, 113, 122, 98, 123, 121, 122, 116, 113, 112, 103, 74, 96, 123, 124, 97, 108}), mergedObject, model);
        }


        /**
         * 用下载模型、事件配置和控制器构造信息后发送label事件
         * @param label
         * @param downloadModel
         */
        public void sendModelEvent(String label, DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
            // The bundle is built directly from the caller's objects instead of through
            // DownloadModelManager. downloadModel must not be null, because its id is read first.
            ModelBundle bundle = new ModelBundle(downloadModel.getId(), downloadModel, downloadEventConfig, downloadController);
            sendEventLabel(label, bundle);
        }

        /**
         * 优先取已保存的广告信息，否则本地构造
         * @param label {@link String},发送的label
         * @param downloadId {@link DownloadInfo#getId()}
         */
        public void sendEventForId(String label, long downloadId) {
            // Same lookup order as sendEventById, but an invalid fallback bundle is left for
            // dispatchEvent to report and drop.
            com.ss.android.downloadad.api.info.AdDownloadInfo dModel = DownloadModelManager.getInstance().getAdModel(downloadId);
            if (dModel != null) {
                sendEventLabel(label, dModel);
            } else {
                sendEventLabel(label, DownloadModelManager.getInstance().buildBundle(downloadId));
            }
        }

        /**
         * 不带tag发送label事件
         * @param label，事件标识
         * @param bundle，用于取得数据
         */
        public void sendEventLabel(String label, AdInfo bundle) {
            // Sends with no caller tag and no extra data; the category is the label.
            sendEventLabelAndTag(null, label, bundle);
        }

        /**
         * 不带tag，带额外数据发送事件
         * @param label，事件标识
         * @param data，额外的数据
         * @param model，{@link AdInfo}的实现类
         */
        public void sendEventLabelWithExtra(String label, JSONObject data, AdInfo model) {
            // Sends with no caller tag; data is merged with the common fields in dispatchEvent.
            sendEventWithExtra(null, label, data, model);
        }

        /**
         * 带tag和label，不带额外数据发送事件
         * @param tag
         * @param label
         * @param model，{@link AdInfo}的实现类
         */
        public void sendEventLabelAndTag(String tag, String label, AdInfo model) {
            // Sends with no extra data; only the common fields from buildEventJson are attached.
            sendEventWithExtra(tag, label, null, model);
        }


        /**
         * 带tag，带label的方法，用于发送event，event的数据会从{@link AdInfo}对象中取
         * @param label
         * @param model
         */
        public void sendEventWithExtra(String tag, String label, JSONObject data, AdInfo model) {
            // Most public senders end here with id 0 and type 0, which dispatchEvent turns into
            // the ad id and type 2.
            dispatchEvent(tag, label, data, 0, 0, model);
        }

        /**
         * event的真正发送方法，公用部分会在这里填充，数据的来源主要从{@link AdInfo}中获取。
         */
        private void dispatchEvent(String tag, String label, JSONObject data, long id, int type, AdInfo model) {
            // A null model reports a warning and sends nothing. Every path in this class passes
            // through this check.
            if (model == null) {
                ErrorReporter.getInstance().reportWarning(decrypt_string
                        .decrypt(new int[]{38308, 203, 202, 225, 210, 193, 202, 208, 132, 192, 197, 208, 197, 132, 202, 209, 200, 200}));
                return;
            }
            // Only ModelBundle bundles have a validity check. Other AdInfo implementations pass
            // straight through.
            if (model instanceof ModelBundle) {
                if (((ModelBundle) model).isInvalid()) {
                    ErrorReporter.getInstance().reportWarning(decrypt_string
                            .decrypt(new int[]{41758, 113, 112, 91, 104, 123, 112, 106, 62, 83, 113, 122, 123, 114, 92, 113, 102, 62, 112, 113, 106, 72, 127, 114, 119, 122}));
                    return;
                }
            }
            try {
                DownloadEvent.DownloadEventBuilder builder = new DownloadEvent.DownloadEventBuilder();
                // The final tag is joined from the caller's tag, the model's button tag and a
                // fixed fallback, in that order.
                String finalTag = PackageUtils2.joinStrings(new String[]{tag, model.getClickButtonTag(), decrypt_string.decrypt(new int[]{13385, 44, 36, 43, 44, 45, 44, 45, 22, 40, 45})});
                // The label parameter becomes the event category, while the joined tag becomes the
                // event label. The event id is id when it is positive, else the ad id: 0 gives the
                // ad id and 7 gives 7. A type of 0 or less becomes 2. The extra joins the common
                // fields with data, and isEnableV3Event decides immediate sending.
                sendEvent(builder.setLabel(finalTag).setCategory(label).setEncodeExtra(model.isAd()).setAdId(model.getAdId()).setLogExtra(model.getLogExtra()).setEventId(id > 0 ? id : model.getAdId()).setExtraTag(model.getRefer()).setPayload(model.getExtraObject()).setExtra(PackageUtils2.joinJson(new JSONObject[]{buildEventJson(model), data})).setExtValue(model.getExtraValue()).setScene(model.getScene()).setType(type <= 0 ? 2 : type).setSendImmediately(model.isEnableV3Event()).build());
            } catch (Exception e) {
                // Any Exception while building or sending is reported with reportError, and the
                // event is dropped.
                ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{21108, 27, 26, 49, 2, 17, 26, 0}));
            }

        }


        /**
         * 构建事件的公共数据
         * @param model，主要取数据用{@link AdInfo#getExtra()},{@link AdInfo#getEventJson()}
         * @return
         */
        private JSONObject buildEventJson(AdInfo model) {
            // Collects the fields common to every event. The model's extra and event JSON are
            // merged first, then the ad JSON, backup JSON, SDK level, ROM name and prop value, a
            // constant 1 and the show style are added. org.json putOpt skips a null value, so a
            // missing ad or backup JSON adds no key.
            JSONObject eventObject = new JSONObject();
            try {
                PackageUtils2.mergeJson(model.getExtra(), eventObject);
                PackageUtils2.mergeJson(model.getEventJson(), eventObject);
                eventObject.putOpt(decrypt_string.decrypt(new int[]{54187, 207, 196, 220, 197, 199, 196, 202, 207, 244, 222, 217, 199}), model.getAdJson());
                eventObject.putOpt(decrypt_string.decrypt(new int[]{35747, 211, 194, 192, 200, 194, 196, 198, 252, 205, 194, 206, 198}), model.getBackupJson());
                eventObject.putOpt(decrypt_string.decrypt(new int[]{16499, 18, 29, 23, 1, 28, 26, 23, 44, 26, 29, 7}), Build.VERSION.SDK_INT);
                eventObject.putOpt(decrypt_string.decrypt(new int[]{9300, 38, 59, 57, 11, 58, 53, 57, 49}), RomUtils.getRomName());
                eventObject.putOpt(decrypt_string.decrypt(new int[]{5557, 199, 218, 216, 234, 195, 208, 199, 198, 220, 218, 219}), RomUtils.getPropValue());
                eventObject.putOpt(decrypt_string.decrypt(new int[]{3789, 185, 185, 169, 162, 186, 163, 161, 162, 172, 169, 168, 191}), 1);
                eventObject.putOpt(decrypt_string.decrypt(new int[]{26581, 179, 160, 187, 187, 176, 185, 138, 161, 172, 165, 176}), model.getShowStyle());
                // Only show style 2 adds app version information.
                if (model.getShowStyle() == 2) {
                    DownloadStatsJson.putAppVersionInfo(eventObject, model);
                }
                // Device information is added only when the ROM check matches.
                if (RomUtils.isReflectedOsMatch()) {
                    DownloadStatsJson.putDeviceInfo(eventObject);
                }
            } catch (Exception e) {
                // An exception goes to the global exception callback, and the partly filled object
                // is still returned and sent.
                DownloadGlobals.getExceptionCallback().onException(e, decrypt_string.decrypt(new int[]{6933, 114, 112, 97, 87, 116, 102, 112, 95, 102, 122, 123}));
            }
            return eventObject;
        }

        private void sendEvent(DownloadEvent downloadEvent) {
            // Without an ad config in DownloadGlobals the event is dropped silently; no warning is
            // reported.
            if (DownloadGlobals.getAdConfig() == null) {
                return;
            }
            // The send-immediately flag set from isEnableV3Event selects immediate reporting over
            // the normal reporting path.
            if (downloadEvent.isSendImmediately()) {
                DownloadGlobals.getAdConfig().reportEventImmediately(downloadEvent);
            } else {
                DownloadGlobals.getAdConfig().reportEvent(downloadEvent);
            }
        }
    }
