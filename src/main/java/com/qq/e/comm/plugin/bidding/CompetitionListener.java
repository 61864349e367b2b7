package com.qq.e.comm.plugin.bidding;

import com.qq.e.comm.plugin.adconfig.AdExtra;
import com.qq.e.comm.plugin.adconfig.AdItem;

import java.util.Map;

/**
 * The server bidding response: the parsed result (null on failure) and the bidders sent, keyed by
 * type.
 */
public interface CompetitionListener {

    void onResponse(AdExtra adExtra, Map<Integer, AdItem> items);
}
