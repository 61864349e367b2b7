/*
 * Runs a waterfall over a list of ad items, handing them to the callback in fixed-size batches and
 * ending once a batch yields a winning bid or the list runs out. start calls loadNext, which
 * dispatches a batch, records each created ad in itemsById and arms a timeout. onItemResult and
 * the timeout both lead to checkBatch, which either finishes with the best bid or moves on to the
 * next batch. An item whose price is at or below limit stops dispatch and is exposed through
 * getSelected instead of being requested; currentIndex, pendingCount and running are the state all
 * these paths share.
 */
package com.qq.comm.plugin.loader.queue;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.mediation.MediationAd;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.CompetitionResult;
import com.qq.e.comm.plugin.mediation.loader.AdListHelper;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Uses callback, mainHandler and handler from CompetitionBase; the timeout is posted on
 * mainHandler with handler as its token.
 */
public class SequentialAdQueue<T> extends CompetitionBase<T> {

    /**
     * Holds whatever AdListHelper.copy returns; every index kept by currentIndex, batches and
     * pickCandidate is a position in this list.
     */
    private final List<AdItem> items;
    /**
     * Index of the last item loadNext handled, whether dispatched or selected; -1 means no batch
     * has run yet, so the first batch starts at 0.
     */
    private final AtomicInteger currentIndex = new AtomicInteger(-1);
    /**
     * Results still awaited from the current batch: loadNext sets it to the number of ads created,
     * onItemResult decrements it and the timeout zeroes it.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Keyed by each created ad's hashCode, so onItemResult only matches a result whose ad hashes
     * as the dispatched one did; results with no entry are dropped.
     */
    private final Map<Integer, AdItem> itemsById = new ConcurrentHashMap<Integer, AdItem>();
    /**
     * Every item for which createAd returned an ad, in dispatch order.
     */
    private final CopyOnWriteArrayList<AdItem> loadedItems = new CopyOnWriteArrayList<AdItem>();

    /**
     * Item whose price reached limit; once set, the next loadNext finishes instead of dispatching
     * more.
     */
    private volatile AdItem selected;
    /**
     * At the default of -1 an item is only taken when its price is -1 or lower.
     */
    private volatile int limit = -1;
    /**
     * When true, pickCandidate scans only past currentIndex and keeps a selection already made.
     */
    private boolean preloading;
    /**
     * Set by start and cleared by finish; checkBatch, finish, onItemResult and the timeout all
     * test it first, so onFinished is reported at most once until start runs again.
     */
    private boolean running;
    /**
     * Milliseconds a batch may wait, added to SystemClock.uptimeMillis in scheduleTimeout.
     */
    private final int timeout;
    /**
     * Both the batch length and the divisor that turns indices into batch groups, so it must be
     * above zero.
     */
    private final int batchSize;
    /**
     * Highest-priced winning ad so far and its item, passed to onFinished; both stay null if no
     * result reports status 3.
     */
    private volatile AdItem bestSource;
    private volatile T bestItem;

    public SequentialAdQueue(final List<AdItem> items, final int timeout, final int batch,
                             final CompetitionCallback<T> callback) {
        super(callback);
        this.items = AdListHelper.copy(items);
        this.timeout = timeout;
        this.batchSize = batch;
    }

