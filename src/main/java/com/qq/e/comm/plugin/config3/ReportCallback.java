/*
 * Handles the outcome of one HTTP request tagged with a request id. A failure is logged as a
 * warning and reported as stat 9200004 with the id and error code. A success is logged and stores
 * the current time in preferences. Both outcomes log under PackageChecker's tag.
 */
package com.qq.e.comm.plugin.config3;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.network.NetworkErrorHandler;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.PreferenceHelper;

class ReportCallback extends NetworkErrorHandler {
    /**
     * Set once in the constructor and added to both log lines and to the failure stat, so each
     * outcome can be matched to its request.
     */
    final int requestId;

    ReportCallback(PackageChecker packageChecker, int requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onRequestError(HttpRequest2 httpRequest, int errorCode, Exception exception) {
        Logger2.logWarning(PackageChecker.getTag(), decrypt_string.decrypt(new int[]{50475, 101153, 108430, 105498, 83982, 7, 11, 89, 78, 91, 68, 89, 95, 120, 72, 78, 69, 78, 11, 22, 11}) + this.requestId);
        // Only the id and error code reach the stat; the exception is not passed on.
        StatReporter.report(9200004, null, Integer.valueOf(this.requestId), Integer.valueOf(errorCode), null);
    }

    @Override
    public void onResponse(HttpRequest2 httpRequest, HttpResponse2 httpResponse) {
        Logger2.logFormat(PackageChecker.getTag(), decrypt_string.decrypt(new int[]{12922, 97392, 86239, 86122, 90341, 64, 90, 8, 31, 10, 21, 8, 14, 41, 25, 31, 20, 31, 90, 71, 90, 95, 9}), new Object[]{this.requestId});
        // Each successful response overwrites the stored value with the current epoch
        // milliseconds, so it holds only the latest success.
        PreferenceHelper.putLong(decrypt_string.decrypt(new int[]{57693, 60, 49, 41, 2, 47, 56, 45, 50, 47, 41, 2, 41, 52, 48, 56}), System.currentTimeMillis());
    }
}
