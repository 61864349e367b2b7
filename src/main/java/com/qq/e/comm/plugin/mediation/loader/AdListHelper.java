package com.qq.e.comm.plugin.mediation.loader;

import com.qq.e.comm.plugin.adconfig.AdItem;

import java.util.ArrayList;
import java.util.List;

public final class AdListHelper {

    private AdListHelper() {
    }

    /** A copy of the list, so that the queue's order is not changed from outside (null: empty). */
    public static List<AdItem> copy(List<AdItem> items) {
        return items == null ? new ArrayList<AdItem>() : new ArrayList<AdItem>(items);
    }
}
