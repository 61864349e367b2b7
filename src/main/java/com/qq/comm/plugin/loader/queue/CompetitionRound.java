/*
 * Runs one client-side bidding round over a list of AdItems. start creates one ad per item through
 * the callback, records which item each ad came from, and arms a timeout. Each onResult updates
 * its item, tracks the highest and second-highest successful prices, and counts down the
 * outstanding results. When the count reaches zero or the timeout fires, finish stamps every item
 * with the price of the first type-100 ad and passes the top ad and item to callback.onFinished.
 * reportOutcome runs afterwards and sends win or failure URLs for every created CompetitionAd.
 */
package com.qq.comm.plugin.loader.queue;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.mediation.CompetitionAd;
import com.qq.e.comm.plugin.mediation.MediationAd;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.CompetitionResult;
import com.qq.e.comm.plugin.config2.EventReporter;
import com.qq.ads.comm.plugin.util.BiddingReporter;
import com.qq.ads.comm.plugin.util.FeatureGate;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一轮竞价
 * 1. 创建各广告并开始加载
 * 2. 等待各竞价结果或超时
 * 3. 竞价结束，回调最高价结果
 */
public class CompetitionRound<T> extends CompetitionBase<T> {

    /**
     * 是否正在竞价
     */
    private volatile boolean running;

    /**
     * Items for this round, held by reference; start and onResult change these AdItem objects in
     * place, and finish writes rank and load status back into them.
     */
    private final List<AdItem> items;
    /**
     * Round deadline in milliseconds, added to SystemClock.uptimeMillis() when the timeout is
     * posted.
     */
    private final int timeout;

    // 所有加载的广告集合
    private final Map<Integer, AdItem> itemsByHash = new HashMap<>();
    // 返回竞价地址的广告
    private final List<CompetitionAd> adsWithUrls = new ArrayList<>();
    // 待返回竞价结果的广告数量
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    // 最高价格的item
    private volatile AdItem topItem;
    // 最高价格的广告
    private volatile T topResult;
    /**
     * 类型为100的首个广告
     */
    private T winner;

    // 第一高价
    private int topPrice = -1;
    // 第二高价
    private int secondPrice = -1;
    /**
     * winner 返回的价格
     */
    private int winPrice = -1;

    public CompetitionRound(List<AdItem> items, int timeout, CompetitionCallback<T> callback) {
        super(callback);

        this.items = items;
        this.timeout = timeout;
    }

