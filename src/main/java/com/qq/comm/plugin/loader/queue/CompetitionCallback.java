package com.qq.comm.plugin.loader.queue;

import com.qq.e.comm.plugin.adconfig.AdItem;

/**
 * What an ad queue asks of its slot loader: an ad for an item, the created ad to be loaded (with
 * the item's type, and for the server round with the response's payload), the server-chosen ad's
 * load result, and the queue's outcome (its best ad and item, or nulls).
 */
public interface CompetitionCallback<T> {

    T createAd(AdItem item);

    void onAdReady(T ad, int type);

    void onLoad(T ad, int type, String payload);

    void onComplete(boolean success);

    void onFinished(CompetitionBase<T> queue, T ad, AdItem item);
}
