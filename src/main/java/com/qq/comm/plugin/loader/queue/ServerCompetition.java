/*
 * Runs a server-side bidding round. start passes the items and request URL to DeviceReporter, with
 * this object as the listener, and arms a timeout. onResponse copies the server's verdict onto the
 * items, creates the winning ad through the callback and finishes, and finish passes that ad and
 * its item to callback.onFinished once per start. After that, resolve asks the callback to load
 * the winning ad and waits up to resultTimeoutMs for onResult; either the result or that timeout
 * calls onComplete.
 */
package com.qq.comm.plugin.loader.queue;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.adconfig.AdExtra;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.CompetitionResult;
import com.qq.e.comm.plugin.bidding.CompetitionListener;
import com.qq.e.comm.plugin.bidding.DeviceReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerCompetition<T> extends CompetitionBase<T> implements CompetitionListener {
    /**
     * 竞价超时时间
     */
    private final int timeoutMs;
    /**
     * Milliseconds resolve waits for the loaded ad's result before reporting failure.
     */
    private final int resultTimeoutMs;
    private final List<AdItem> items;
    /**
     * Set by start; onResponse subtracts it from the current time and stores the elapsed
     * milliseconds on the winner item.
     */
    private long startTime;
    /**
     * 等待竞价结果
     */
    private volatile boolean awaitingResult;
    /**
     * 正在竞价
     */
    private volatile boolean started;
    /**
     * 响应结果
     */
    private AdExtra response;
    /**
     * 胜利者AdItem
     */
    private volatile AdItem item;
    /**
     * Winning ad created in onResponse; onResult accepts only a result that carries this exact
     * instance.
     */
    private volatile T ad;
    private String requestUrl;

    public ServerCompetition(List<AdItem> items, int timeoutMs, int resultTimeoutMs, String requestUrl, CompetitionCallback<T> callback) {
        super(callback);
        this.items = items;
        this.timeoutMs = timeoutMs;
        this.resultTimeoutMs = resultTimeoutMs;
        this.requestUrl = requestUrl;
    }

    /**
     * If the server has not answered within timeoutMs, finish reports whatever ad and item are
     * set, normally null. A later response still updates the items and creates the ad, but started
     * is false by then, so onFinished is not called again.
     */
    private void scheduleTimeout() {
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {

                Logger2.logMessage(decrypt_string.decrypt(new int[]{27704, 117, 107, 124, 115, 24, 107, 10, 107, 122, 81, 92, 92, 81, 86, 95, 121, 92, 89, 72, 76, 93, 74, 75, 116, 87, 89, 92, 93, 74, 24}), decrypt_string.decrypt(new int[]{54874, 46, 51, 55, 63, 53, 47, 46, 122, 55, 19, 41, 22, 53, 59, 62, 51, 52, 61, 96, 122}) + started);

                if (started) {
                    finish();
                }
            }
        }, handler, SystemClock.uptimeMillis() + timeoutMs);
    }

    @Override
    protected void finish() {
        Logger2.logMessage(decrypt_string.decrypt(new int[]{38170, 87, 73, 94, 81, 58, 73, 40, 73, 88, 115, 126, 126, 115, 116, 125, 91, 126, 123, 106, 110, 127, 104, 105, 86, 117, 123, 126, 127, 104, 58}), decrypt_string.decrypt(new int[]{27416, 126, 113, 118, 113, 107, 112, 84, 119, 121, 124, 34, 56}) + started);

        if (!started) {
            return;
        }

        started = false;
        mainHandler.removeCallbacksAndMessages(handler);
        callback.onFinished(this, ad, item);
    }

    /**
     * 处理竞价结果
     */
    public void onResult(CompetitionResult<T> competitionResult) {
        /**
         * 等待中且为当前广告
         */
        if (awaitingResult && ad == competitionResult.getAd()) {
            /**
             * 修改状态为false
             */
            awaitingResult = false;
            /**
             * 获取状态
             */
            int i = competitionResult.getStatus();

            // Runs only for the ad issued by resolve while a result is still awaited. The flag is
            // cleared first, so the result timeout does nothing afterwards. Status 3 counts as
            // success; any other status is also counted through StatReporter.
            item.setToken(competitionResult.getPosType());
            item.setErrorCode(competitionResult.getErrorCode());

            item.setRequestId(competitionResult.getErrorMessage());
            boolean z = i == 3;

            if (!z) {
                StatReporter.report(1145001, null);
            }

            callback.onComplete(z);
        }
    }

    /**
     * A null response means there is no server winner: if the round is still running, every item
     * is marked level 1 and the round finishes without an ad.
     */
    @Override
    public void onResponse(AdExtra adExtra, Map<Integer, AdItem> map) {
        /**
         * 如果空
         */
        if (adExtra == null) {
            if (started) {

                for (AdItem adItem : items) {
                    adItem.setLevel(1);
                }

                finish();
            }

            return;
        }

        this.response = adExtra;
        /**
         * 查找胜者对应的AdItem
         */
        this.item = map.get(adExtra.getDelay());

        // The winner item is looked up by adExtra.getDelay(). It takes the returned duration as
        // its priority and one less as its load status, so 800 gives 799, with rank -1.
        if (item != null) {
            int d = adExtra.getDuration();
            if (started) {
                item.setLevel(3);
            }

            item.setPriority(d);
            item.setRank(-1);
            item.setLoadStatus(d - 1);
            item.setMaxRetry(Integer.valueOf((int) (System.currentTimeMillis() - startTime)));
        }

        JSONArray itemArray = adExtra.getItemArray();

        if (itemArray != null && itemArray.length() > 0) {
            // Per-item entries overwrite the error fields, level and priority of the item matched
            // by an integer field of each entry; load status is again priority minus one. Entries
            // that match no item are skipped.
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject optJSONObject = itemArray.optJSONObject(i);
                AdItem adItem2 = map.get(optJSONObject.optInt(decrypt_string.decrypt(new int[]{37974, 55, 50, 56, 51, 34, 9, 63, 50})));

                if (adItem2 != null) {
                    adItem2.setErrorCode(optJSONObject.optInt(decrypt_string.decrypt(new int[]{30370, 206, 205, 195, 198, 253, 199, 193})));
                    adItem2.setRequestId(optJSONObject.optString(decrypt_string.decrypt(new int[]{51690, 134, 133, 139, 142, 181, 143, 135})));
                    adItem2.setLevel(optJSONObject.optInt(decrypt_string.decrypt(new int[]{32367, 3, 0, 14, 11, 48, 28, 27, 14, 27, 10})));
                    int i2 = optJSONObject.optInt(decrypt_string.decrypt(new int[]{3631, 74, 76, 95, 66}));

                    adItem2.setPriority(i2);
                    adItem2.setRank(-1);
                    adItem2.setLoadStatus(i2 - 1);
                }
            }
        }

        // The ad is created from the winner item, which is null when the response named no known
        // item.
        ad = callback.createAd(this.item);
        finish();
    }

    public List<AdItem> getItems() {
        return items;
    }

    public AdExtra getResponse() {
        return response;
    }

    public void start() {
        /**
         * 标记为正在获取
         */
        started = true;
        List<AdItem> nItems = items;

        if (nItems != null && nItems.size() > 0) {
            startTime = System.currentTimeMillis();
            // Because this object is the listener, onResponse is the path that normally ends the
            // round. The timeout is armed afterwards, and its runnable checks started, so a
            // timeout still posted after an early finish does nothing.
            DeviceReporter.reportDevice(items, requestUrl, this);
            // 设置超时
            scheduleTimeout();
        } else {
            /**
             * 竞价广告为空
             */
            Logger2.logMessage(decrypt_string.decrypt(new int[]{3502, 227, 253, 234, 229, 142, 253, 156, 253, 236, 199, 202, 202, 199, 192, 201, 239, 202, 207, 222, 218, 203, 220, 221, 226, 193, 207, 202, 203, 220, 142}), decrypt_string.decrypt(new int[]{5736, 4, 7, 9, 12, 42, 1, 12, 12, 1, 6, 15, 43, 7, 6, 14, 1, 15, 27, 82, 72, 6, 7, 72, 10, 1, 12, 12, 1, 6, 15, 72, 11, 7, 6, 14, 1, 15}));

            // started is already true here, so finish runs at once and reports a null ad and item.
            finish();
        }
    }

    /**
     * Without a winning ad this reports failure at once. Otherwise awaitingResult is set before
     * onLoad, so a result delivered during onLoad is accepted. If no result arrives within
     * resultTimeoutMs, the posted runnable reports failure and counts it through StatReporter.
     */
    public void resolve() {
        if (ad == null) {
            Logger2.logWarning(decrypt_string.decrypt(new int[]{48892, 177, 175, 184, 183, 220, 175, 206, 175, 190, 149, 152, 152, 149, 146, 155, 189, 152, 157, 140, 136, 153, 142, 143, 176, 147, 157, 152, 153, 142, 220}), decrypt_string.decrypt(new int[]{63962, 137, 232, 137, 250, 173, 179, 180, 250, 184, 175, 174, 250, 137, 232, 137, 133, 155, 190, 187, 170, 174, 191, 168, 250, 179, 169, 250, 180, 175, 182, 182, 251}));
            callback.onComplete(false);
        } else {
            /**
             * 超时处理
             */
            awaitingResult = true;
            mainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    if (awaitingResult) {
                        awaitingResult = false;
                        callback.onComplete(false);
                        StatReporter.report(1145002, null);
                    }
                }
            }, handler, SystemClock.uptimeMillis() + resultTimeoutMs);
            // The ad type comes from the winner item, and the title comes from the stored response
            // or, without one, a fixed fallback string.
            callback.onLoad(ad, item.getType(), response != null ? response.getTitle() : decrypt_string.decrypt(new int[]{39204}));
        }
    }
}