    /**
     * Arms the timeout for the batch whose last index is idx; loadNext and finish remove it again
     * through cancelTimeout.
     */
    private void scheduleTimeout(final int idx) {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{15131, 86, 72, 95, 80, 59, 76, 122, 111, 126, 105, 125, 122,
                119, 119, 90, 127, 122, 107, 111, 126, 105, 104, 87, 116, 122, 127, 126, 105, 59, 104, 111, 122, 105,
                111, 76, 122, 111, 126, 105, 125, 122, 119, 119, 88, 116, 117, 125, 114, 124, 104, 88, 116, 110, 117,
                111, 126, 105, 59, 114, 117, 127, 126, 99, 33, 59}) + idx, new Object[0]);
        // Posting with handler as token lets removeCallbacksAndMessages(handler) drop it; the
        // deadline is uptime plus timeout, e.g. a timeout of 1000 at uptime 50000 fires at 51000.
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{19733, 88, 70, 81, 94, 53, 66, 116, 97, 112, 103, 115,
                        116, 121, 121, 84, 113, 116, 101, 97, 112, 103, 102, 89, 122, 116, 113, 112, 103, 53, 66, 116,
                        97, 112, 103, 115, 116, 121, 121, 86, 122, 123, 115, 124, 114, 102, 65, 124, 120, 112, 122, 96,
                        97, 53, 124, 123, 113, 112, 109, 47, 53}) + idx + decrypt_string.decrypt(new int[]{16118, 218,
                        214, 155, 191, 133, 186, 153, 151, 146, 159, 152, 145, 204, 214}) + running, new Object[0]);
                // A timeout that fires after finish sees running false and does nothing.
                if (running) {
                    // Zeroing the count ends this batch. Results still outstanding from it are
                    // recognised by their group in onItemResult and only logged instead of running
                    // checkBatch a second time.
                    pendingCount.set(0);
                    checkBatch(idx);
                }
            }
        }, handler, SystemClock.uptimeMillis() + timeout);
    }

    /**
     * Acts on the count from onItemResult: above zero the batch is still waiting, below zero the
     * result belonged to another batch, and zero closes the batch through checkBatch.
     */
    private void dispatchResult(final int remaining, final int idx) {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{447, 242, 236, 251, 244, 159, 232, 222, 203, 218, 205, 217,
                222, 211, 211, 254, 219, 222, 207, 203, 218, 205, 204, 243, 208, 222, 219, 218, 205, 159, 220, 215, 218,
                220, 212, 232, 222, 203, 218, 205, 217, 222, 211, 211, 243, 222, 198, 218, 205, 252, 208, 209, 217, 214,
                216, 204, 237, 218, 204, 202, 211, 203, 159, 214, 209, 219, 218, 199, 133, 159}) + idx
                + decrypt_string.decrypt(new int[]{22182, 138, 134, 203, 232, 211, 202, 202, 244, 195, 213, 211, 202,
                210, 241, 199, 210, 195, 212, 192, 199, 202, 202, 229, 201, 200, 192, 207, 193, 229, 201, 211, 200, 210,
                156, 134}) + pendingCount.get(), new Object[0]);
        if (remaining > 0) {
            // 未完成
        } else if (remaining < 0) {
            // Only a warning is logged in this case; no batch state is changed.
            String message = decrypt_string.decrypt(new int[]{56865, 66, 73, 68, 66, 74, 118, 64, 85, 68, 83, 71, 64,
                    77, 77, 109, 64, 88, 68, 83, 98, 78, 79, 71, 72, 70, 82, 115, 68, 82, 84, 77, 85, 1, 68, 83, 83, 78,
                    83, 13, 1, 79, 78, 85, 1, 68, 89, 81, 68, 66, 85, 64, 85, 72, 78, 79, 0, 0, 0, 0, 0, 1}) + remaining;
            Logger2.logWarning(decrypt_string.decrypt(new int[]{64609, 44, 50, 37, 42, 65, 54, 0, 21, 4, 19, 7, 0, 13,
                    13, 32, 5, 0, 17, 21, 4, 19, 18, 45, 14, 0, 5, 4, 19, 65}), message);
        } else {
            // 已经完成
            checkBatch(idx);

        }
    }

    /**
     * Called with the batch's last index by the timeout, or with a result's index when
     * pendingCount reaches zero; it only acts when idx falls in the same batch as currentIndex.
     */
    private void checkBatch(int idx) {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{15408, 125, 99, 116, 123, 16, 103, 81, 68, 85, 66, 86, 81, 92,
                92, 113, 84, 81, 64, 68, 85, 66, 67, 124, 95, 81, 84, 85, 66, 16, 71, 81, 68, 85, 66, 86, 81, 92, 92,
                124, 81, 73, 85, 66, 124, 95, 81, 84, 118, 89, 94, 89, 67, 88, 16, 89, 94, 84, 85, 72, 10, 16}) + idx
                + decrypt_string.decrypt(new int[]{37227, 71, 75, 6, 39, 4, 10, 15, 14, 15, 60, 10, 31, 14, 25, 13, 10,
                7, 7, 34, 5, 15, 14, 19, 81, 75}) + currentIndex.get() + decrypt_string.decrypt(new int[]{35687, 75, 71,
                10, 55, 6, 21, 6, 11, 11, 2, 11, 36, 8, 9, 1, 14, 0, 36, 8, 18, 9, 19, 93, 71}) + batchSize
                + decrypt_string.decrypt(new int[]{8969, 37, 41, 100, 94, 104, 125, 108, 123, 111, 104, 101, 101, 95,
                96, 106, 125, 102, 123, 51, 41}) + bestItem + decrypt_string.decrypt(new int[]{35030, 250, 246, 187,
                159, 165, 154, 185, 183, 178, 191, 184, 177, 236, 246}) + running, new Object[0]);
        if (!running) {
            return;
        }
        // Batch groups come from integer division: with batchSize 3, indices 3 to 5 are group 1,
        // so idx 4 with currentIndex 5 matches while idx 2 does not. Groups line up because each
        // batch starts right after the previous one and is full unless the list ends or a
        // selection stops it.
        final int index = idx / batchSize;
        final int current = currentIndex.get() / batchSize;
        if (index == current) {
            // A winning bid ends the run at the first batch that has one; otherwise the next batch
            // is requested, and loadNext itself finishes when no items remain.
            if (bestItem != null) {
                finish();
            } else {
                // 发起下一批次
                loadNext();
            }
        } else {
            // A check for an older batch only logs and changes nothing.
            Logger2.logWarning(decrypt_string.decrypt(new int[]{26779, 214, 200, 223, 208, 187, 204, 250, 239, 254,
                    233, 253, 250, 247, 247, 218, 255, 250, 235, 239, 254, 233, 232, 215, 244, 250, 255, 254, 233,
                    187}), decrypt_string.decrypt(new int[]{39886, 185, 175, 186, 171, 188, 168, 175, 162, 162, 130,
                    175, 183, 171, 188, 130, 161, 175, 170, 136, 167, 160, 167, 189, 166, 238, 166, 175, 189, 238, 168,
                    167, 160, 167, 189, 166, 239}));
        }
    }

    /**
     * Stores in selected the first item from the start position whose price is at or below limit.
     * When preloading it starts after currentIndex and keeps an existing selection; otherwise it
     * rescans from 0 on each call. If nothing qualifies, selected keeps its previous value.
     */
    private void pickCandidate() {
        if (selected != null && preloading) {
            return;
        }
        int i = preloading ? currentIndex.get() + 1 : 0;
        int size = items.size();
        Logger2.logArgs(decrypt_string.decrypt(new int[]{56266, 135, 153, 142, 129, 234, 157, 171, 190, 175, 184, 172,
                171, 166, 166, 139, 174, 171, 186, 190, 175, 184, 185, 134, 165, 171, 174, 175, 184, 234, 172, 163, 164,
                174, 140, 163, 184, 185, 190, 134, 165, 185, 175, 137, 165, 164, 172, 163, 173, 234, 185, 190, 171, 184,
                190, 240, 234}) + i + decrypt_string.decrypt(new int[]{27878, 202, 198, 131, 136, 130, 220, 198}) + size,
                new Object[0]);
        for (; i < size; i++) {
            AdItem item = items.get(i);
            Logger2.logArgs(decrypt_string.decrypt(new int[]{21514, 71, 89, 78, 65, 42, 93, 107, 126, 111, 120, 108,
                    107, 102, 102, 75, 110, 107, 122, 126, 111, 120, 121, 70, 101, 107, 110, 111, 120, 42, 108, 99, 100,
                    110, 76, 99, 120, 121, 126, 70, 101, 121, 111, 73, 101, 100, 108, 99, 109, 42, 105, 101, 100, 108,
                    99, 109, 36, 109, 111, 126, 90, 120, 99, 105, 111, 34, 35, 42, 48, 42}) + item.getPrice()
                    + decrypt_string.decrypt(new int[]{31792, 28, 16, 93, 114, 89, 84, 84, 89, 94, 87, 102, 89, 83, 68,
                    95, 66, 115, 95, 67, 68, 10, 16}) + limit, new Object[0]);
            if (item.getPrice() <= limit) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{2284, 161, 191, 168, 167, 204, 187, 141, 152, 137,
                        158, 138, 141, 128, 128, 173, 136, 141, 156, 152, 137, 158, 159, 160, 131, 141, 136, 137, 158,
                        204, 138, 133, 130, 136, 170, 133, 158, 159, 152, 160, 131, 159, 137, 175, 131, 130, 138, 133,
                        139, 204, 129, 170, 133, 158, 159, 152, 160, 131, 159, 137, 187, 141, 152, 137, 158, 138, 141,
                        128, 128, 175, 131, 130, 138, 133, 139, 204, 214, 204}) + item, new Object[0]);
                selected = item;
                break;
            }
        }
    }

    /**
     * Dispatches up to batchSize items after currentIndex and arms their timeout. Example: 5
     * items, batchSize 2 and currentIndex -1 give remaining 5 and indices 0 and 1; later calls
     * take 2 and 3, then 4 alone, and with currentIndex 4 remaining is 0, so the run finishes.
     */
    private void loadNext() {
        // Any timeout left from the previous batch is dropped before a new one can be armed.
        cancelTimeout();
        int size = items.size();
        int current = currentIndex.get();
        int remaining = size - current - 1;
        Logger2.logArgs(decrypt_string.decrypt(new int[]{21635, 206, 208, 199, 200, 163, 212, 226, 247, 230, 241, 229,
                226, 239, 239, 194, 231, 226, 243, 247, 230, 241, 240, 207, 236, 226, 231, 230, 241, 163, 239, 236, 226,
                231, 207, 226, 250, 230, 241, 240, 163, 247, 236, 247, 226, 239, 208, 234, 249, 230, 185, 163}) + size
                + decrypt_string.decrypt(new int[]{41662, 146, 158, 210, 223, 205, 202, 242, 209, 223, 218, 219, 218,
                247, 208, 218, 219, 198, 132, 158}) + current + decrypt_string.decrypt(new int[]{22732, 224, 236, 161,
                138, 165, 190, 191, 184, 128, 163, 191, 169, 155, 173, 184, 169, 190, 170, 173, 160, 160, 143, 163, 162,
                170, 165, 171, 246, 236}) + selected, new Object[0]);
        // Finishes with whatever best bid exists when the list is used up or an item was selected.
        if (remaining <= 0 || selected != null) {
            finish();
            return;
        }
        // 每个批次固定数量
        int lastIdx = current;
        // The last batch may be short: with 1 item left and batchSize 2, only 1 is requested.
        int requestCount = Math.min(batchSize, remaining);
        int start = current + 1;
        int end = start + requestCount;
        int count = 0;
        for (int idx = start; idx < end; idx++) {
            lastIdx = idx;
            AdItem item = items.get(idx);
            // reset runs before the price check, so a selected item is reset too.
            item.reset();
            Logger2.logArgs(decrypt_string.decrypt(new int[]{6648, 181, 171, 188, 179, 216, 175, 153, 140, 157, 138,
                    158, 153, 148, 148, 185, 156, 153, 136, 140, 157, 138, 139, 180, 151, 153, 156, 157, 138, 216, 148,
                    151, 153, 156, 175, 153, 140, 157, 138, 158, 153, 148, 148, 180, 153, 129, 157, 138, 216, 155, 151,
                    150, 158, 145, 159, 216, 145, 150, 156, 157, 128, 194, 216}) + idx
                    + decrypt_string.decrypt(new int[]{11169, 141, 129, 194, 206, 207, 199, 200, 198, 155, 129})
                    + item + decrypt_string.decrypt(new int[]{44351, 19, 31, 82, 125, 86, 91, 91, 86, 81, 88, 105, 86,
                    92, 75, 80, 77, 124, 80, 76, 75, 5, 31}) + limit, new Object[0]);
            // The selected item is not passed to createAd or counted, but lastIdx still points at
            // it, so currentIndex moves past it.
            if (item.getPrice() <= limit) {
                // 一个命中后本轮结束
                Logger2.logArgs(decrypt_string.decrypt(new int[]{811, 102, 120, 111, 96, 11, 124, 74, 95, 78, 89, 77,
                        74, 71, 71, 106, 79, 74, 91, 95, 78, 89, 88, 103, 68, 74, 79, 78, 89, 11, 71, 68, 74, 79, 124,
                        74, 95, 78, 89, 77, 74, 71, 71, 103, 74, 82, 78, 89, 11, 70, 109, 66, 89, 88, 95, 103, 68, 88,
                        78, 124, 74, 95, 78, 89, 77, 74, 71, 71, 104, 68, 69, 77, 66, 76, 11, 17, 11}) + item,
                        new Object[0]);
                selected = item;
                break;
            }
            T ad = callback.createAd(item);
            if (ad != null) {
                count++;
                // Both records are made before onAdReady, so a result reported from within that
                // call already finds its item.
                itemsById.put(ad.hashCode(), item);
                loadedItems.add(item);
                // 已下发
                item.setLevel(2);
                if (ad instanceof MediationAd) {
                    MediationAd mediationAd = (MediationAd) ad;
                    // Only MediationAd instances get the item key as their mediation id; other ad
                    // types pass through unchanged.
                    mediationAd.setMediationId(item.getKey());
                }
                callback.onAdReady(ad, item.getType());
            } else {
                // A null ad is logged and skipped without being counted, and the batch goes on
                // with the next item.
                String message = decrypt_string.decrypt(new int[]{48937, 69, 70, 72, 77, 126, 72, 93, 76, 91, 79, 72,
                        69, 69, 101, 72, 80, 76, 91, 9, 72, 77, 72, 89, 93, 76, 91, 9, 64, 90, 9, 71, 92, 69, 69, 5, 9})
                        + item;
                Logger2.logWarning(decrypt_string.decrypt(new int[]{62002, 127, 97, 118, 121, 18, 101, 83, 70, 87, 64,
                        84, 83, 94, 94, 115, 86, 83, 66, 70, 87, 64, 65, 126, 93, 83, 86, 87, 64, 18}), message);
            }
        }
        // The pending count covers only ads actually created, so the batch can close on their
        // results alone.
        pendingCount.set(count);
        //每次正常请求完成之后，直接将索引设置到最后一个已经下发的item
        currentIndex.set(lastIdx);
        Logger2.logArgs(decrypt_string.decrypt(new int[]{34497, 140, 146, 133, 138, 225, 150, 160, 181, 164, 179, 167,
                160, 173, 173, 128, 165, 160, 177, 181, 164, 179, 178, 141, 174, 160, 165, 164, 179, 225, 173, 174, 160,
                165, 150, 160, 181, 164, 179, 167, 160, 173, 173, 141, 160, 184, 164, 179, 225, 162, 180, 179, 179, 164,
                175, 181, 225, 173, 160, 184, 164, 179, 225, 160, 165, 160, 177, 181, 164, 179, 225, 162, 174, 180, 175,
                181, 251, 225}) + count, new Object[0]);
        // With nothing dispatched there is no result to wait for, so the next batch starts at
        // once; the recursion stops when remaining reaches 0 or selected is set.
        if (count > 0) {
            scheduleTimeout(lastIdx);
        } else {
            // 没有可用处理，直接执行下一批次
            loadNext();
        }
    }

    /**
     * Removes every callback and message posted on mainHandler with handler as token, which
     * includes the pending timeout.
     */
    private void cancelTimeout() {
        this.mainHandler.removeCallbacksAndMessages(handler);
    }

    /**
     * Ends the run: cancels the timeout, clears running, then reports the best ad and its item,
     * either of which may be null.
     */
    @Override
    protected void finish() {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{58904, 85, 75, 92, 83, 56, 79, 121, 108, 125, 106, 126, 121,
                116, 116, 89, 124, 121, 104, 108, 125, 106, 107, 84, 119, 121, 124, 125, 106, 56, 126, 113, 118, 113,
                107, 112, 84, 119, 121, 124, 34, 56}) + running, new Object[0]);
        if (!running) {
            return;
        }
        cancelTimeout();
        // Cleared before onFinished so results or timeouts arriving afterwards return early.
        this.running = false;
        callback.onFinished(this, bestItem, bestSource);
    }

    /**
     * Sets the threshold used by loadNext and pickCandidate; a change during a run only affects
     * items not yet reached.
     */
    public void setLimit(int limit, boolean preloading) {
        this.limit = limit;
        this.preloading = preloading;
    }

    /**
     * Applies one ad's result to its item, updates the best bid on status 3 and counts the result
     * against its batch; results after finish or for unknown ads are ignored.
     */
    public void onItemResult(CompetitionResult<T> res) {
        T ad = res.getAd();
        int level = res.getStatus();
        Logger2.logArgs(decrypt_string.decrypt(new int[]{59410, 95, 65, 86, 89, 50, 69, 115, 102, 119, 96, 116, 115,
                126, 126, 83, 118, 115, 98, 102, 119, 96, 97, 94, 125, 115, 118, 119, 96, 50, 96, 119, 113, 125, 96,
                118, 69, 115, 102, 119, 96, 116, 115, 126, 126, 64, 119, 97, 103, 126, 102, 50, 115, 118, 115, 98, 102,
                119, 96, 40}) + ad + decrypt_string.decrypt(new int[]{295, 11, 7, 75, 72, 70, 67, 116, 83, 70, 83, 66,
                29, 7}) + level + decrypt_string.decrypt(new int[]{47410, 30, 18, 80, 91, 86, 86, 91, 92, 85, 113, 93,
                65, 70, 8, 18}) + res.getPosType() + decrypt_string.decrypt(new int[]{12246, 250, 246, 187, 159, 165,
                154, 185, 183, 178, 191, 184, 177, 236, 246}) + running, new Object[0]);
        if (!running) {
            return;
        }
        AdItem item = itemsById.get(ad.hashCode());
        if (item != null) {
            item.setToken(res.getPosType());
            item.setRequestId(res.getErrorMessage());
            item.setErrorCode(res.getErrorCode());
            Logger2.logArgs(decrypt_string.decrypt(new int[]{38951, 106, 116, 99, 108, 7, 112, 70, 83, 66, 85, 65, 70,
                    75, 75, 102, 67, 70, 87, 83, 66, 85, 84, 107, 72, 70, 67, 66, 85, 7, 85, 66, 68, 72, 85, 67, 112,
                    70, 83, 66, 85, 65, 70, 75, 75, 117, 66, 84, 82, 75, 83, 7, 68, 72, 73, 65, 78, 64, 29}) + item,
                    new Object[0]);
            // Each matched result sets the level, replacing the 2 given at dispatch.
            item.setLevel(level);
            item.setMaxRetry(res.getCostTime());
            // Status 3 is the only one treated as a winning bid.
            boolean success = level == 3;
            if (success) {
                // 竞价成功
                if (bestItem != null) {
                    AdItem bestMatched = itemsById.get(bestItem.hashCode());
                    // A new winner replaces the current one only at a strictly higher price, so on
                    // a tie the earlier bid stays; if the best ad no longer maps to an item, the
                    // new one takes over.
                    if (bestMatched == null || item.getPrice() > bestMatched.getPrice()) {
                        bestItem = ad;
                        bestSource = item;
                    }
                } else {
                    bestItem = ad;
                    bestSource = item;
                }
            }
            Logger2.logArgs(decrypt_string.decrypt(new int[]{49553, 220, 194, 213, 218, 177, 198, 240, 229, 244, 227,
                    247, 240, 253, 253, 208, 245, 240, 225, 229, 244, 227, 226, 221, 254, 240, 245, 244, 227, 177, 227,
                    244, 242, 254, 227, 245, 198, 240, 229, 244, 227, 247, 240, 253, 253, 195, 244, 226, 228, 253, 229,
                    177, 252, 198, 240, 229, 244, 227, 247, 240, 253, 253, 199, 248, 242, 229, 254, 227, 171, 177})
                    + bestItem + decrypt_string.decrypt(new int[]{30275, 111, 99, 46, 20, 34, 55, 38, 49, 37, 34, 47,
                    47, 21, 42, 32, 55, 44, 49, 0, 44, 45, 37, 42, 36, 121, 99}) + bestSource, new Object[0]);
            // indexOf gives the first position holding this item, and that position decides its
            // batch.
            int idx = items.indexOf(item);
            // Only results in currentIndex's batch decrement pendingCount; others get -1, which
            // dispatchResult logs instead of closing a batch.
            int remaining = idx / batchSize == currentIndex.get() / batchSize
                    ? pendingCount.decrementAndGet() : -1;
            Logger2.logArgs(decrypt_string.decrypt(new int[]{33907, 62, 32, 55, 56, 83, 36, 18, 7, 22, 1, 21, 18, 31,
                    31, 50, 23, 18, 3, 7, 22, 1, 0, 63, 28, 18, 23, 22, 1, 83, 1, 22, 16, 28, 1, 23, 36, 18, 7, 22, 1,
                    21, 18, 31, 31, 33, 22, 0, 6, 31, 7, 83, 29, 6, 31, 31, 33, 22, 0, 6, 31, 7, 48, 28, 6, 29, 7, 73,
                    83}) + remaining, new Object[0]);
            dispatchResult(remaining, idx);
        }
    }

    /**
     * Runs pickCandidate first, so the answer reflects the current limit and preloading flag; it
     * is null if no item has qualified yet.
     */
    public AdItem getSelected() {
        pickCandidate();
        return selected;
    }

    /**
     * Returns the live list, not a copy; as a CopyOnWriteArrayList its iterators see a snapshot.
     */
    public List<AdItem> getLoadedItems() {
        return loadedItems;
    }

    /**
     * running must be set before loadNext, because finish and checkBatch do nothing while it is
     * false.
     */
    public void start() {
        this.running = true;
        loadNext();
    }
}
