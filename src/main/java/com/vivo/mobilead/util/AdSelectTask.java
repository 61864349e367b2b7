/*
 * Collects results from several ad sources and picks one to show. The constructor expects one
 * response per entry in the ad object map and counts them down. Each onAdResult records the
 * response, its code and a status description. The last arrival cancels any scheduled run of this
 * task and runs it at once. safelyRun, guarded by the pending flag so it selects only once,
 * computes a weighted id over all configured ads, chooses a target among the responses, and
 * reports the shared AdResult to the listener as a selection or an error.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ad.model.ReportData;
import com.vivo.mobilead.constant.AdConstants;
import com.vivo.mobilead.listener.AdCallback;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class AdSelectTask<T> extends SafeRunnable implements AdCallback {
    /**
     * Starts at the number of ad objects; reaching zero in onAdResult triggers selection
     * immediately.
     */
    private AtomicInteger pendingCount;
    /**
     * Cleared by safelyRun, after which onAdResult ignores late responses and selection never
     * repeats.
     */
    private volatile boolean pending = true;
    private List<AdResponse> responses = new ArrayList<AdResponse>(2);
    /**
     * Filled from the configuration response; ids are tried in array order.
     */
    private int[] priorityIds;
    private AdResultListener listener;

    private AdResult result;

    /**
     * Default error reported when no response failed; each failed response overwrites this message
     * and the code below.
     */
    private String errorMessage = decrypt_string.decrypt(new int[]{14487,111456,87253,112768,112046,89441,109923,90557,110056,116635,111456,86103,89970,83910,83531,84513,88214,89784,93361,113400,90602});
    private int errorCode = 40213;
    private HashMap<Integer, ReportData> adInfoMap;
    private HashMap<Integer, T> adObjectMap;
    /**
     * Keyed by ad id and seeded with a timeout entry per ad object, so ids that never answer still
     * appear in the final descriptions.
     */
    private HashMap<Integer, String> responseDescriptions = new HashMap<>();

    public AdSelectTask(HashMap<Integer, ReportData> adInfoMap, HashMap<Integer, T> adObjectMap,
                        String uuid, String adParams) {
        this.adInfoMap = adInfoMap;
        this.adObjectMap = adObjectMap;
        pendingCount = new AtomicInteger(adObjectMap.size());
        result = buildResult(uuid, adParams);
        buildDescriptions(adObjectMap);
    }

    /**
     * Covers every configured ad, answered or not. The lowest priority value wins, and ties are
     * split by weight. A single candidate is taken outright. Several candidates with zero total
     * weight, or an empty map, leave weightedId at -1.
     */
    private void pickWeightedAd() {
        int ret = -1;
        int minWt = 10000000;
        Iterator<Map.Entry<Integer, ReportData>> iterator = adInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            ReportData adInfo = iterator.next().getValue();
            if (minWt > adInfo.priority) {
                minWt = adInfo.priority;
            }
        }
        float totalWeight = 0;
        List<ReportData> list = new ArrayList<>();
        iterator = adInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            ReportData adInfo = iterator.next().getValue();
            if (adInfo.priority == minWt) {
                totalWeight += adInfo.weight;
                list.add(adInfo);
            }
        }
        if (list.size() == 1) {
            ret = list.get(0).id;
        } else if (totalWeight > 0) {
            // Weights 2 and 3 give nextInt(500); draws 0..200 land on the first ad (upper bound
            // 200), and 201..499 land on the second.
            int randomWeight = new Random().nextInt((int) (totalWeight * 100));
            int upperBound = 0;
            for (ReportData adInfo : list) {
                upperBound += adInfo.weight * 100;
                if (randomWeight <= upperBound) {
                    ret = adInfo.id;
                    break;
                }
            }
        }
        result.weightedId = ret;
    }

    /**
     * Replaces the counter outright, so responses already counted are forgotten and zero is
     * reached after this many further responses.
     */
    public void setPendingCount(int pendingCount) {
        this.pendingCount = new AtomicInteger(pendingCount);
    }

    @Override
    public void safelyRun() {
        // Whichever comes first, a scheduled run or the last response, does the work; the other
        // sees pending false.
        if (pending) {
            pending = false;
            pickWeightedAd();
            int adId = chooseAdId();
            // Joins every per-id description, answered or timed out, each prefixed by the same
            // separator.
            StringBuilder sb = new StringBuilder();
            Iterator<Map.Entry<Integer, String>> iterator = responseDescriptions.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, String> entry = iterator.next();
                sb.append(decrypt_string.decrypt(new int[]{12921,85})).append(entry.getValue());
            }
            // replaceFirst treats its first argument as a regular expression and swaps only the
            // leading separator before the first entry.
            this.result.descriptions = sb.toString().replaceFirst(decrypt_string.decrypt(new int[]{12921,85}), decrypt_string.decrypt(new int[]{19674}));
            // Reached when chooseAdId returns -1: either the chosen target is -1, or no response
            // arrived and targetId is left as it was.
            if (adId == -1) {
                // 失败,未获得结果
                if (listener != null) {
                    listener.onResult(result);
                    listener.onError(errorCode, errorMessage);
                }
            } else {
                // success
                result.selectedId = String.valueOf(adId);
                // 选中的广告返回给上层进展下一步
                if (listener != null) {
                    // The fallback in chooseAdId can choose a failed response, which is why
                    // success is checked before reporting a selection.
                    for (AdResponse data : responses) {
                        if (data.getId() == adId) {
                            if (data.isSuccess()) {
                                result.adData = data.getAdData();
                                listener.onResult(result);
                                listener.onSelected(adId);
                            } else {
                                // Clears the target so the result shows no usable ad even though
                                // selectedId was set.
                                result.targetId = -1;
                                listener.onResult(result);
                                listener.onError(errorCode, errorMessage);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private AdResult buildResult(String uuid, String data) {
        AdResult result = new AdResult();
        result.uuid = uuid;
        result.adParams = data;
        return result;
    }

    /**
     * Builds the timeout text from the id, a status constant and the current default error
     * message, all joined by the same separator.
     */
    private void buildDescriptions(HashMap<Integer, T> adObjectMap) {
        if (adObjectMap != null) {
            for (Map.Entry<Integer, T> entry : adObjectMap.entrySet()) {
                responseDescriptions.put(entry.getKey(), entry.getKey() + decrypt_string.decrypt(new int[]{61655,237}) + AdConstants.FailedReasonStatus.CALLBACK_RESPONSE_TIMEOUT
                        + decrypt_string.decrypt(new int[]{61655,237}) + errorMessage);
            }
        }
    }

    /**
     * Chooses only among successful responses that have configuration info. It keeps those with
     * the lowest priority value and draws by weight as in pickWeightedAd. It returns -1 when no
     * response qualifies.
     */
    private int pickWeightedAdId(List<AdResponse> responseList) {
        if (responseList != null && responseList.size() > 0) {
            List<ReportData> infos = new ArrayList<>();
            // 取出返回成功的子广告位
            int minWt = Integer.MAX_VALUE;
            for (AdResponse data : responseList) {
                ReportData adInfo = adInfoMap.get(data.getId());
                if (data.isSuccess() && adInfo != null) {
                    infos.add(adInfo);
                    if (minWt > adInfo.priority) {
                        minWt = adInfo.priority;
                    }
                }
            }
            if (infos.size() > 0) {
                float totalWeight = 0;
                List<ReportData> adInfos = new ArrayList<>();
                for (ReportData adInfo : infos) {
                    if (adInfo.priority == minWt) {
                        totalWeight += adInfo.weight;
                        adInfos.add(adInfo);
                    }
                }
                // Returns the first candidate when there is only one or when weights scaled by 100
                // truncate to zero, because nextInt needs a positive bound.
                if (adInfos.size() == 1 || (int) (totalWeight * 100) <= 0) {
                    return adInfos.get(0).id;
                }
                int randomWeight = new Random().nextInt((int) (totalWeight * 100));
                int upperBound = 0;
                for (ReportData adInfo : adInfos) {
                    upperBound += adInfo.weight * 100;
                    if (randomWeight <= upperBound) {
                        return adInfo.id;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * A configured priority id wins only if its response succeeded. Otherwise the weighted pick is
     * used, and the first response received is the last resort. With no responses it returns
     * targetId unchanged.
     */
    private int chooseAdId() {
        if (responses.size() > 0) {
            int id = -1;
            // 判断是否有优先展示
            if (priorityIds != null && priorityIds.length > 0) {
                for (int priorityId : priorityIds) {
                    for (AdResponse data : responses) {
                        if (data.isSuccess() && data.getId() == priorityId) {
                            id = data.getId();
                            break;
                        }
                    }
                    if (id != -1) {
                        break;
                    }
                }
            }
            // 如果无优先展示id，则随机,总是有值
            if (id != -1) {
                result.targetId = id;
            } else {
                result.targetId = pickWeightedAdId(responses);
                // 阻止异常情况
                if (result.targetId == -1) {
                    // This fallback may be a failed response; safelyRun then reports an error.
                    result.targetId = responses.get(0).getId();
                }
            }
        }
        return result.targetId;
    }

    @Override
    public void onAdResult(AdResponse data) {
        if (pending) {
            // The configuration response carries priority ids, show config, flow data and
            // optionally a uuid that overrides the constructor's. It still counts as one of the
            // awaited responses.
            if (data.getId().intValue() == AdConstants.Config.POSITION_ID.intValue()) {
                // 找到配置广告
                priorityIds = data.getShowPriority();
                if (!TextUtils.isEmpty(data.getShowConfig())) {
                    result.showConfig = data.getShowConfig();
                }
                result.flowData = data.getFlowData();
                // 覆盖使用下发uuid
                if (!TextUtils.isEmpty(data.getUuid())) {
                    result.uuid = data.getUuid();
                }
            }
            String message;
            if (data.isSuccess()) {
                message = data.getId() + decrypt_string.decrypt(new int[]{59392,58}) + AdConstants.FailedReasonStatus.RESPONSE_SUCCESS + decrypt_string.decrypt(new int[]{592,106,112});
            } else {
                // The last failed response's code and message become the error reported if
                // selection fails.
                errorMessage = data.getMessage();
                errorCode = data.getCode();
                message = data.getId() + decrypt_string.decrypt(new int[]{59392,58}) + AdConstants.FailedReasonStatus.CALLBACK_RESPONSE_TIMEOUT
                        + decrypt_string.decrypt(new int[]{59392,58}) + data.getMessage();
            }
            // Codes accumulate in arrival order, with the separator placed only between entries.
            if (TextUtils.isEmpty(result.codes)) {
                result.codes = String.valueOf(data.getCode());
            } else {
                result.codes += decrypt_string.decrypt(new int[]{59392,58}) + data.getCode();
            }
            responseDescriptions.put(data.getId(), message);
            responses.add(data);
            // 全部返回开始匹配
            if (pendingCount.decrementAndGet() == 0) {
                TaskExecutor.removeCallbacks(this);
                run();
            }
        }
    }

    public void setListener(AdResultListener listener) {
        this.listener = listener;
    }

    public interface AdResultListener {

        void onSelected(Integer selectedId);

        void onResult(AdResult result);

        void onError(int code, String errorMsg);
    }
}
