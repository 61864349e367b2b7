/*
 * Sends statistics events for stages of an ad (start, request, render, progress, complete,
 * duration) through StatReporter. Each stage has a fixed event id and an error code: 0 when the ad
 * record is null, -1 otherwise. setAdInfo stores the current ad record and its start time in
 * static fields. reportDuration uses them to also send an elapsed-time event when the given ad has
 * the same placement id as the stored one. reportTiming sends the time elapsed since a
 * caller-given timestamp along with two string parameters.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.chain.AdContext;

public class ReportUtil2 {
    /**
     * Shared by all callers. Each setAdInfo with a non-null context overwrites it, and nothing
     * here clears it.
     */
    private static AdRecord currentAd;
    private static long startTime;

    private static int getErrorCode(AdRecord ad) {
        // A present ad maps to -1 and a missing one to 0.
        return ad == null ? 0 : -1;
    }

    public static void reportTiming(int reportAction, long fromTime, ReportCallback callback, String pvSuccessRate, String loadQuantity) {
        // Milliseconds from fromTime until now; a fromTime in the future gives a negative value.
        ReportParams2 params = new ReportParams2(reportAction).setLong(System.currentTimeMillis() - fromTime);
        params.setCallback(callback);
        params.setParams(new ReportParams().put(decrypt_string.decrypt(new int[]{48081, 164, 163, 189}), pvSuccessRate).put(decrypt_string.decrypt(new int[]{5719, 58, 36, 48}), loadQuantity));
        StatReporter.report(params);
    }

    public static void setAdInfo(AdContext context) {
        if(context != null) {
            currentAd = context.adRecord;
            startTime = context.startTime;
        }
    }

    public static void reportEvent(ReportCallback callback, int progress, ReportParams params, AdRecord ad) {
        StatReporter.report(1403008, callback, Integer.valueOf(getErrorCode(ad)), Integer.valueOf(progress), params);
    }

    public static void reportRequest(ReportCallback callback, AdRecord ad) {
        StatReporter.report(1403013, callback, Integer.valueOf(getErrorCode(ad)));
    }

    public static void reportProgress(ReportCallback callback, AdRecord ad, int video) {
        StatReporter.report(1403009, callback, Integer.valueOf(getErrorCode(ad)), Integer.valueOf(video), null);
    }

    public static void reportComplete(ReportCallback callback, AdRecord ad) {
        StatReporter.report(1403012, callback, Integer.valueOf(getErrorCode(ad)));
    }

    public static void reportDuration(ReportCallback callback, AdRecord ad) {
        int code = ReportUtil2.getErrorCode(ad);
        StatReporter.report(1403007, callback, Integer.valueOf(code));
        // All four conditions must hold: a nonzero start time, a stored ad, a given ad, and equal
        // placement ids, where TextUtils.equals treats two nulls as equal. Example: with startTime
        // 1000 and now 4500, the event carries 3500 and the same code.
        if(ReportUtil2.startTime != 0 && ReportUtil2.currentAd != null && ad != null && TextUtils.equals(ReportUtil2.currentAd.getPlacementId(), ad.getPlacementId())) {
            ReportParams2 params = new ReportParams2(2040006);
            params.setCallback(callback);
            params.setLong(System.currentTimeMillis() - ReportUtil2.startTime);
            params.setInt(code);
            StatReporter.report(params);
        }
    }

    public static void reportRender(ReportCallback callback, AdRecord ad) {
        StatReporter.report(1403010, callback, Integer.valueOf(getErrorCode(ad)));
    }

    public static void reportStart(ReportCallback callback, AdRecord ad) {
        StatReporter.report(1403006, callback, Integer.valueOf(getErrorCode(ad)));
    }
}