    /**
     * Finishes the round only when the count is exactly zero. A negative count means more results
     * came back than were still expected, for example one arriving after the timeout zeroed the
     * counter; that case is only logged and never finishes the round a second time.
     */
    private void checkPending() {
        int i = pendingCount.get();

        if (i > 0) {
            return;
        }

        if (i < 0) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{21644, 193, 223, 200, 199, 172, 207, 190, 223, 206, 229, 232, 232, 229, 226, 235, 205, 232, 237, 252, 248, 233, 254, 255, 192, 227, 237, 232, 233, 254, 172, 239, 228, 233, 239, 231, 206, 229, 232, 232, 229, 226, 235, 207, 227, 226, 234, 229, 235, 255, 222, 233, 255, 249, 224, 248, 172, 233, 254, 254, 227, 254, 160, 172, 226, 227, 248, 172, 233, 244, 252, 233, 239, 248, 237, 248, 229, 227, 226, 173, 173, 173, 173, 173, 172}) + i);
            return;
        }

        finish();
    }

    /**
     * Posts the deadline with handler as the token, which is what lets finish cancel it through
     * removeCallbacksAndMessages. If the round is still running when it fires, the counter is
     * zeroed so outstanding results are dropped, and any that arrive later drive the count below
     * zero.
     */
    private void scheduleTimeout() {
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{39347, 254, 224, 247, 248, 147, 240, 129, 224, 241, 218, 215, 215, 218, 221, 212, 242, 215, 210, 195, 199, 214, 193, 192, 255, 220, 210, 215, 214, 193, 147, 199, 218, 222, 214, 220, 198, 199, 147, 222, 250, 192, 255, 220, 210, 215, 218, 221, 212, 137, 147}) + running);

                if (running) {
                    pendingCount.set(0);
                    finish();
                }
            }
        }, handler, SystemClock.uptimeMillis() + timeout);
    }

    @Override
    protected void finish() {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{22236, 145, 143, 152, 151, 252, 159, 238, 143, 158, 181, 184, 184, 181, 178, 187, 157, 184, 189, 172, 168, 185, 174, 175, 144, 179, 189, 184, 185, 174, 252, 186, 181, 178, 181, 175, 180, 144, 179, 189, 184, 230, 252}) + running);

        // The timeout, the last result and the empty paths of start can all reach here; the
        // running flag lets only the first call after start go further.
        if (!running) {
            return;
        }

        // Removes the still-pending timeout posted under the handler token.
        mainHandler.removeCallbacksAndMessages(handler);
        running = false;
        List<AdItem> adItems = this.items;

        if (adItems != null && adItems.size() > 0) {
            // 按 winner 的价格更新每一项
            for (AdItem adItem : adItems) {
                // Every item, winner or not, gets winPrice as its rank and priority minus winPrice
                // minus 2 as its load status. With priority 500 and winPrice 300 that is 198. If
                // the type-100 ad never reported, winPrice stays -1, so a priority of 500 gives
                // 499.
                adItem.setRank(winPrice);
                int winFloorPrice = adItem.getPriority() - winPrice - 2;
                adItem.setLoadStatus(winFloorPrice);
                Logger2.logArgs(decrypt_string.decrypt(new int[]{24005, 136, 150, 129, 142, 229, 134, 247, 150, 135, 172, 161, 161, 172, 171, 162, 132, 161, 164, 181, 177, 160, 183, 182, 137, 170, 164, 161, 160, 183, 229, 163, 172, 171, 172, 182, 173, 137, 170, 164, 161, 229, 182, 160, 177, 229, 181, 164, 183, 164, 168, 255, 229}) + adItem + decrypt_string.decrypt(new int[]{65099, 103, 107, 38, 13, 34, 57, 56, 63, 18, 39, 35, 9, 34, 47, 34, 37, 44, 8, 36, 56, 63, 107, 118, 107}) + winPrice + decrypt_string.decrypt(new int[]{4318, 242, 254, 188, 174, 185, 254, 227, 254}) + winFloorPrice + decrypt_string.decrypt(new int[]{1889, 77, 65, 4, 2, 17, 12, 65, 92, 65}) + adItem.getPriority());
            }
        }

        // topResult and topItem are still null when no ad returned status 3, so onFinished must
        // accept a round with no winner.
        callback.onFinished(this, topResult, topItem);
    }

    /**
     * 上报竞价失败
     */
    public void reportFailure(final int i, final int i2) {
        // Sends every failure URL of each CompetitionAd created in start and skips ads whose URL
        // array is null. i2 goes out first as a string, then i, then a constant 1, so from
        // reportOutcome the item type becomes the string argument.
        for (CompetitionAd competitionAd : adsWithUrls) {
            String[] competitionFailureUrls = competitionAd.getCompetitionFailureUrls();

            if (competitionFailureUrls == null) {
                continue;
            }

            for (String str : competitionFailureUrls) {
                BiddingReporter.sendUrlWithParams(str, String.valueOf(i2), i, 1);
            }
        }
    }

    /**
     * Finds the item again through the ad's hashCode. A result for an ad not created in this round
     * is ignored and does not count down. After the round has finished, result fields are still
     * copied onto the item, but its level is left unchanged.
     */
    public void onResult(CompetitionResult<T> competitionResult) {
        T ad = competitionResult.getAd();
        int priority = competitionResult.getPrice();
        int i = competitionResult.getStatus();

        Logger2.logArgs(decrypt_string.decrypt(new int[]{32054, 123, 101, 114, 125, 22, 117, 4, 101, 116, 95, 82, 82, 95, 88, 81, 119, 82, 87, 70, 66, 83, 68, 69, 122, 89, 87, 82, 83, 68, 22, 68, 83, 85, 89, 68, 82, 116, 95, 82, 82, 95, 88, 81, 100, 83, 69, 67, 90, 66, 22, 87, 82, 87, 70, 66, 83, 68, 12, 22}) + ad + decrypt_string.decrypt(new int[]{63502, 34, 46, 98, 97, 111, 106, 93, 122, 111, 122, 107, 52, 46}) + i + decrypt_string.decrypt(new int[]{2403, 79, 67, 1, 10, 7, 7, 10, 13, 4, 32, 12, 16, 23, 89, 67}) + priority + decrypt_string.decrypt(new int[]{19902, 146, 158, 211, 247, 205, 242, 209, 223, 218, 215, 208, 217, 132, 158}) + running);
        /**
         * 按广告查找对应的AdItem
         */
        AdItem competitionItem = itemsByHash.get(ad.hashCode());

        if (competitionItem != null) {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{20503, 90, 68, 83, 92, 55, 84, 37, 68, 85, 126, 115, 115, 126, 121, 112, 86, 115, 118, 103, 99, 114, 101, 100, 91, 120, 118, 115, 114, 101, 55, 101, 114, 116, 120, 101, 115, 85, 126, 115, 115, 126, 121, 112, 69, 114, 100, 98, 123, 99, 55, 116, 120, 121, 113, 126, 112, 45, 55}) + competitionItem);

            if (running) {
                competitionItem.setLevel(i);
            }

            competitionItem.setPriority(priority);
            competitionItem.setToken(competitionResult.getPosType());
            competitionItem.setMaxRetry(competitionResult.getCostTime());
            competitionItem.setErrorCode(competitionResult.getErrorCode());
            competitionItem.setRequestId(competitionResult.getErrorMessage());

            // Identity check against the first type-100 ad. Its price becomes winPrice whatever
            // its status, and finish applies that price to every item.
            if (winner == ad) {
                winPrice = priority;
                Logger2.logArgs(decrypt_string.decrypt(new int[]{62100, 217, 199, 208, 223, 180, 215, 166, 199, 214, 253, 240, 240, 253, 250, 243, 213, 240, 245, 228, 224, 241, 230, 231, 216, 251, 245, 240, 241, 230, 180, 230, 241, 247, 251, 230, 240, 214, 253, 240, 240, 253, 250, 243, 198, 241, 231, 225, 248, 224, 180, 249, 210, 253, 230, 231, 224, 205, 248, 252, 214, 253, 240, 253, 250, 243, 215, 251, 231, 224, 174, 180}) + winPrice + decrypt_string.decrypt(new int[]{55985, 157, 145, 210, 222, 223, 215, 216, 214, 145, 140, 145}) + competitionItem);
            }

            // Only status 3 competes for the top. With prices 300, 500, 400 in that arrival order:
            // 300 becomes top with second still -1, 500 moves 300 to second, and 400 then only
            // raises second to 400. A price equal to the top leaves the earlier arrival on top and
            // becomes the second price.
            if (i == 3) {
                if (topResult == null) {
                    topResult = ad;
                    topPrice = priority;
                    topItem = competitionItem;
                } else if (priority > topPrice) {
                    topResult = ad;
                    secondPrice = topPrice;
                    topPrice = priority;
                    topItem = competitionItem;
                } else if (priority > secondPrice) {
                    secondPrice = priority;
                }
            }

            // Counts down for every matched result, successful or not, so a failed bid still moves
            // the round toward finishing.
            int i2 = pendingCount.decrementAndGet();
            Logger2.logArgs(decrypt_string.decrypt(new int[]{14987, 198, 216, 207, 192, 171, 200, 185, 216, 201, 226, 239, 239, 226, 229, 236, 202, 239, 234, 251, 255, 238, 249, 248, 199, 228, 234, 239, 238, 249, 171, 249, 238, 232, 228, 249, 239, 201, 226, 239, 239, 226, 229, 236, 217, 238, 248, 254, 231, 255, 171, 232, 228, 254, 229, 255, 177, 171}) + i2);
            checkPending();
        }
    }

    /**
     * 上报比价结果
     */
    public void reportOutcome(AdItem successItem) {
        // A successItem that is not this round's top, or a top item whose stored price differs
        // from topPrice, only produces warnings. The report is still built from successItem, which
        // must be non-null.
        AdItem top = topItem;
        String decrypt = decrypt_string.decrypt(new int[]{6923, 70, 88, 79, 64, 43, 72, 57, 88, 73, 98, 111, 111, 98, 101, 108, 74, 111, 106, 123, 127, 110, 121, 120, 71, 100, 106, 111, 110, 121, 43});
        if (successItem != top) {
            Logger2.logWarning(decrypt, decrypt_string.decrypt(new int[]{28727, 69, 82, 71, 88, 69, 67, 116, 88, 90, 71, 82, 67, 94, 67, 94, 88, 89, 101, 82, 68, 66, 91, 67, 23, 82, 69, 69, 88, 69, 23, 84, 88, 89, 81, 94, 80}));
        }

        if (topItem != null && topItem.getPrice() != topPrice) {
            Logger2.logWarning(decrypt, decrypt_string.decrypt(new int[]{37433, 75, 92, 73, 86, 75, 77, 122, 86, 84, 73, 92, 77, 80, 77, 80, 86, 87, 107, 92, 74, 76, 85, 77, 25, 92, 75, 75, 86, 75, 25, 90, 86, 74, 77}));
        }

        // The reported price is the item's priority when it is clickable, otherwise its price. A
        // win also sends secondPrice, which stays -1 when at most one successful bid came in.
        if (FeatureGate.isOkStatus(successItem)) {
            reportWin(
                    successItem.isClickable() ? successItem.getPriority() : successItem.getPrice(),
                    secondPrice);
        } else {
            reportFailure(
                    successItem.isClickable() ? successItem.getPriority() : successItem.getPrice(),
                    successItem.getType());
        }
    }

    /**
     * 上报竞价成功
     */
    public void reportWin(final int i, final int i2) {
        // Sends each win URL of every CompetitionAd created in this round with the reported price
        // and the second price; ads whose URL array is null are skipped.
        for (CompetitionAd competitionAd : adsWithUrls) {
            String[] competitionWinUrls = competitionAd.getCompetitionWinUrls();

            if (competitionWinUrls == null) {
                continue;
            }

            for (String str : competitionWinUrls) {
                BiddingReporter.sendBiddingUrl(str, i, i2);
            }
        }
    }

    public List<AdItem> getItems() {
        return items;
    }

    /**
     * 开始
     */
    public void start() {
        // running is set before any ad is created, so the empty paths below still reach
        // onFinished, with a null ad and item.
        running = true;
        List<AdItem> rItems = items;

        if (rItems != null && rItems.size() > 0) {
            /**
             * 成功创建的广告数量
             */
            int count = 0;

            for (AdItem rItem : rItems) {
                rItem.reset();
                /**
                 * 创建一个广告
                 */
                T createAd = callback.createAd(rItem);

                // An item whose ad could not be created is not counted and does not get level 2,
                // so it never holds the round open.
                if (createAd != null) {
                    if (createAd instanceof CompetitionAd) {
                        adsWithUrls.add((CompetitionAd) createAd);
                        EventReporter.cacheSceneId(rItem.getPkgName(), rItem.getWeight());
                    }
                    rItem.setLevel(2);
                    // This hashCode key is what onResult uses to map a result back to this item.
                    itemsByHash.put(createAd.hashCode(), rItem);
                    if (createAd instanceof MediationAd) {
                        ((MediationAd) createAd).setMediationId(rItem.getKey());
                    }
                    // Only the first created ad of type 100 becomes the winner whose price finish
                    // applies to every item.
                    if (rItem.getType() == 100 && winner == null) {
                        winner = createAd;

                        Logger2.logArgs(decrypt_string.decrypt(new int[]{11657, 196, 218, 205, 194, 169, 202, 187, 218, 203, 224, 237, 237, 224, 231, 238, 200, 237, 232, 249, 253, 236, 251, 250, 197, 230, 232, 237, 236, 251, 169, 229, 230, 232, 237, 203, 224, 237, 237, 224, 231, 238, 202, 230, 231, 239, 224, 238, 250, 169, 228, 207, 224, 251, 250, 253, 208, 229, 225, 200, 237, 232, 249, 253, 236, 251, 179, 169}) + winner + decrypt_string.decrypt(new int[]{5915, 55, 59, 120, 116, 117, 125, 114, 124, 59, 38, 59}) + rItem);
                    }
                    callback.onAdReady(createAd, rItem.getType());
                    count++;
                }
            }

            Logger2.logArgs(decrypt_string.decrypt(new int[]{10849, 44, 50, 37, 42, 65, 34, 83, 50, 35, 8, 5, 5, 8, 15, 6, 32, 5, 0, 17, 21, 4, 19, 18, 45, 14, 0, 5, 4, 19, 65, 13, 14, 0, 5, 35, 8, 5, 5, 8, 15, 6, 34, 14, 15, 7, 8, 6, 18, 65, 3, 8, 5, 5, 8, 15, 6, 65, 2, 14, 20, 15, 21, 91, 65}) + count);

            // With no ad created there is nothing to wait for. Otherwise the number of created ads
            // becomes the expected result count, and the timeout is armed.
            if (count == 0) {
                finish();
            } else {
                pendingCount.set(count);
                scheduleTimeout();
            }
        } else {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{54739, 158, 128, 151, 152, 243, 144, 225, 128, 145, 186, 183, 183, 186, 189, 180, 146, 183, 178, 163, 167, 182, 161, 160, 159, 188, 178, 183, 182, 161, 243, 191, 188, 178, 183, 145, 186, 183, 183, 186, 189, 180, 144, 188, 189, 181, 186, 180, 160, 233, 243, 189, 188, 243, 177, 186, 183, 183, 186, 189, 180, 243, 176, 188, 189, 181, 186, 180}));
            finish();
        }
    }
}
