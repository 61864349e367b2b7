package com.qq.e.comm.plugin.pageloader;

import com.qq.e.comm.plugin.adconfig.AdItem;

import java.util.List;

/**
 * The owner of a slot's page loader: it makes the ad of an item, loads a created ad (with the
 * item's type, and for the server round the response's payload), and receives the slot's result:
 * the winning ad and item (or nulls), every item that took part, and the backup queue's pick.
 */
public interface LoadListener<T> {

    T requestAd(AdItem adItem);

    void onBidError(T adObject, int type);

    void onBidErrorMessage(T adObject, int type, String payload);

    void onBidResult(T adObject, AdItem adItem, List<AdItem> bidList, AdItem backupItem);
}
